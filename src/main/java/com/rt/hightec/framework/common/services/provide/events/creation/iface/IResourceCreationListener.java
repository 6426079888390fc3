package com.rt.hightec.framework.common.services.provide.events.creation.iface;

/**
 * Listener of the creation event service.
 */
public interface IResourceCreationListener {

	void resourceCreated(ResourceCreationEvent event);
}

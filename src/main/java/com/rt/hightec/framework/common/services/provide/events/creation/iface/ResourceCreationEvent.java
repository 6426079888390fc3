package com.rt.hightec.framework.common.services.provide.events.creation.iface;

import com.rt.hightec.framework.common.core.plugin.AbstractPlugin;

import org.eclipse.core.resources.IResource;

/**
 * Tells that a plug-in has created a resource, e.g. type 20 for a new project or 11 for a model
 * file.
 */
public class ResourceCreationEvent {

	private final int type;
	private final IResource resource;
	private final String pluginId;
	private final AbstractPlugin source;

	public ResourceCreationEvent(final int type, final IResource resource, final String pluginId, final AbstractPlugin source) {
		this.type = type;
		this.resource = resource;
		this.pluginId = pluginId;
		this.source = source;
	}

	public int getType() {
		return this.type;
	}

	public IResource getResource() {
		return this.resource;
	}

	public String getPluginId() {
		return this.pluginId;
	}

	public AbstractPlugin getSource() {
		return this.source;
	}
}

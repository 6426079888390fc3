/*
 * Keeps listeners in a copy-on-write list, so each notification walks a snapshot: a listener added
 * meanwhile is told from the next event on, and a listener added twice is told twice.
 */
package com.rt.hightec.framework.common.services.provide.events.creation;

import com.rt.hightec.framework.common.services.provide.events.creation.iface.IResourceCreationListener;
import com.rt.hightec.framework.common.services.provide.events.creation.iface.ResourceCreationEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Tells the registered listeners, in registration order and in the caller's thread, about created
 * resources.
 */
public class ResourceCreationEventService {

	private final List<IResourceCreationListener> listeners = new CopyOnWriteArrayList<>();

	public void addCreationListener(final IResourceCreationListener listener) {
		this.listeners.add(listener);
	}

	public void notifyProjectCreation(final ResourceCreationEvent event, final IProgressMonitor monitor) {
		// One tick per listener, worked after each listener returns; with no listeners the task
		// has zero work.
		monitor.beginTask("Notify resource creation", this.listeners.size());
		for (final IResourceCreationListener listener : this.listeners) {
			listener.resourceCreated(event);
			monitor.worked(1);
		}
		monitor.done();
	}
}

/*
 * Keeps build event listeners per trigger and per PRE or POST event, and calls them in priority
 * order when an event is notified. addBuildListener fills a two-level map. notifyBuildEvent reads
 * one list from that map and passes each listener a new BuildEvent and one shared status, which it
 * returns. It is called directly, or from resourceChanged for workspace builds.
 */
package com.rt.hightec.framework.buildsystem.project.event;

import com.rt.hightec.framework.common.CommonFrameworkPlugin;
import com.rt.hightec.framework.common.core.system.HTStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Service which registers Build Event Listener.
 *
 */
public class BuildEventService implements IResourceChangeListener {
	/**
	 * Maps trigger to event to listener list; inner maps and lists are created on first
	 * registration, so a missing key means no listener.
	 */
	private final HashMap<BuildEvent.BUILD_TRIGGER, HashMap<BuildEvent.BUILD_EVENT, List<IBuildEventListener>>> buildListener = new HashMap<>();
	private static BuildEventService SERVICE = null;

	/**
	 * Create service instance.
	 *
	 * @return
	 */
	public static BuildEventService createService() {
		// The first call creates the instance and every later call returns that same one.
		if (SERVICE == null) {
			SERVICE = new BuildEventService();
		}

		return SERVICE;
	}

	/**
	 * Notifies all listeners which are added for this event ({@link BuildEvent}).
	 *
	 * @param trigger
	 * @param event
	 * @param target
	 * @param resource
	 * @param subMonitor
	 * @return
	 */
	public HTStatus notifyBuildEvent(BuildEvent.BUILD_TRIGGER trigger, BuildEvent.BUILD_EVENT event,
			BuildEvent.BUILD_TARGET target, IResource resource, IProgressMonitor subMonitor) {
		HTStatus status = HTStatus.createRootStatus(
				CommonFrameworkPlugin.getDefault().getLanguageProperties().getProperty("status.build.title"));

		try {
			// A trigger or event with no registration skips the loop and returns the untouched
			// root status.
			final HashMap<BuildEvent.BUILD_EVENT, List<IBuildEventListener>> eventList = buildListener.get(trigger);
			if (eventList != null) {
				final List<IBuildEventListener> listeners = eventList.get(event);
				if (listeners != null) {
					// Sorts the stored list in place with each listener's compareTo; for
					// AbstractBuildEventListener, priorities 5, 1, 3 run as 1, 3, 5.
					Collections.sort(listeners);
					for (final IBuildEventListener listener : listeners) {
						// Each listener gets its own BuildEvent holding the resource's default
						// configuration, but all of them write into the same status object.
						listener.fireBuild(
								new BuildEvent(event, trigger, target,
										ManagedBuildManager.getBuildInfo(resource).getDefaultConfiguration(), resource),
								status, subMonitor);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception stops the remaining listeners and replaces the collected status with
			// one built from the exception.
			status = new HTStatus("com.rt.hightec.framework.common", e);
		}

		return status;
	}

	public void addBuildListener(BuildEvent.BUILD_TRIGGER trigger, BuildEvent.BUILD_EVENT event,
			IBuildEventListener eventListener) {

		HashMap<BuildEvent.BUILD_EVENT, List<IBuildEventListener>> listenersByEvent = buildListener.get(trigger);
		if (listenersByEvent == null) {
			listenersByEvent = new HashMap<BuildEvent.BUILD_EVENT, List<IBuildEventListener>>();
			buildListener.put(trigger, listenersByEvent);
		}

		// Duplicates are not checked, so registering a listener twice for the same pair makes it
		// run twice.
		final List<IBuildEventListener> list = listenersByEvent.get(event);
		if (list != null) {
			list.add(eventListener);
		} else {
			final List<IBuildEventListener> newList = new ArrayList<>();
			newList.add(eventListener);
			listenersByEvent.put(event, newList);
		}
	}

	/**
	 * Add the listener for all given {@link BuildEvent}.
	 *
	 * @param buildTrigger
	 * @param buildEvent
	 * @param eventListener
	 */
	public void addBuildListener(BuildEvent.BUILD_TRIGGER[] buildTrigger, BuildEvent.BUILD_EVENT[] buildEvent,
			IBuildEventListener eventListener) {

		// Registers every trigger and event combination; two triggers and two events give four
		// registrations.
		for (BuildEvent.BUILD_EVENT event : buildEvent) {
			for (final BuildEvent.BUILD_TRIGGER trigger : buildTrigger) {
				addBuildListener(trigger, event, eventListener);
			}
		}
	}

	@Override
	public void resourceChanged(IResourceChangeEvent event) {
		// Only changes whose source is a resource are handled, and only PRE_BUILD and POST_BUILD;
		// these use the INTERNAL trigger with an UNKNOWN target.
		if (event.getSource() instanceof IResource) {
			final IResource resource = (IResource) event.getSource();
			if (event.getType() == IResourceChangeEvent.POST_BUILD) {
				notifyBuildEvent(BuildEvent.BUILD_TRIGGER.INTERNAL, BuildEvent.BUILD_EVENT.POST,
						BuildEvent.BUILD_TARGET.UNKNOWN, resource, new NullProgressMonitor());

			} else if (event.getType() == IResourceChangeEvent.PRE_BUILD) {
				notifyBuildEvent(BuildEvent.BUILD_TRIGGER.INTERNAL, BuildEvent.BUILD_EVENT.PRE,
						BuildEvent.BUILD_TARGET.UNKNOWN, resource, new NullProgressMonitor());
			}
		}
	}

	/**
	 * Get count of the registered listener.
	 *
	 * @param buildTrigger
	 * @param buildEvent
	 * @return
	 */
	public int getBuildListenerCount(BuildEvent.BUILD_TRIGGER buildTrigger, BuildEvent.BUILD_EVENT buildEvent) {
		// Returns 0 when nothing was registered for the trigger or the event; duplicate
		// registrations count separately.
		final HashMap<BuildEvent.BUILD_EVENT, List<IBuildEventListener>> table = buildListener.get(buildTrigger);
		if (table == null) {
			return 0;
		}

		final List<IBuildEventListener> list = table.get(buildEvent);
		if (list == null) {
			return 0;
		}

		return list.size();
	}
}

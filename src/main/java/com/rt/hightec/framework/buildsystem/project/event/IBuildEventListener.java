package com.rt.hightec.framework.buildsystem.project.event;

import com.rt.hightec.framework.common.core.system.HTStatus;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Listener which fires when the Build Event is notified.
 *
 */
public interface IBuildEventListener extends Comparable<IBuildEventListener> {
	/**
	 * Execute the Build Event which is notified.
	 *
	 * @param event
	 * @param status
	 * @param subMonitor
	 */
	public void fireBuild(BuildEvent event, HTStatus status, IProgressMonitor subMonitor);

	/**
	 * Priory at which the event is fired. Highest priory (lowest number) will be called before low priory listener.
	 *
	 * @return
	 */
	public int getPriorisation();
}

package com.rt.hightec.framework.buildsystem.action;

import org.eclipse.core.resources.IResource;

/**
 * Interface to define the start and stop of a build
 */
public interface IBuildStartStopListener {

	/**
	 * Called when a build of the given resources starts.
	 */
	public abstract void startBuild(IResource[] resources);

	/**
	 * Called when the build of the given resources has finished.
	 */
	public abstract void finishBuild(IResource[] resources);
}

/*
 * Orders build event listeners by ascending getPriorisation, so lower numbers sort first.
 */
package com.rt.hightec.framework.buildsystem.project.event;

/**
 * Implementation of compareTo.
 *
 */
public abstract class AbstractBuildEventListener implements IBuildEventListener {

	@Override
	public int compareTo(IBuildEventListener o) {
		return Integer.compare(getPriorisation(), o.getPriorisation());
	}

}

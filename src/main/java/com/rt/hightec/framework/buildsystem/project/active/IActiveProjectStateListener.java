/*
 * Callback that setActiveProject invokes with the newly active project.
 */
package com.rt.hightec.framework.buildsystem.project.active;

import org.eclipse.core.resources.IProject;

public interface IActiveProjectStateListener
{
    public void notifyProjectStateChanged(IProject project);
}

// Stand-in for Eclipse's workspace (org.eclipse.core.resources): the root of the workspace, holding the projects.
package org.eclipse.core.resources;

public interface IWorkspaceRoot extends IContainer {
	/** A handle, whether the project exists or not. */
	IProject getProject(String name);

	IProject[] getProjects();
}

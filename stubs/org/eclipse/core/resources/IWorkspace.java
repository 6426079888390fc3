// Stand-in for Eclipse's workspace (org.eclipse.core.resources): the workspace.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IWorkspace {
	/** Projects sorted so that referenced projects come first. */
	final class ProjectOrder {
		public IProject[] projects;
		public boolean hasCycles;
		public IProject[][] knots;

		public ProjectOrder(IProject[] projects, boolean hasCycles, IProject[][] knots) {
			this.projects = projects;
			this.hasCycles = hasCycles;
			this.knots = knots;
		}
	}

	/** Mask PRE_CLOSE | PRE_DELETE | POST_CHANGE. */
	void addResourceChangeListener(IResourceChangeListener listener);

	void addResourceChangeListener(IResourceChangeListener listener, int eventMask);

	void removeResourceChangeListener(IResourceChangeListener listener);

	ProjectOrder computeProjectOrder(IProject[] projects);

	IWorkspaceRoot getRoot();

	/** Null for an unknown nature. */
	IProjectNatureDescriptor getNatureDescriptor(String natureId);

	IProjectDescription newProjectDescription(String projectName);

	/** Runs as one operation: the changes inside are reported once it ends. */
	void run(IWorkspaceRunnable action, IProgressMonitor monitor) throws CoreException;
}

// Stand-in for CDT: the core plug-in: project creation and project descriptions.
package org.eclipse.cdt.core;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;

public class CCorePlugin {
	private static final CCorePlugin PLUGIN = new CCorePlugin();

	public static CCorePlugin getDefault() {
		return PLUGIN;
	}

	public CoreModel getCoreModel() {
		return CoreModel.getDefault();
	}

	/** The description, null when the project has no managed build information. */
	public ICProjectDescription getProjectDescription(IProject project) {
		return CoreModel.getDefault().getProjectDescription(project);
	}

	public void setProjectDescription(IProject project, ICProjectDescription des, boolean force, IProgressMonitor monitor)
			throws CoreException {
		CoreModel.getDefault().setProjectDescription(project, des);
	}

	/** Creates (unless it exists) and opens the workspace project. */
	public IProject createCDTProject(IProjectDescription description, IProject projectHandle, IProgressMonitor monitor)
			throws OperationCanceledException, CoreException {
		if (!projectHandle.exists()) {
			projectHandle.create(description, monitor);
		}
		if (!projectHandle.isOpen()) {
			projectHandle.open(monitor);
		}
		return projectHandle;
	}
}

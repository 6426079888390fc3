/*
 * Makes the selected project the active project. selectionChanged stores the project found in the
 * selection, and enables the action only when that project is not already active and carries the
 * global build project nature. run activates the stored project, re-checks enablement for it and
 * then asks the service to select it.
 */
package com.rt.hightec.framework.buildsystem.action;

import com.rt.hightec.framework.buildsystem.project.active.ActiveProjectService;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Action that makes the selected project the active project.
 * 
 * @see IWorkbenchWindowActionDelegate
 */
public class SetProjectActiveAction implements IObjectActionDelegate, IWorkbenchWindowActionDelegate {

	private IProject project;

	public SetProjectActiveAction() {
	}

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	@Override
	public void run(IAction action) {
		ActiveProjectService.getInstance().setActiveProject(project);
		// The check is re-run for the just-activated project, so the action disables itself if the
		// service now reports that project as active.
		selectionChanged(action, new StructuredSelection(project));
		ActiveProjectService.getInstance().selectProject();
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		project = ProjectSelection.getProjectFromSelection(selection);
		try {
			boolean enable = project != null && !ActiveProjectService.getInstance().isActiveProject(project)
					&& project.hasNature("com.rt.hightec.buildsystem.global.project.nature");
			if (enable) {
				action.setEnabled(true);
			} else {
				action.setEnabled(false);
			}
		} catch (CoreException e) {
			// hasNature throws a CoreException when the project does not exist or is closed, and
			// the action stays disabled then.
			action.setEnabled(false);
		}
	}

	/**
	 * We can use this method to dispose of any system resources we previously
	 * allocated.
	 * 
	 * @see IWorkbenchWindowActionDelegate#dispose
	 */
	public void dispose() {
	}

	public void init(IWorkbenchWindow window) {
	}
}

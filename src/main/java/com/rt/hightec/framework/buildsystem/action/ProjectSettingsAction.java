package com.rt.hightec.framework.buildsystem.action;

import com.rt.hightec.framework.buildsystem.project.active.ActiveProjectService;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.internal.dialogs.PropertyDialog;

/**
 * Opens the Build Settings property page of the active project, whatever the current selection is.
 */
public class ProjectSettingsAction implements IWorkbenchWindowActionDelegate {

	private IWorkbenchWindow window;
	/**
	 * Id of the CDT managed build property page that is preselected in the dialog.
	 */
	public static final String BUILD_SETTINGS_PAGEID = "org.eclipse.cdt.managedbuilder.ui.properties.Page_BuildSettings";

	/**
	 * We can use this method to dispose of any system resources we previously
	 * allocated.
	 * 
	 * @see IWorkbenchWindowActionDelegate#dispose
	 */
	public void dispose() {
	}

	/**
	 * We will cache window object in order to be able to provide parent shell
	 * for the property dialog.
	 * 
	 * @see IWorkbenchWindowActionDelegate#init
	 */
	public void init(IWorkbenchWindow window) {
		this.window = window;
	}

	/**
	 * The action has been activated. The argument of the method represents the
	 * 'real' action sitting in the workbench UI.
	 * 
	 * @see IWorkbenchWindowActionDelegate#run
	 */
	public void run(IAction action) {

		// Without an active project the action does nothing. window must have been set by init.
		IProject activeProject = ActiveProjectService.getInstance().getActiveProject();
		if (activeProject == null) {
			return;
		}
		PreferenceDialog propDlg = PropertyDialog.createDialogOn(window.getShell(), BUILD_SETTINGS_PAGEID, activeProject);
		// A null dialog is skipped.
		if (propDlg != null) {
			propDlg.open();
		}
	}

	/**
	 * Selection in the workbench has been changed. We can change the state of
	 * the 'real' action here if we want, but this can only happen after the
	 * delegate has been created.
	 * 
	 * @see IWorkbenchWindowActionDelegate#selectionChanged
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// Enablement follows the active project, not the selection. The action is disabled when
		// there is none, when it is closed, or when the lookup throws.
		try {
			IProject activeProject = ActiveProjectService.getInstance().getActiveProject();
			if (activeProject == null || activeProject.isOpen() == false) {
				action.setEnabled(false);
			} else {
				action.setEnabled(true);
			}
		} catch (Exception e) {
			action.setEnabled(false);
		}
	}
}

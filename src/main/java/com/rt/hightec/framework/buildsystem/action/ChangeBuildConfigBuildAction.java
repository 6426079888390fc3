package com.rt.hightec.framework.buildsystem.action;

import com.rt.hightec.framework.buildsystem.project.active.ActiveProjectService;

import org.eclipse.cdt.ui.actions.ChangeBuildConfigMenuAction;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IWorkbenchWindowPulldownDelegate2;

/**
 * UI class for active project's build configurations changes.
 * 
 */
@SuppressWarnings("restriction")
public class ChangeBuildConfigBuildAction extends ChangeBuildConfigMenuAction implements IWorkbenchWindowPulldownDelegate2 {
	public ChangeBuildConfigBuildAction() {
		super();
	}

	@Override
	protected void fillMenu(final Menu menu) {
		// The menu always lists configurations of the active project, not the workbench selection.
		// A null action leaves the enabled state untouched. Without an active project the selection
		// is empty.
		final IProject activeProject = ActiveProjectService.getInstance().getActiveProject();
		selectionChanged(null, activeProject == null ? StructuredSelection.EMPTY : new StructuredSelection(activeProject));
		super.fillMenu(menu);
	}

	@Override
	public void selectionChanged(final IAction action, final ISelection selection) {
		// The inherited project list is rebuilt each time. It holds only the active project, or
		// nothing when there is none.
		fProjects.clear();

		final IProject activeProject = ActiveProjectService.getInstance().getActiveProject();
		if (activeProject != null) {
			if (action != null) {
				action.setEnabled(true);
			}

			fProjects.add(activeProject);
		} else {
			if (action != null) {
				action.setEnabled(false);
			}
		}
	}
}

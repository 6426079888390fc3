/*
 * Workbench action base that builds the active project together with every project it references,
 * directly or indirectly. run refreshes the enabled state and the stored active project, then
 * collects projects depth-first, skipping inaccessible ones and duplicates. It saves all files in
 * a synchronous single-action transaction and stops if that was cancelled. It then sorts the
 * projects by the workspace project order and runs an AbstractBuildTransaction as a job.
 * Subclasses supply only the title and the BuildType.
 */
package com.rt.hightec.framework.buildsystem.action;

import com.rt.hightec.framework.buildsystem.ToolchainFrameworkPlugin;
import com.rt.hightec.framework.buildsystem.project.active.ActiveProjectService;
import com.rt.hightec.framework.buildsystem.project.event.SaveAllFilesAction;
import com.rt.hightec.framework.common.core.properties.HTProperties;
import com.rt.hightec.framework.common.core.transaction.AbstractTransaction;
import com.rt.hightec.framework.common.core.transaction.Transaction;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * 
 * UI Action class to build the active project
 * 
 */
public abstract class AbstractBuildUIAction implements IWorkbenchWindowActionDelegate {

	/**
	 * Remembered from the last selectionChanged call so that activeProjectChanged can toggle it;
	 * null until then.
	 */
	private IAction action;
	private IProject activeProj;

	protected HTProperties languageProperties;

	public AbstractBuildUIAction() {
		this.languageProperties = ToolchainFrameworkPlugin.getDefault().getLanguageProperties();
	}

	@Override
	public void dispose() {

	}

	@Override
	public void init(final IWorkbenchWindow window) {

	}

	/**
	 * run-method from IWorkbenchWindowActionDelegate
	 */
	@Override
	public void run(final IAction action) {

		// Called to refresh activeProj and the enabled state; selectionChanged ignores the
		// selection passed to it.
		selectionChanged(action, new StructuredSelection(ActiveProjectService.getInstance().getActiveProject()));

		// The projects are built in project order within a transaction, which also shows a progressbar.
		// First collect the active project and all its referenced projects
		final List<IProject> projectList = new ArrayList<IProject>();
		// If there is no active project, or it is not accessible, the list stays empty.
		addAllProjects(this.activeProj, projectList);

		// Save all files before the project will build
		// After the save actions have been executed we check if an action has been canceled !
		if (Transaction.executeSingleAction(new SaveAllFilesAction(projectList.toArray(new IProject[projectList.size()]), this.languageProperties
				.getProperty("transaction.save.all.files.action.title"), 1), AbstractTransaction.TransactionType.DISPLAY_SYNC,
				this.languageProperties.getProperty("transaction.save.all.files.title")).isCancel()) {
			return;
		}

		final IProject[] projects = projectList.toArray(new IProject[projectList.size()]);
		// The workspace project order puts referenced projects before the projects that reference
		// them. Example: if active project A references B, the order is B, A.
		final IWorkspace.ProjectOrder order = ResourcesPlugin.getWorkspace().computeProjectOrder(projects);

		new AbstractBuildTransaction(getBuildTitle(), order.projects, getBuildType()).run(AbstractTransaction.TransactionType.JOB);
	}

	/**
	 * The contains check ends cycles. Example: with A referencing B and B referencing A, only A
	 * and B are added, once each.
	 */
	private void addAllProjects(final IProject project, final List<IProject> projectList) {
		if (project == null || !project.isAccessible() || projectList.contains(project)) {
			return;
		}

		projectList.add(project);

		try {
			final IProject[] referencedProjects = project.getReferencedProjects();
			for (int i = 0; i < referencedProjects.length; i++) {
				addAllProjects(referencedProjects[i], projectList);
			}
		} catch (final CoreException e) {
			// If the references cannot be read, the project stays in the list but its references
			// are skipped.
			return;
		}
	}

	/**
	 * selectionChange-method from IWorkbenchWindowActionDelegate.
	 */
	@Override
	public void selectionChanged(final IAction action, final ISelection selection) {
		// The selection parameter is ignored; the action is enabled only when an active project
		// exists and is open.
		this.action = action;
		this.activeProj = ActiveProjectService.getInstance().getActiveProject();
		if ((this.activeProj != null) && (this.activeProj.isOpen())) {
			action.setEnabled(true);
		} else {
			action.setEnabled(false);
		}
	}

	/**
	 * Unlike selectionChanged, this does not check whether the new project is open.
	 */
	public void activeProjectChanged(final IProject from, final IProject to) {
		if (this.action != null) {
			if (to != null) {
				this.action.setEnabled(true);
			} else {
				this.action.setEnabled(false);
			}
		}

	}

	protected abstract String getBuildTitle();

	protected abstract AbstractBuildTransaction.BuildType getBuildType();
}

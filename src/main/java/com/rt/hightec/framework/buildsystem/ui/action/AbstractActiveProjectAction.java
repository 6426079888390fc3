/*
 * Base for workbench window actions that need an open active project. init records the window,
 * page and editor for subclasses. Each selection change enables the action only when
 * ActiveProjectService reports an open active project. run is left to subclasses.
 */
package com.rt.hightec.framework.buildsystem.ui.action;

import com.rt.hightec.framework.buildsystem.project.active.ActiveProjectService;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public abstract class AbstractActiveProjectAction implements IWorkbenchWindowActionDelegate {
	
	private IProject   activeProj;
	
	protected IWorkbenchWindow window;
	protected IWorkbenchPage   activePage;
	protected IEditorPart      activeEditor;
	
	public void dispose() {
	}

	public void init(IWorkbenchWindow window) {
		this.window = window;
		
		this.activePage = window.getActivePage();
		if(this.activePage != null){
			// The editor stays null when the window has no active page.
			this.activeEditor = activePage.getActiveEditor();
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		activeProj = ActiveProjectService.getInstance().getActiveProject();
		if(activeProj == null || !(activeProj.isOpen())){
			action.setEnabled(false);
		}else{
			action.setEnabled(true);
		}
	}

}

// Stand-in for Eclipse's workbench: the page of a window, holding its views and editors.
package org.eclipse.ui;

public interface IWorkbenchPage {
	IWorkbenchWindow getWorkbenchWindow();

	/** Shows the view of the org.eclipse.ui.views extension with this id, creating it on first use. */
	IViewPart showView(String viewId) throws PartInitException;

	IViewPart findView(String viewId);

	IViewReference[] getViewReferences();

	/** Opens the plain text editor on the input (any editor id), or returns the one already open on it. */
	IEditorPart openEditor(IEditorInput input, String editorId) throws PartInitException;

	IEditorPart getActiveEditor();

	IEditorPart[] getDirtyEditors();
}

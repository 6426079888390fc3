// Stand-in for Eclipse's workbench: an editor.
package org.eclipse.ui;

public interface IEditorPart extends IWorkbenchPart, ISaveablePart {
	IEditorInput getEditorInput();

	void init(IEditorSite site, IEditorInput input) throws PartInitException;
}

// Stand-in for Eclipse's workbench: a view.
package org.eclipse.ui;

public interface IViewPart extends IWorkbenchPart {
	void init(IViewSite site) throws PartInitException;
}

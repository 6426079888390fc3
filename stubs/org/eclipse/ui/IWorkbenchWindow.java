// Stand-in for Eclipse's workbench: a window on a real Shell with one page.
package org.eclipse.ui;

import org.eclipse.swt.widgets.Shell;

public interface IWorkbenchWindow {
	Shell getShell();

	IWorkbench getWorkbench();

	IWorkbenchPage[] getPages();

	IWorkbenchPage getActivePage();

	boolean close();
}

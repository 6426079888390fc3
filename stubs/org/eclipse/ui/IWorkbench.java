// Stand-in for Eclipse's workbench: the workbench made by PlatformUI.createWorkbench.
package org.eclipse.ui;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.widgets.Display;

public interface IWorkbench {
	IWorkbenchWindow openWorkbenchWindow(String perspectiveId, IAdaptable input) throws WorkbenchException;

	IWorkbenchWindow[] getWorkbenchWindows();

	/** The window whose shell is active, else the last opened one, or null. */
	IWorkbenchWindow getActiveWorkbenchWindow();

	Display getDisplay();

	boolean close();
}

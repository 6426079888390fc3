// Stand-in for Eclipse's Common Navigator: the site of a common viewer inside a workbench part.
package org.eclipse.ui.navigator;

import org.eclipse.ui.IWorkbenchWindow;

public interface ICommonViewerWorkbenchSite extends ICommonViewerSite {
	IWorkbenchWindow getWorkbenchWindow();
}

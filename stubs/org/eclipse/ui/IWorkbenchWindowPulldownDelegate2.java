// Stand-in for Eclipse's workbench: a window action with a drop-down menu, which can also be a sub-menu (real: the two
// methods come from IWorkbenchWindowPulldownDelegate and IWorkbenchWindowPulldownDelegate2).
package org.eclipse.ui;

import org.eclipse.swt.widgets.*;

public interface IWorkbenchWindowPulldownDelegate2 extends IWorkbenchWindowActionDelegate {
	Menu getMenu(Control parent);

	Menu getMenu(Menu parent);
}

// Stand-in for Eclipse's workbench: a window action delegate.
package org.eclipse.ui;

public interface IWorkbenchWindowActionDelegate extends IActionDelegate {
	void dispose();

	void init(IWorkbenchWindow window);
}

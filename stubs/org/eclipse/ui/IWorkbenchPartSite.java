// Stand-in for Eclipse's workbench: the site of a part (real: IWorkbenchPartSite and IWorkbenchSite in one).
package org.eclipse.ui;

import org.eclipse.swt.widgets.Shell;

public interface IWorkbenchPartSite {
	String getId();

	IWorkbenchPage getPage();

	IWorkbenchWindow getWorkbenchWindow();

	Shell getShell();

	/** The workbench services; here only {@link org.eclipse.ui.contexts.IContextService}, else null. */
	<T> T getService(Class<T> api);
}

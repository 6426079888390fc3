// Stand-in for Eclipse's workbench: a view or editor.
package org.eclipse.ui;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.widgets.Composite;

public interface IWorkbenchPart extends IAdaptable {
	void createPartControl(Composite parent);

	void dispose();

	IWorkbenchPartSite getSite();
}

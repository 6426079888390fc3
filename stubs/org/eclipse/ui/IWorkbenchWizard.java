// Stand-in for Eclipse's workbench: a wizard that the workbench opens.
package org.eclipse.ui;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizard;

public interface IWorkbenchWizard extends IWizard {
	void init(IWorkbench workbench, IStructuredSelection selection);
}

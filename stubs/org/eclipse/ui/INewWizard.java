// Stand-in for Eclipse's workbench: a wizard of the org.eclipse.ui.newWizards extension.
package org.eclipse.ui;

public interface INewWizard extends IWorkbenchWizard {
}

// Stand-in for Eclipse's IDE: menu entries for the wizards of the org.eclipse.ui.newWizards extension; each opens its
// wizard in a WizardDialog.
package org.eclipse.ui.actions;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.*;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.*;
import org.eclipse.ui.*;
import org.eclipse.ui.internal.Extensions;
import org.w3c.dom.Element;

public class NewWizardMenu extends ContributionItem {
	private final IWorkbenchWindow window;

	public NewWizardMenu(IWorkbenchWindow window) {
		this.window = window;
	}

	public boolean isDynamic() {
		return true;
	}

	public void fill(Menu menu, int index) {
		// Every wizard of the extension gets an item here, where Eclipse lists only the
		// perspective's shortcuts plus Project... and Other....
		for (Element e : Extensions.elements("org.eclipse.ui.newWizards", "wizard")) {
			MenuItem item = new MenuItem(menu, SWT.PUSH, index < 0 ? menu.getItemCount() : index++);
			item.setText(e.getAttribute("name"));
			item.addListener(SWT.Selection, event -> open(e));
		}
	}

	private void open(Element e) {
		try {
			IWizard wizard = (IWizard) Extensions.create(e, "class");
			// The wizard always gets an empty selection here, where Eclipse passes the window's
			// current one.
			if (wizard instanceof IWorkbenchWizard) {
				((IWorkbenchWizard) wizard).init(window.getWorkbench(), StructuredSelection.EMPTY);
			}
			new WizardDialog(window.getShell(), wizard).open();
		} catch (CoreException ex) {
			System.err.println(ex.getStatus().getMessage());
		}
	}
}

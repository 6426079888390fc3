// Stand-in for Eclipse's workbench: the properties dialog of an element with the pages of the
// org.eclipse.ui.propertyPages extension (those whose objectClass the element is).
package org.eclipse.ui.internal.dialogs;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.*;
import org.eclipse.jface.preference.*;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.internal.Extensions;
import org.w3c.dom.Element;

public class PropertyDialog extends PreferenceDialog {
	private final String title;

	public PropertyDialog(Shell parentShell, PreferenceManager manager, String title) {
		super(parentShell, manager);
		this.title = title;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title);
	}

	/** The dialog on the element with the page propertyPageId selected, or null when no page applies. */
	public static PropertyDialog createDialogOn(Shell shell, String propertyPageId, Object element) {
		PreferenceManager manager = new PreferenceManager();
		// Every page goes on the root, and no category nesting is read, unlike Eclipse.
		for (Element e : Extensions.elements("org.eclipse.ui.propertyPages", "page")) {
			if (applies(e.getAttribute("objectClass"), element)) {
				manager.addToRoot(new PreferenceNode(e.getAttribute("id")) {
					public String getLabelText() {
						return e.getAttribute("name");
					}

					public void createPage() {
						try {
							IWorkbenchPropertyPage page = (IWorkbenchPropertyPage) Extensions.create(e, "class");
							page.setTitle(e.getAttribute("name"));
							page.setElement(element instanceof IAdaptable ? (IAdaptable) element : null);
							setPage(page);
						} catch (CoreException ex) {
							throw new IllegalStateException(ex);
						}
					}
				});
			}
		}
		if (manager.getElements(PreferenceManager.PRE_ORDER).isEmpty()) {
			return null;
		}
		String name = element instanceof IResource ? ((IResource) element).getName() : String.valueOf(element);
		PropertyDialog dialog = new PropertyDialog(shell, manager, "Properties for " + name);
		dialog.setSelectedNode(propertyPageId);
		return dialog;
	}

	private static boolean applies(String objectClass, Object element) {
		try {
			// Only a plain instance test by class name applies here, where Eclipse also matches
			// through adapters and enabledWhen.
			return objectClass.isEmpty() || Class.forName(objectClass).isInstance(element);
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
}

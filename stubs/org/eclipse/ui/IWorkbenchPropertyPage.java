// Stand-in for Eclipse's workbench: a page of the org.eclipse.ui.propertyPages extension.
package org.eclipse.ui;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.preference.IPreferencePage;

public interface IWorkbenchPropertyPage extends IPreferencePage {
	IAdaptable getElement();

	void setElement(IAdaptable element);
}

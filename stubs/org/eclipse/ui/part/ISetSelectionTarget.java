// Stand-in for Eclipse's workbench: a view that can select and reveal elements.
package org.eclipse.ui.part;

import org.eclipse.jface.viewers.ISelection;

public interface ISetSelectionTarget {
	void selectReveal(ISelection selection);
}

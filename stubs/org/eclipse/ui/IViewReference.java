// Stand-in for Eclipse's workbench: a reference to a view of a page.
package org.eclipse.ui;

public interface IViewReference {
	IViewPart getView(boolean restore);
}

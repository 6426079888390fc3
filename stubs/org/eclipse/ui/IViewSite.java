// Stand-in for Eclipse's workbench: the site of a view.
package org.eclipse.ui;

public interface IViewSite extends IWorkbenchPartSite {
}

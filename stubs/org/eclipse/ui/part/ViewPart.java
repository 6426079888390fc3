// Stand-in for Eclipse's workbench: the base of views.
package org.eclipse.ui.part;

import org.eclipse.ui.*;

public abstract class ViewPart extends WorkbenchPart implements IViewPart {
	public void init(IViewSite site) throws PartInitException {
		setSite(site);
	}

	public IViewSite getViewSite() {
		return (IViewSite) getSite();
	}
}

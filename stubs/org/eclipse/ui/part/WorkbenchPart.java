// Stand-in for Eclipse's workbench: the base of views and editors.
package org.eclipse.ui.part;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.*;

public abstract class WorkbenchPart implements IWorkbenchPart {
	private IWorkbenchPartSite site;
	private Image titleImage;

	public IWorkbenchPartSite getSite() {
		return site;
	}

	protected void setSite(IWorkbenchPartSite site) {
		this.site = site;
	}

	public Image getTitleImage() {
		return titleImage;
	}

	protected void setTitleImage(Image image) {
		titleImage = image;
	}

	public void dispose() {
	}

	public <T> T getAdapter(Class<T> adapter) {
		// Consults no adapter factories, unlike Eclipse, which asks the platform adapter manager.
		return adapter.isInstance(this) ? adapter.cast(this) : null;
	}
}

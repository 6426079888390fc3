// Stand-in for Eclipse's Common Navigator: what an action provider is given.
package org.eclipse.ui.navigator;

public interface ICommonActionExtensionSite {
	ICommonViewerSite getViewSite();
}

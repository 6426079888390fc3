// Stand-in for Eclipse's Common Navigator: an action provider of the navigatorContent extension; it fills the context menu.
package org.eclipse.ui.navigator;

import org.eclipse.ui.actions.ActionGroup;

public abstract class CommonActionProvider extends ActionGroup {
	public void init(ICommonActionExtensionSite aSite) {
	}
}

// Stand-in for Eclipse's workbench: a group of actions that fills a context menu.
package org.eclipse.ui.actions;

import org.eclipse.jface.action.IMenuManager;

public abstract class ActionGroup {
	public void fillContextMenu(IMenuManager menu) {
	}

	public void dispose() {
	}
}

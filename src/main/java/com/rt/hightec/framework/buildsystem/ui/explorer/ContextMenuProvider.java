/*
 * Adds a translated New submenu, filled by the workbench's new-wizard menu, to the explorer's
 * context menu right after the group.new entry. The wizard menu is created once in init for the
 * window of the viewer's workbench site and is disposed with this provider.
 */
package com.rt.hightec.framework.buildsystem.ui.explorer;

import com.rt.hightec.framework.buildsystem.ToolchainFrameworkPlugin;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.NewWizardMenu;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;
import org.eclipse.ui.navigator.ICommonViewerWorkbenchSite;

public class ContextMenuProvider extends CommonActionProvider {
	
	private NewWizardMenu wizardGroup;

	@Override
	public void init(ICommonActionExtensionSite extensionSite) {
		 if (extensionSite.getViewSite() instanceof ICommonViewerWorkbenchSite) { 
             ICommonViewerWorkbenchSite viewSite = (ICommonViewerWorkbenchSite) extensionSite.getViewSite(); 
             IWorkbenchWindow window = viewSite.getWorkbenchWindow();
             wizardGroup = new NewWizardMenu(window);
		 }
	}
	
	
	@Override
	public void fillContextMenu(IMenuManager menu) {
		// A new submenu is built each time the context menu opens, while the same wizard menu is
		// reused in it.
		MenuManager subMenu = new MenuManager(ToolchainFrameworkPlugin.getDefault().getTranslation("view.hightec.project.explorer.context.menu.new"));
		
		subMenu.add(wizardGroup);				
		
		menu.insertAfter("group.new", subMenu);
	}

	@Override
	public void dispose() {
		// The wizard menu is there only when init had a workbench view site.
		if (wizardGroup != null) {
			wizardGroup.dispose();
		}
		super.dispose();
	}

}

// Stand-in for Eclipse's Common Navigator: a view showing a CommonViewer with a context menu that has the groups
// group.new and additions, filled by every action provider of the org.eclipse.ui.navigator.navigatorContent extension
// (no viewer bindings are read: all providers apply).
package org.eclipse.ui.navigator;

import java.util.*;
import org.eclipse.core.runtime.*;
import org.eclipse.jface.action.*;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.*;
import org.eclipse.ui.internal.Extensions;
import org.eclipse.ui.part.*;
import org.w3c.dom.Element;

public class CommonNavigator extends ViewPart implements ISetSelectionTarget, ISaveablePart, ISaveablesSource, IShowInTarget {
	private CommonViewer viewer;
	private final List<CommonActionProvider> providers = new ArrayList<>();

	public void createPartControl(Composite parent) {
		viewer = new CommonViewer(getSite().getId(), parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		ICommonViewerWorkbenchSite viewSite = () -> getSite().getWorkbenchWindow();
		ICommonActionExtensionSite actionSite = () -> viewSite;
		for (Element e : Extensions.elements("org.eclipse.ui.navigator.navigatorContent", "actionProvider")) {
			try {
				CommonActionProvider provider = (CommonActionProvider) Extensions.create(e, "class");
				provider.init(actionSite);
				providers.add(provider);
			} catch (CoreException ex) {
				System.err.println(ex.getStatus().getMessage());
			}
		}
		MenuManager menu = new MenuManager("#PopupMenu");
		menu.setRemoveAllWhenShown(true);
		menu.addMenuListener(m -> {
			// Eclipse's navigator menu also offers groups such as group.open and group.properties,
			// but only these two exist here.
			m.add(new Separator("group.new"));
			m.add(new Separator("additions"));
			for (CommonActionProvider provider : providers) {
				provider.fillContextMenu(m);
			}
		});
		viewer.getTree().setMenu(menu.createContextMenu(viewer.getTree()));
	}

	public CommonViewer getCommonViewer() {
		return viewer;
	}

	public void selectReveal(ISelection selection) {
		viewer.setSelection(selection, true);
	}

	public void dispose() {
		for (CommonActionProvider provider : providers) {
			provider.dispose();
		}
	}

	/**
	 * Saving does nothing and the part is never dirty, where Eclipse's navigator saves its
	 * content's saveables.
	 */
	public void doSave(IProgressMonitor monitor) {
	}

	public void doSaveAs() {
	}

	public boolean isDirty() {
		return false;
	}

	public boolean isSaveAsAllowed() {
		return false;
	}

	public boolean isSaveOnCloseNeeded() {
		return false;
	}
}

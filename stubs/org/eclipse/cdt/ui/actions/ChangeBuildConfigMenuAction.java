// Stand-in for CDT: a pull-down menu listing the build configurations of the projects in fProjects, the active one
// checked; choosing one makes it active and saves it.
package org.eclipse.cdt.ui.actions;

import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.internal.core.ManagedBuildInfo;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowPulldownDelegate2;

public class ChangeBuildConfigMenuAction implements IWorkbenchWindowPulldownDelegate2 {
	protected Set<IProject> fProjects = new LinkedHashSet<>();
	private Menu menu;

	@Override
	public void run(IAction action) {
	}

	/** Takes the projects of the selected resources and C projects. */
	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		fProjects.clear();
		if (selection instanceof IStructuredSelection) {
			for (Object o : ((IStructuredSelection) selection).toList()) {
				if (o instanceof IResource) {
					fProjects.add(((IResource) o).getProject());
				} else if (o instanceof ICProject) {
					fProjects.add(((ICProject) o).getProject());
				}
			}
		}
		if (action != null) {
			action.setEnabled(!fProjects.isEmpty());
		}
	}

	@Override
	public void init(IWorkbenchWindow window) {
	}

	@Override
	public void dispose() {
		if (menu != null) {
			menu.dispose();
		}
	}

	@Override
	public Menu getMenu(Control parent) {
		return track(new Menu(parent));
	}

	@Override
	public Menu getMenu(Menu parent) {
		return track(new Menu(parent));
	}

	/** Fills the menu now and again each time it is shown. */
	private Menu track(Menu m) {
		dispose();
		menu = m;
		fillMenu(m);
		m.addListener(SWT.Show, e -> {
			for (MenuItem item : m.getItems()) {
				item.dispose();
			}
			fillMenu(m);
		});
		return m;
	}

	protected void fillMenu(Menu menu) {
		for (IProject project : fProjects) {
			ManagedBuildInfo info = (ManagedBuildInfo) ManagedBuildManager.getBuildInfo(project);
			if (info == null) {
				continue;
			}
			for (IConfiguration cfg : info.getManagedProject().getConfigurations()) {
				MenuItem item = new MenuItem(menu, SWT.RADIO);
				item.setText(fProjects.size() > 1 ? project.getName() + ": " + cfg.getName() : cfg.getName());
				item.setSelection(cfg == info.getDefaultConfiguration());
				item.addListener(SWT.Selection, e -> {
					if (item.getSelection()) {
						// Makes the configuration active by setting the managed build info's
						// default configuration and saving it at once, whereas CDT sets the active
						// configuration on the project description.
						info.setDefaultConfiguration(cfg);
						ManagedBuildManager.saveBuildInfo(project, true);
					}
				});
			}
		}
	}
}

// Example host: does the part of the Eclipse IDE that loads this plug-in, and no more. It opens a workspace
// folder, starts the bundle activators, refreshes the workspace, opens a workbench window, runs one extension of
// plugin.xml by its id as the workbench would, waits for dialogs and jobs, and stops the activators again.
// Usage: ExampleHost <workspace folder> <extension id> [project name] [menu item of a pull-down action]
package host;

import com.rt.hightec.framework.buildsystem.ToolchainFrameworkPlugin;
import com.rt.hightec.framework.common.CommonFrameworkPlugin;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.IWorkbenchWindowPulldownDelegate2;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.internal.Extensions;
import org.osgi.framework.BundleActivator;
import org.w3c.dom.Element;

public class ExampleHost {

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: ExampleHost <workspace folder> <extension id> [project name] [menu item]");
			System.exit(2);
		}
		ResourcesPlugin.openWorkspace(new File(args[0]));
		Display display = new Display();
		// Bundle order: the common framework first, then this plug-in, which depends on it.
		BundleActivator[] bundles = { new CommonFrameworkPlugin(), new ToolchainFrameworkPlugin() };
		for (BundleActivator bundle : bundles) {
			bundle.start(null);
		}
		// As Eclipse's refresh at start-up: files changed while the program was closed reach the listeners.
		ResourcesPlugin.getWorkspace().getRoot().refreshLocal(IResource.DEPTH_INFINITE, null);
		IWorkbenchWindow window = PlatformUI.createWorkbench(display).openWorkbenchWindow(null, null);
		Realm.runWithDefault(DisplayRealm.getRealm(display), () -> {
			try {
				run(window, args[1], args.length > 2 ? args[2] : null, args.length > 3 ? args[3] : null);
				waitForDialogsAndJobs(display, window.getShell());
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		for (int i = bundles.length - 1; i >= 0; i--) {
			bundles[i].stop(null);
		}
		PlatformUI.getWorkbench().close();
		display.dispose();
	}

	/** Runs the extension with this id as the workbench does for its kind. */
	private static void run(IWorkbenchWindow window, String id, String projectName, String menuItem) throws Exception {
		IProject project = projectName == null ? null : ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		TreeSelection selection = project == null ? TreeSelection.EMPTY : new TreeSelection(new TreePath(new Object[] { project }));
		Element action = Extensions.find("org.eclipse.ui.actionSets", "action", id);
		if (action == null) {
			action = Extensions.find("org.eclipse.ui.popupMenus", "action", id);
		}
		Element wizard = Extensions.find("org.eclipse.ui.newWizards", "wizard", id);
		if (action != null) {
			runAction(window, action, selection, menuItem);
		} else if (wizard != null) {
			IWorkbenchWizard newWizard = (IWorkbenchWizard) Extensions.create(wizard, "class");
			newWizard.init(window.getWorkbench(), selection);
			System.out.println("wizard closed with " + new WizardDialog(window.getShell(), newWizard).open());
		} else if (Extensions.find("org.eclipse.ui.views", "view", id) != null) {
			window.getActivePage().showView(id);
			while (!window.getShell().isDisposed()) {
				if (!window.getShell().getDisplay().readAndDispatch()) {
					window.getShell().getDisplay().sleep();
				}
			}
		} else if (isMarkerType(id)) {
			offerQuickFixes(window, id, project);
		} else {
			System.err.println("no extension with id " + id);
		}
	}

	private static void runAction(IWorkbenchWindow window, Element element, TreeSelection selection, String menuItem) throws Exception {
		IActionDelegate delegate = (IActionDelegate) Extensions.create(element, "class");
		IAction action = new Action(element.getAttribute("label"), "pulldown".equals(element.getAttribute("style")) ? IAction.AS_DROP_DOWN_MENU : IAction.AS_PUSH_BUTTON) {
		};
		action.setId(element.getAttribute("id"));
		if (delegate instanceof IWorkbenchWindowActionDelegate) {
			((IWorkbenchWindowActionDelegate) delegate).init(window);
		}
		if (delegate instanceof IObjectActionDelegate) {
			((IObjectActionDelegate) delegate).setActivePart(action, null);
		}
		delegate.selectionChanged(action, selection);
		System.out.println(action.getId() + (action.isEnabled() ? " is enabled" : " is disabled"));
		if (!action.isEnabled()) {
			return;
		}
		if (delegate instanceof IWorkbenchWindowPulldownDelegate2) {
			Menu menu = ((IWorkbenchWindowPulldownDelegate2) delegate).getMenu(window.getShell());
			menu.setVisible(true);
			for (MenuItem item : menu.getItems()) {
				System.out.println("  menu: " + item.getText() + (item.getSelection() ? " (checked)" : ""));
				if (item.getText().replace("&", "").equals(menuItem)) {
					item.setSelection(true);
					item.notifyListeners(SWT.Selection, null);
				}
			}
			menu.setVisible(false);
		} else {
			delegate.run(action);
		}
	}

	private static boolean isMarkerType(String id) {
		for (Element extension : Platform.getExtensions("org.eclipse.core.resources.markers")) {
			if (extension.getAttribute("id").equals(id)) {
				return true;
			}
		}
		return false;
	}

	/** Offers the quick fixes of the project's markers of that type, as the Problems view does, and runs the chosen one. */
	private static void offerQuickFixes(IWorkbenchWindow window, String markerType, IProject project) throws Exception {
		Map<IMarkerResolution, IMarker> fixes = new LinkedHashMap<>();
		for (IMarker marker : project.findMarkers(markerType, true, IResource.DEPTH_INFINITE)) {
			for (IMarkerResolution resolution : IDE.getMarkerHelpRegistry().getResolutions(marker)) {
				fixes.put(resolution, marker);
			}
		}
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(window.getShell(), new LabelProvider() {
			@Override
			public String getText(Object element) {
				IMarkerResolution resolution = (IMarkerResolution) element;
				return resolution.getLabel() + " - " + fixes.get(resolution).getAttribute(IMarker.MESSAGE, "");
			}
		});
		dialog.setTitle("Quick Fix");
		dialog.setMessage(fixes.size() + " quick fixes for " + project.getName());
		dialog.setElements(fixes.keySet().toArray());
		dialog.open();
		IMarkerResolution chosen = (IMarkerResolution) dialog.getFirstResult();
		if (chosen != null) {
			chosen.run(fixes.get(chosen));
		}
	}

	/**
	 * Keeps the event loop running while a background job has not finished, the display has work (e.g. a dialog
	 * that a job handed to it) or a dialog is open; ends on a pass with none of these, once the user closed them.
	 */
	private static void waitForDialogsAndJobs(Display display, Shell windowShell) throws InterruptedException {
		while (true) {
			boolean idle = Job.getJobManager().isIdle(); // asked first: what a finished job handed on is queued by now
			if (!display.readAndDispatch()) {
				if (idle && !hasDialog(display, windowShell)) {
					return;
				}
				Thread.sleep(20);
			}
		}
	}

	private static boolean hasDialog(Display display, Shell windowShell) {
		for (Shell shell : display.getShells()) {
			if (shell != windowShell && shell.isVisible()) {
				return true;
			}
		}
		return false;
	}
}

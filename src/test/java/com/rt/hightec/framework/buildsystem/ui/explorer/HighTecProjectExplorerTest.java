/*
 * Drives the project explorer view inside the fixture's workbench. Covered: how the active project
 * is decorated (bold font, appendix and configuration name in the label, no image while a warning
 * marker exists) and that the view's context is active. Also covered: that a closed view releases
 * its font and can be garbage collected, that the explorer rebuilds a stale tree on resource
 * events, and that the New submenu opens the project wizard. Tree updates are checked by polling
 * with Fixture.runUntil, up to 5000 ms each.
 */
package com.rt.hightec.framework.buildsystem.ui.explorer;

import static org.junit.jupiter.api.Assertions.*;

import com.rt.hightec.framework.buildsystem.Fixture;
import com.rt.hightec.framework.buildsystem.ToolchainFrameworkPlugin;
import com.rt.hightec.framework.buildsystem.project.active.ActiveProjectService;
import com.rt.hightec.framework.buildsystem.project.creation.ui.AbstractProjectCreationWizard;
import com.rt.hightec.framework.common.CommonFrameworkPlugin;

import java.lang.ref.WeakReference;

import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.*;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.*;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextService;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HighTecProjectExplorerTest {

	@BeforeAll
	static void start() throws Exception {
		Fixture.start();
	}

	static HighTecProjectExplorer explorer() throws Exception {
		// Opens or activates the view on the fixture window; the cast holds only if the view id
		// maps to this class.
		return (HighTecProjectExplorer) Fixture.window.getActivePage().showView(HighTecProjectExplorer.VIEW_ID);
	}

	/** The explorer's tree item of the project, or null. */
	static TreeItem item(HighTecProjectExplorer explorer, IProject project) {
		// Searches top-level items only, where projects sit; null also means the item is not
		// created yet.
		for (TreeItem item : explorer.getCommonViewer().getTree().getItems()) {
			if (project.equals(item.getData())) {
				return item;
			}
		}
		return null;
	}

	static boolean bold(TreeItem item) {
		// Looks at the first FontData of column 0 for the bold bit.
		return (item.getFont(0).getFontData()[0].getStyle() & SWT.BOLD) != 0;
	}

	/**
	 * A bare workspace project without build information, unlike the ones Fixture.createProject
	 * makes.
	 */
	static IProject plainProject(String name) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		project.create(null);
		project.open(null);
		return project;
	}

	@Test
	void showsTheActiveProjectDecoratedFollowsItsChangesAndActivatesTheContext() throws Exception {
		IProject first = Fixture.createProject("i7-decorated", "Default", true, false);
		IProject second = Fixture.createProject("i7-undecorated", "Default", true, false);
		HighTecProjectExplorer explorer = explorer();
		// Lets background jobs finish so the tree holds both projects before the active project
		// changes.
		Fixture.waitForJobs();
		ActiveProjectService.getInstance().setActiveProject(first);
		// Expected label: name, a space, the translated appendix, two spaces, a dash, a space and
		// the configuration name.
		String label = first.getName() + " " + CommonFrameworkPlugin.getDefault().getTranslation("active.project.appendix") + "  - "
				+ ManagedBuildManager.getBuildInfo(first).getConfigurationName();
		// Polled, because the label update only shows up some time after setActiveProject.
		assertTrue(Fixture.runUntil(() -> item(explorer, first) != null && item(explorer, first).getText().equals(label), 5000));
		assertTrue(bold(item(explorer, first)));
		assertNotNull(item(explorer, first).getImage());
		// The project that is not active keeps its bare name and a plain font.
		assertEquals(second.getName(), item(explorer, second).getText());
		assertFalse(bold(item(explorer, second)));

		IMarker warning = first.createMarker(IMarker.PROBLEM);
		warning.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_WARNING);
		explorer.getCommonViewer().refresh(true);
		// With a warning marker present, the image is expected to be gone while the label stays
		// the same.
		assertNull(item(explorer, first).getImage());
		assertEquals(label, item(explorer, first).getText());
		// Removed so the project carries no leftover marker.
		warning.delete();

		IContextService contexts = explorer.getSite().getService(IContextService.class);
		assertTrue(contexts.getActiveContextIds().contains("com.rt.hightec.context.buildsystem"));
	}

	@Test
	void aClosedExplorerLetsGoOfTheWorkspaceAndItsFont() throws Exception {
		IProject p = Fixture.createProject("i20-closed", "Default", true, false);
		ActiveProjectService.getInstance().setActiveProject(p);
		// A second window, so closing it leaves the fixture window open.
		IWorkbenchWindow window = PlatformUI.getWorkbench().openWorkbenchWindow(null, null);
		HighTecProjectExplorer explorer = (HighTecProjectExplorer) window.getActivePage().showView(HighTecProjectExplorer.VIEW_ID);
		Font bold = ((IFontProvider) explorer.getCommonViewer().getLabelProvider()).getFont(p);
		// The label provider must hand out the same Font instance each time, which makes its
		// disposal checkable.
		assertSame(bold, ((IFontProvider) explorer.getCommonViewer().getLabelProvider()).getFont(p));
		// A weak reference lets the test see whether the view can be collected.
		WeakReference<HighTecProjectExplorer> closed = new WeakReference<>(explorer);
		window.close();
		window = null;
		// Dropping these strong references is needed, or the weak reference could never clear.
		explorer = null;
		// Closing the window must dispose the shared bold font.
		assertTrue(bold.isDisposed());
		assertTrue(Fixture.runUntil(() -> {
			// System.gc is only a request, so it is repeated until the view is collected or time
			// runs out.
			System.gc();
			return closed.get() == null;
		}, 5000));
	}

	static IResourceChangeEvent event(int type) {
		// A minimal event with type and source only; delta and resource are null, so the explorer
		// must act on the type alone.
		return new IResourceChangeEvent() {
			public int getType() {
				return type;
			}

			public Object getSource() {
				return ResourcesPlugin.getWorkspace();
			}

			public IResourceDelta getDelta() {
				return null;
			}

			public IResource getResource() {
				return null;
			}
		};
	}

	@Test
	void refreshesAfterAProjectDelete() throws Exception {
		IProject gone = plainProject("i7-gone");
		IProject stays = plainProject("i7-stays");
		HighTecProjectExplorer explorer = explorer();
		assertTrue(Fixture.runUntil(() -> item(explorer, gone) != null && item(explorer, stays) != null, 5000));
		gone.delete(true, true, null);
		// The deleted project's item must vanish through the ordinary refresh.
		assertTrue(Fixture.runUntil(() -> item(explorer, gone) == null, 5000));

		// The explorer's own refresh, apart from the viewer's: a stale tree is made whole again.
		Fixture.waitForJobs();
		while (Fixture.display.readAndDispatch()) {
			// the viewer's own refreshes
		}
		// Removing the item by hand leaves the tree out of step with the workspace.
		explorer.getCommonViewer().remove(stays);
		// A PRE_DELETE followed by a POST_CHANGE is expected to restore the missing item.
		explorer.resourceChanged(event(IResourceChangeEvent.PRE_DELETE));
		explorer.resourceChanged(event(IResourceChangeEvent.POST_CHANGE));
		assertTrue(Fixture.runUntil(() -> item(explorer, stays) != null, 5000));
	}

	@Test
	void contextMenuNewSubmenuOpensTheNewProjectWizard() throws Exception {
		Menu menu = explorer().getCommonViewer().getTree().getMenu();
		// The context menu fills its items only when it receives SWT.Show, and the submenu
		// likewise below.
		menu.notifyListeners(SWT.Show, new Event());
		Menu submenu = null;
		for (MenuItem item : menu.getItems()) {
			if (item.getText().equals(ToolchainFrameworkPlugin.getDefault().getTranslation("view.hightec.project.explorer.context.menu.new"))) {
				submenu = item.getMenu();
			}
		}
		submenu.notifyListeners(SWT.Show, new Event());
		MenuItem wizard = submenu.getItem(0);
		assertEquals("HighTec ARM Project", wizard.getText());
		String[] title = new String[1];
		// Opening the wizard blocks inside notifyListeners, so a timer set beforehand reads the
		// title and closes the dialog from within its event loop; the array lets the lambda hand
		// the title back.
		Fixture.display.timerExec(500, () -> {
			Window dialog = (Window) Fixture.dialog().getData();
			title[0] = dialog.getShell().getText();
			// Closing is posted for later rather than done inside the timer runnable.
			Fixture.display.asyncExec(dialog::close);
		});
		wizard.notifyListeners(SWT.Selection, new Event());
		assertEquals(AbstractProjectCreationWizard.WINDOW_TITLE, title[0]);
	}
}

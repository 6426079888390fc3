/*
 * Checks the action that makes the selected project active. It is enabled only for a selected
 * project with the global nature. Running it informs the service's listeners, selects the project
 * in the project explorer and stores its name in the common framework preferences, where a new
 * service finds it after a restart.
 */
package com.rt.hightec.framework.buildsystem.action;

import static org.junit.jupiter.api.Assertions.*;

import com.rt.hightec.framework.buildsystem.Fixture;
import com.rt.hightec.framework.buildsystem.project.active.ActiveProjectService;
import com.rt.hightec.framework.buildsystem.project.active.IActiveProjectStateListener;
import com.rt.hightec.framework.buildsystem.ui.explorer.HighTecProjectExplorer;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SetProjectActiveActionTest {

	@BeforeAll
	static void start() throws Exception {
		Fixture.start();
	}

	/** The action delegate as the host runs it: init, then selectionChanged with the project. */
	static IAction select(SetProjectActiveAction delegate, Object element) {
		// Enabled state is decided in selectionChanged, from a one-element tree selection or, for
		// null, the empty selection.
		IAction action = new Action("Set as Active Project") {
		};
		delegate.init(Fixture.window);
		delegate.setActivePart(action, null);
		delegate.selectionChanged(action, element == null ? TreeSelection.EMPTY : new TreeSelection(new TreePath(new Object[] { element })));
		return action;
	}

	@Test
	void runMakesTheProjectActiveTellsListenersRevealsItAndKeepsItForTheNextRun() throws Exception {
		Fixture.createProject("i7-first", "Default", true, false);
		Fixture.createProject("i7-second", "Default", true, false);
		HighTecProjectExplorer explorer = (HighTecProjectExplorer) Fixture.window.getActivePage().showView(HighTecProjectExplorer.VIEW_ID);
		List<IProject> told = new ArrayList<>();
		// Collects each project the service reports as newly active.
		IActiveProjectStateListener listener = told::add;
		ActiveProjectService.getInstance().getListeners().add(listener);

		SetProjectActiveAction delegate = new SetProjectActiveAction();
		IAction action = select(delegate, ResourcesPlugin.getWorkspace().getRoot().getProject("i7-first"));
		assertTrue(action.isEnabled());
		delegate.run(action);
		ActiveProjectService.getInstance().getListeners().remove(listener);

		IProject first = ResourcesPlugin.getWorkspace().getRoot().getProject("i7-first");
		assertEquals(List.of(first), told);
		told.clear(); // the service holds the handle weakly: the workspace root keeps it through a collection
		// With the project already active, the action disables itself for the same selection.
		assertFalse(action.isEnabled());
		// The explorer reveals the project later on the UI thread, so its selection is polled for
		// up to five seconds.
		assertTrue(Fixture.runUntil(() -> first.equals(((IStructuredSelection) explorer.getCommonViewer().getSelection()).getFirstElement()), 5000));
		// A forced collection checks that the active project is still resolved after the listener
		// list no longer holds it.
		System.gc();
		assertEquals(first, ActiveProjectService.getInstance().getActiveProject());
		Fixture.restart();
		// A fresh service reads the name back from the preferences written before the restart.
		assertEquals(first, new ActiveProjectService().getActiveProject());
		assertTrue(Files.readString(Fixture.workspaceFolder.toPath().resolve(".metadata/.plugins/com.rt.hightec.framework.common/preferences.ini"))
				.contains(ActiveProjectService.PERSITENT_STORE_KEY_PROJECTNAME + "=i7-first"));
	}

	@Test
	void disabledWithoutAProjectOrWithoutTheGlobalNature() throws Exception {
		IProject plain = ResourcesPlugin.getWorkspace().getRoot().getProject("i7-plain");
		// Created and opened directly rather than through Fixture, this project lacks the global
		// nature, so the action stays disabled.
		plain.create(null);
		plain.open(null);
		assertFalse(select(new SetProjectActiveAction(), plain).isEnabled());
		assertFalse(select(new SetProjectActiveAction(), null).isEnabled());
	}
}

/*
 * Drives the workbench action delegates that act on the active project rather than on the
 * selection: the build configuration menu, the project settings dialog, the debug launch and the
 * feedback mail. Each test makes a project active through the service, calls init,
 * selectionChanged and run as the host would, and then checks the enabled state, the workspace,
 * the launch manager or the texts of the dialog that opened. Any call that may open a modal dialog
 * is wrapped in answer, because run blocks inside that dialog's event loop.
 */
package com.rt.hightec.framework.buildsystem.action;

import static org.junit.jupiter.api.Assertions.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.rt.hightec.framework.buildsystem.Fixture;
import com.rt.hightec.framework.buildsystem.ToolchainFrameworkPlugin;
import com.rt.hightec.framework.buildsystem.project.active.ActiveProjectService;

import jakarta.mail.internet.MimeMessage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.*;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ActiveProjectActionsTest {
	/**
	 * Launch configuration attribute holding the program path; the debug dialog shows it as a tree
	 * row and the created launch stores it.
	 */
	private static final String PROGRAM = "org.eclipse.cdt.launch.PROGRAM_NAME";

	@BeforeAll
	static void start() throws Exception {
		Fixture.start();
	}

	/** The project (made on the Default board when missing), now the active one. */
	private static IProject active(String name) throws Exception {
		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		// A name ending in none is never created, so the service is given a handle to a missing
		// project; the tests use this for the no-project case.
		if (!p.exists() && !name.endsWith("none")) {
			Fixture.createProject(name, "Default", true, false);
		}
		ActiveProjectService.getInstance().setActiveProject(p);
		return p;
	}

	/** Runs the code and answers the dialog it opens with that button; returns the texts the dialog showed ("" without one). */
	private static String answer(Runnable run, String button) {
		// The poll re-arms itself every 100 ms until a dialog shell appears. The button press is
		// posted with asyncExec, so it runs after the texts are read and inside the dialog's own
		// event loop, where run is blocked.
		StringBuilder seen = new StringBuilder();
		Runnable[] poll = new Runnable[1];
		poll[0] = () -> {
			Shell d = Fixture.dialog();
			if (d == null) {
				Fixture.display.timerExec(100, poll[0]);
			} else {
				seen.append(d.getText()).append('\n');
				walk(d, seen);
				d.getDisplay().asyncExec(() -> Fixture.press(d, button));
			}
		};
		Fixture.display.timerExec(100, poll[0]);
		run.run();
		// Cancels a poll that is still pending when run opened no dialog, so it cannot fire during
		// a later test; seen then stays empty.
		Fixture.display.timerExec(-1, poll[0]);
		return seen.toString();
	}

	/**
	 * Appends the visible texts of the control tree depth first. Labels and text fields are taken
	 * whole, combo items go on one line joined by spaces, and list items go one per line. For
	 * trees only the second-level rows are taken, as first column = second column, for example
	 * Defined symbols (-D) = RUN_IN_RAM.
	 */
	private static void walk(Control c, StringBuilder seen) {
		if (c instanceof Label || c instanceof Text) {
			seen.append(c instanceof Label ? ((Label) c).getText() : ((Text) c).getText()).append('\n');
		} else if (c instanceof Combo) {
			seen.append(String.join(" ", ((Combo) c).getItems())).append('\n');
		} else if (c instanceof List) {
			seen.append(String.join("\n", ((List) c).getItems())).append('\n');
		} else if (c instanceof Tree) {
			for (TreeItem i : ((Tree) c).getItems()) {
				for (TreeItem o : i.getItems()) {
					seen.append(o.getText(0)).append(" = ").append(o.getText(1)).append('\n');
				}
			}
		}
		if (c instanceof Composite) {
			for (Control child : ((Composite) c).getChildren()) {
				walk(child, seen);
			}
		}
	}

	@Test
	void changeBuildConfigurationListsTheActiveProjectAndSavesTheChoice() throws Exception {
		// The other project is made active first and then replaced, so the selection below points
		// at a project that is no longer active; the menu must ignore the selection.
		IProject other = active("i9-other");
		IProject p = active("i9-config");
		ChangeBuildConfigBuildAction delegate = new ChangeBuildConfigBuildAction();
		IAction action = new Action("") {
		};
		delegate.init(Fixture.window);
		delegate.selectionChanged(action, new StructuredSelection(other));
		assertTrue(action.isEnabled());
		MenuItem[] items = delegate.getMenu(Fixture.window.getShell()).getItems();
		assertEquals(2, items.length);
		assertEquals("iRAM", items[0].getText());
		assertTrue(items[0].getSelection());
		// Simulates a radio choice of the second configuration: the old item is cleared before the
		// listener is notified, as a real click would do.
		items[0].setSelection(false);
		items[1].setSelection(true);
		items[1].notifyListeners(SWT.Selection, new Event());
		assertEquals("iROM", ManagedBuildManager.getBuildInfo(p).getConfigurationName());
		String id = ManagedBuildManager.getBuildInfo(p).getDefaultConfiguration().getId();
		// The choice must reach .cproject as the active configuration id, not only the in-memory
		// build info.
		assertTrue(Files.readString(p.getFile(".cproject").getLocation().toFile().toPath()).contains("active=\"" + id + "\""));
		// With a missing project active, the menu is empty and the action disables, even though a
		// project is selected.
		active("i9-none");
		assertEquals(0, delegate.getMenu(Fixture.window.getShell()).getItems().length);
		delegate.selectionChanged(action, new StructuredSelection(other));
		assertFalse(action.isEnabled());
	}

	@Test
	void projectSettingsShowsTheBuildSettingsOfTheActiveProject() throws Exception {
		active("i9-settings");
		ProjectSettingsAction delegate = new ProjectSettingsAction();
		IAction action = new Action("") {
		};
		delegate.init(Fixture.window);
		delegate.selectionChanged(action, StructuredSelection.EMPTY);
		assertTrue(action.isEnabled());
		// The dialog must show the project title, the configuration combo with both names and the
		// defined symbols of the first configuration.
		String seen = answer(() -> delegate.run(action), "Cancel");
		assertTrue(seen.contains("Properties for i9-settings\n"), seen);
		assertTrue(seen.contains("iRAM iROM\n") && seen.contains("Defined symbols (-D) = RUN_IN_RAM\n"), seen);
		IProject closed = ResourcesPlugin.getWorkspace().getRoot().getProject("i9-closed");
		// Created but never opened, so the active project exists, yet the action must still
		// disable.
		closed.create(null);
		ActiveProjectService.getInstance().setActiveProject(closed);
		delegate.selectionChanged(action, StructuredSelection.EMPTY);
		assertFalse(action.isEnabled());
		active("i9-none");
		delegate.selectionChanged(action, StructuredSelection.EMPTY);
		assertFalse(action.isEnabled());
		// Running while disabled opens no dialog, so answer returns an empty string.
		assertEquals("", answer(() -> delegate.run(action), "Cancel"));
	}

	@Test
	void debugCreatesLaunchesOrOffersTheConfigurationsOfTheActiveProject() throws Exception {
		IProject p = active("i9-debug");
		// A full build produces the elf in the active configuration folder, which the proposed
		// launch uses as its program.
		p.build(IncrementalProjectBuilder.FULL_BUILD, null);
		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
		DebugUIAction delegate = new DebugUIAction();
		IAction action = new Action("") {
		};
		int launches = manager.getLaunches().length;
		// No launch configuration exists yet, so a dialog proposes a new one; Cancel must neither
		// launch it nor save it.
		String seen = answer(() -> delegate.run(action), "Cancel");
		assertTrue(seen.contains(PROGRAM + " = iRAM/i9-debug.elf\n"), seen);
		assertTrue(seen.contains("targetconfig = generic_cortex_m3.cfg\n"), seen);
		assertEquals(launches, manager.getLaunches().length);
		assertFalse(new File(Fixture.workspaceFolder, ".metadata/.plugins/org.eclipse.debug.core/.launches/i9-debug.launch").exists());

		// Confirming creates and saves the configuration and starts exactly one launch in debug
		// mode.
		answer(() -> delegate.run(action), "OK");
		ILaunch[] after = manager.getLaunches();
		assertEquals(launches + 1, after.length);
		assertEquals("debug", after[launches].getLaunchMode());
		assertEquals("i9-debug", after[launches].getLaunchConfiguration().getAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", ""));
		assertEquals("iRAM/i9-debug.elf", after[launches].getLaunchConfiguration().getAttribute(PROGRAM, ""));
		assertEquals(ManagedBuildManager.getBuildInfo(p).getDefaultConfiguration().getId(),
				after[launches].getLaunchConfiguration().getAttribute("org.eclipse.cdt.launch.PROJECT_BUILD_CONFIG_ID_ATTR", ""));

		// Once the saved configuration exists, it is launched directly and no dialog opens.
		assertEquals("", answer(() -> delegate.run(action), "OK"));
		assertEquals(launches + 2, manager.getLaunches().length);
		assertEquals("i9-debug", manager.getLaunches()[launches + 1].getLaunchConfiguration().getName());

		// A second configuration for the same project, launched once by itself, makes the next run
		// offer both names; confirming adds the fourth launch.
		ILaunchConfigurationWorkingCopy second = delegate.detectLaunchConfigType().newInstance(null, "i9-debug-2");
		second.setAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", "i9-debug");
		DebugUITools.launch(second.doSave(), ILaunchManager.DEBUG_MODE);
		seen = answer(() -> delegate.run(action), "OK");
		assertTrue(seen.contains("i9-debug\n") && seen.contains("i9-debug-2\n"), seen);
		assertEquals(launches + 4, manager.getLaunches().length);
	}

	@Test
	void programIsTheOneElfOfTheActiveConfigurationFolder() throws Exception {
		IProject p = active("i9-program");
		DebugUIAction delegate = new DebugUIAction();
		// With no elf in the active configuration folder the name is empty. With exactly one elf
		// it is that file's path relative to the project, and with two it is empty again.
		assertEquals("", delegate.getActiveProgramName());
		p.getFolder("iRAM").create(true, true, null);
		p.getFile(new Path("iRAM/a.elf")).create(new ByteArrayInputStream(new byte[0]), true, null);
		assertEquals("iRAM/a.elf", delegate.getActiveProgramName());
		p.getFile(new Path("iRAM/b.elf")).create(new ByteArrayInputStream(new byte[0]), true, null);
		assertEquals("", delegate.getActiveProgramName());
	}

	@Test
	void mailGoesToTheHomeAddressOrTheErrorIsShown() throws Exception {
		MailAction delegate = new MailAction();
		IAction action = new Action("") {
		};
		delegate.init(Fixture.window);
		// A local GreenMail SMTP test server receives the feedback mail. It is stopped in finally,
		// so the second run below finds no server.
		GreenMail server = new GreenMail(ServerSetupTest.SMTP);
		server.start();
		MimeMessage[] mails;
		try {
			delegate.run(action);
			server.waitForIncomingEmail(5000, 1);
			mails = server.getReceivedMessages();
		} finally {
			server.stop();
		}
		assertEquals(1, mails.length);
		assertEquals("support@localhost", mails[0].getAllRecipients()[0].toString());
		assertEquals("HighTec build system feedback", mails[0].getSubject());
		assertEquals("Please describe your question or problem here.", GreenMailUtil.getBody(mails[0]).trim());
		String error = ToolchainFrameworkPlugin.getDefault().getLanguageProperties().getProperty("mail.error");
		// With the server stopped, sending fails and the action shows the mail.error text from the
		// plugin's language properties in a dialog.
		assertTrue(answer(() -> delegate.run(action), "OK").contains(error + "\n"));
	}
}

/*
 * Builds and rebuilds the active project, which references a library project, through the
 * workbench action delegates and records what happens. A build event listener registered for both
 * actions logs every PRE and POST event with its target and project, and can add an error for one
 * chosen project. A start/stop listener logs resource counts. The run helper starts an action,
 * answers its save dialog by timer and waits for jobs, so each test then compares the log, the
 * files on disk and any dialogs. Shared state is reset after every test.
 */
package com.rt.hightec.framework.buildsystem.action;

import static org.junit.jupiter.api.Assertions.*;

import com.rt.hightec.framework.buildsystem.Fixture;
import com.rt.hightec.framework.buildsystem.ToolchainFrameworkPlugin;
import com.rt.hightec.framework.buildsystem.project.active.ActiveProjectService;
import com.rt.hightec.framework.buildsystem.project.converter.convert.ProjectConverterService;
import com.rt.hightec.framework.buildsystem.project.event.AbstractBuildEventListener;
import com.rt.hightec.framework.buildsystem.project.event.BuildEvent;
import com.rt.hightec.framework.common.CommonFrameworkPlugin;
import com.rt.hightec.framework.common.core.system.HTStatus;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Build and rebuild of the active project: saving, project order, events, listeners, errors. */
class BuildActionsTest {

	/**
	 * Created once for all tests; app references lib, so a build of app covers both, with lib
	 * first.
	 */
	static IProject lib, app;
	/**
	 * Synchronized because the listeners add to it from the build while the test thread reads it.
	 */
	static final List<String> log = Collections.synchronizedList(new ArrayList<>());
	/**
	 * Name of the project whose build events report an error; null reports none.
	 */
	static String failFor;

	@BeforeAll
	static void setUp() throws Exception {
		Fixture.start();
		lib = Fixture.createProject("i8-lib", "Default", true, true);
		app = Fixture.createProject("i8-app", "Default", true, false);
		IProjectDescription d = app.getDescription();
		d.setReferencedProjects(new IProject[] { lib });
		app.setDescription(d, null);
		ActiveProjectService.getInstance().setActiveProject(app);
		ToolchainFrameworkPlugin.getDefault().getBuildEventService().addBuildListener(
				new BuildEvent.BUILD_TRIGGER[] { BuildEvent.BUILD_TRIGGER.BUILD_ACTION, BuildEvent.BUILD_TRIGGER.REBUILD_ACTION },
				new BuildEvent.BUILD_EVENT[] { BuildEvent.BUILD_EVENT.PRE, BuildEvent.BUILD_EVENT.POST }, new AbstractBuildEventListener() {
					public void fireBuild(BuildEvent e, HTStatus status, IProgressMonitor m) {
						String p = e.getBuildResource().getName();
						log.add(e.getBuildEvent() + " " + e.getBuildTarget() + " " + p);
						if (p.equals(failFor)) {
							// This error child in the shared status is what stops the remaining
							// projects, as the error test checks.
							status.addChildren(HTStatus.error("t", "i8 failure", "t"));
						}
					}

					public int getPriorisation() {
						return 20;
					}
				});
		ToolchainFrameworkPlugin.getDefault().addStartStopListener(startStop);
	}

	static final IBuildStartStopListener startStop = new IBuildStartStopListener() {
		public void startBuild(IResource[] r) {
			log.add("start " + r.length);
		}

		public void finishBuild(IResource[] r) {
			log.add("finish " + r.length);
		}
	};

	@AfterEach
	void reset() {
		// Setting the always-save preference back to false makes the next test's build ask again.
		failFor = null;
		log.clear();
		CommonFrameworkPlugin.getDefault().getPreferenceStore().putValue("save.dirty.files.before.build.always", "false");
	}

	/** Runs the action as the workbench does, pressing the buttons (none: Cancel) in a save dialog it opens. */
	static void run(AbstractBuildUIAction delegate, String... buttons) {
		boolean[] asked = new boolean[1];
		Runnable answer = () -> {
			// Records whether a dialog was open 300 ms after start; with no buttons given, Cancel
			// is still pressed.
			asked[0] = Fixture.dialog() != null;
			for (String b : buttons.length > 0 ? buttons : new String[] { "Cancel" }) {
				Fixture.press(Fixture.dialog(), b);
			}
		};
		Fixture.display.timerExec(300, answer);
		Action action = new Action("build") {
		};
		delegate.init(Fixture.window);
		delegate.selectionChanged(action, StructuredSelection.EMPTY);
		assertTrue(action.isEnabled());
		delegate.run(action);
		Fixture.display.timerExec(-1, answer);
		assertEquals(buttons.length > 0, asked[0], "save dialog");
		// The build runs in jobs, so the log and the artifacts are complete only after the jobs
		// finish.
		Fixture.waitForJobs();
	}

	static StyledText editMain() throws Exception {
		IFile f = app.getFile("src/main.c");
		StyledText text = Fixture.window.getActivePage().openEditor(new org.eclipse.ui.part.FileEditorInput(f), "org.eclipse.ui.DefaultTextEditor")
				.getAdapter(StyledText.class);
		// The nanoTime suffix makes each edit differ from the file on disk, so the editor is dirty
		// and a save can be checked by comparing texts.
		text.setText(text.getText() + "\nint i8" + System.nanoTime() + ";\n");
		return text;
	}

	static String onDisk(IProject p, String path) throws Exception {
		return new String(p.getFile(path).getContents().readAllBytes(), StandardCharsets.UTF_8);
	}

	static File artifact(IProject p, String ext) {
		// Path is project location, then active configuration name, then project name plus
		// extension; for app with iRAM active and elf, that is location/iRAM/i8-app.elf.
		return p.getLocation().append(ManagedBuildManager.getBuildInfo(p).getConfigurationName()).append(p.getName() + "." + ext).toFile();
	}

	@Test
	void buildSavesAndBuildsReferencedProjectFirst() throws Exception {
		StyledText text = editMain();
		run(new BuildActiveProjectAction(), "OK");
		assertEquals(text.getText(), onDisk(app, "src/main.c"));
		// Start and finish wrap the whole run once with two resources, and lib's PRE and POST both
		// come before app's.
		assertEquals(List.of("start 2", "PRE ALL i8-lib", "POST ALL i8-lib", "PRE ALL i8-app", "POST ALL i8-app", "finish 2"), log);
		assertTrue(artifact(lib, "a").isFile());
		assertTrue(artifact(app, "elf").isFile());
		// A successful build leaves no converter problem markers anywhere in app.
		assertEquals(0, app.findMarkers(ProjectConverterService.PROBLEM_MARKER_ID, true, IResource.DEPTH_INFINITE).length);
	}

	@Test
	void cancelBuildsNothingAndAlwaysSaveIsRemembered() throws Exception {
		StyledText text = editMain();
		run(new BuildActiveProjectAction(), "Cancel");
		assertEquals(List.of(), log);
		// Cancel on the save dialog skips the build as well and leaves the edit unsaved.
		assertNotEquals(text.getText(), onDisk(app, "src/main.c"));

		// Ticking the always-save box before OK stores the preference, which must outlive the
		// restart.
		run(new BuildActiveProjectAction(), "Always save modified resources before building", "OK");
		assertEquals(text.getText(), onDisk(app, "src/main.c"));
		Fixture.restart();
		// The start/stop listener is added again after the restart. The third run passes no
		// buttons, so it asserts that no dialog appears, yet the edit is saved.
		ToolchainFrameworkPlugin.getDefault().addStartStopListener(startStop);
		text = editMain();
		run(new BuildActiveProjectAction());
		assertEquals(text.getText(), onDisk(app, "src/main.c"));
		// The log is not cleared within this test and the Cancel run added nothing, so the twelve
		// entries are six from each of the two builds.
		assertEquals(12, log.size());
	}

	@Test
	void rebuildCleansThenBuildsFull() throws Exception {
		run(new BuildActiveProjectAction());
		File elf = artifact(app, "elf");
		long built = elf.lastModified();
		// Waits over a second so the elf's modification time can differ even at one-second
		// resolution.
		Thread.sleep(1100);
		log.clear();
		run(new RebuildActiveProjectAction());
		// A rebuild cleans both projects in build order, then builds both in full, all inside one
		// start/finish pair.
		assertEquals(List.of("start 2", "PRE CLEAN i8-lib", "POST CLEAN i8-lib", "PRE CLEAN i8-app", "POST CLEAN i8-app", "PRE ALL i8-lib",
				"POST ALL i8-lib", "PRE ALL i8-app", "POST ALL i8-app", "finish 2"), log);
		assertTrue(elf.lastModified() > built);
	}

	@Test
	void errorStopsLaterProjectsAndIsShown() throws Exception {
		failFor = "i8-lib";
		run(new BuildActiveProjectAction());
		// The error is shown asynchronously, so the test waits up to five seconds for the dialog.
		assertTrue(Fixture.runUntil(() -> Fixture.dialog() != null, 5000));
		Shell dialog = Fixture.dialog();
		assertEquals("Build project (incremental)", dialog.getText());
		// The status tree is reached by position: first child of the first child of the dialog's
		// first child. The error is its last item.
		Tree tree = (Tree) ((Composite) ((Composite) dialog.getChildren()[0]).getChildren()[0]).getChildren()[0];
		assertEquals("i8 failure", tree.getItem(tree.getItemCount() - 1).getText());
		dialog.close();
		// After lib's PRE error, neither lib's POST nor any app event happens, but finish is still
		// logged.
		assertEquals(List.of("start 2", "PRE ALL i8-lib", "finish 2"), log);
	}

	@Test
	void exceptionEndsTheRebuild() throws Exception {
		File folder = artifact(lib, "a").getParentFile();
		// Replacing lib's configuration output folder with a plain file of the same name makes the
		// clean fail inside the rebuild.
		new ProcessBuilder("rm", "-rf", folder.getPath()).start().waitFor();
		assertTrue(folder.createNewFile());
		int[] dialogs = new int[1];
		// Re-arms itself every 100 ms, closing and counting each dialog that appears.
		Runnable closer = new Runnable() {
			public void run() {
				if (Fixture.dialog() != null) {
					dialogs[0]++;
					Fixture.dialog().close();
				}
				Fixture.display.timerExec(100, this);
			}
		};
		try {
			run(new RebuildActiveProjectAction());
			closer.run();
			// Only pumps events for three seconds, so late dialogs are still closed and counted.
			Fixture.runUntil(() -> false, 3000);
		} finally {
			Fixture.display.timerExec(-1, closer);
			folder.delete();
		}
		// Exactly one dialog, and a log that stops after lib's PRE CLEAN, show the failure ended
		// the whole rebuild.
		assertEquals(1, dialogs[0]);
		assertEquals(List.of("start 2", "PRE CLEAN i8-lib", "finish 2"), log);
	}
}

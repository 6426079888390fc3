/*
 * Exercises the build path that goes through HighTecCommandLauncher and the makefile it runs. A
 * COMMANDLAUNCHER listener registered once for the whole class logs every PRE and POST event into
 * the shared log, records whether the binary exists, and adds an error while fail is set. One test
 * checks that pre- and post-build steps are replaced in the generated makefile and that events
 * come around make. Another runs a project's own makefile. The last calls the launcher directly
 * for its make path, target detection, environment and stop on a PRE error.
 */
package com.rt.hightec.framework.buildsystem.project.makefile;

import static org.junit.jupiter.api.Assertions.*;

import com.rt.hightec.framework.buildsystem.Fixture;
import com.rt.hightec.framework.buildsystem.ToolchainFrameworkPlugin;
import com.rt.hightec.framework.buildsystem.project.event.AbstractBuildEventListener;
import com.rt.hightec.framework.buildsystem.project.event.BuildEvent;
import com.rt.hightec.framework.common.core.system.HTStatus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The managed build through the plug-in's makefile generator and command launcher. */
class ManagedBuildTest {

	/**
	 * Created in setUp and used by the listener, so it must be set before any build.
	 */
	static IProject project;
	/**
	 * Filled by the listener and cleared by each test before the step it checks.
	 */
	static final List<String> log = Collections.synchronizedList(new ArrayList<>());
	/**
	 * While true, the listener adds an error status; the test that sets it resets it in finally,
	 * because the listener stays registered.
	 */
	static boolean fail;
	/**
	 * Overwritten on every event, so after a build it tells whether the binary existed at the last
	 * event.
	 */
	static boolean elfAtPost;

	@BeforeAll
	static void setUp() throws Exception {
		Fixture.start();
		project = Fixture.createProject("i8-steps", "Default", true, false);
		ToolchainFrameworkPlugin.getDefault().getBuildEventService().addBuildListener(new BuildEvent.BUILD_TRIGGER[] { BuildEvent.BUILD_TRIGGER.COMMANDLAUNCHER },
				new BuildEvent.BUILD_EVENT[] { BuildEvent.BUILD_EVENT.PRE, BuildEvent.BUILD_EVENT.POST }, new AbstractBuildEventListener() {
					public void fireBuild(BuildEvent e, HTStatus status, IProgressMonitor m) {
						log.add(e.getBuildEvent() + " " + e.getBuildTarget() + " " + e.getBuildResource().getName() + " " + e.getConfig().getName());
						// Looks for the binary in the folder named after the event's
						// configuration.
						elfAtPost = project.getLocation().append(e.getConfig().getName() + "/i8-steps.elf").toFile().isFile();
						if (fail) {
							status.addChildren(HTStatus.error("t", "i8 stop", "t"));
						}
					}

					public int getPriorisation() {
						// The number does not take part in these tests, since this is the only
						// listener they rely on.
						return 30;
					}
				});
	}

	@Test
	void freeVersionReplacesBuildStepsAndLauncherSendsEvents() throws Exception {
		IConfiguration cfg = ManagedBuildManager.getBuildInfo(project).getDefaultConfiguration();
		// Both steps would create files if they ran; the asserts below show that they don't.
		cfg.setPrebuildStep("touch pre-ran");
		cfg.setPostbuildStep("touch post-ran");
		log.clear();
		project.build(IncrementalProjectBuilder.FULL_BUILD, new NullProgressMonitor());
		File dir = project.getLocation().append(cfg.getName()).toFile();
		String makefile = Files.readString(new File(dir, "makefile").toPath());
		// The generated makefile carries these notes in place of the steps, and no touch command.
		assertTrue(makefile.contains("Pre-build steps are not supported by this build system."), makefile);
		assertTrue(makefile.contains("Post-build steps are not supported by this build system."), makefile);
		assertFalse(makefile.contains("touch"), makefile);
		assertTrue(new File(dir, "i8-steps.elf").isFile());
		assertFalse(new File(dir, "pre-ran").exists() || new File(dir, "post-ran").exists());
		// One build through the launcher gives exactly one PRE and one POST, both with target ALL.
		assertEquals(List.of("PRE ALL i8-steps " + cfg.getName(), "POST ALL i8-steps " + cfg.getName()), log);
		assertTrue(elfAtPost, "POST comes once make has linked");
	}

	@Test
	void makefileProjectRunsItsOwnMakefileInTheProjectFolder() throws Exception {
		// The fifth argument true gives a project built by the makefile written next, run in the
		// project folder.
		IProject own = Fixture.createProject("i15-make", "Default", true, false, true);
		File built = own.getLocation().append("built").toFile();
		Files.writeString(own.getLocation().append("makefile").toFile().toPath(), "all:\n\ttouch built\nclean:\n\trm -f built\n");
		own.build(IncrementalProjectBuilder.FULL_BUILD, new NullProgressMonitor());
		assertTrue(built.isFile());
		// No configuration folder is created, because no makefile is generated.
		assertFalse(own.getLocation().append(ManagedBuildManager.getBuildInfo(own).getConfigurationName()).toFile().exists());
		// A clean build runs the makefile's clean target, which removes the file.
		own.build(IncrementalProjectBuilder.CLEAN_BUILD, new NullProgressMonitor());
		assertFalse(built.exists());
	}

	@Test
	void launcherUsesToolchainMakeAddsIdeMarkerAndStopsOnPreError() throws Exception {
		HighTecCommandLauncher launcher = new HighTecCommandLauncher();
		launcher.setProject(project);
		String home = System.getenv("ARM_HOME");
		// A bare "make" resolves to the make under ARM_HOME; an absolute path is kept as given.
		assertEquals(new Path(home + "/bin/make"), launcher.detectMakeToUse(new Path("make")));
		assertEquals(new Path("/usr/bin/make"), launcher.detectMakeToUse(new Path("/usr/bin/make")));
		// The target comes from the arguments, skipping flags such as -k.
		assertEquals(BuildEvent.BUILD_TARGET.CLEAN, launcher.detectBuildTarget(new String[] { "-k", "clean" }));
		assertEquals(BuildEvent.BUILD_TARGET.POST_BUILD, launcher.detectBuildTarget(new String[] { "post-build" }));

		File dir = Files.createTempDirectory("i8make").toFile();
		// $$ escapes the dollar for make, so the shell prints the USE_IN_IDE variable of the
		// process environment.
		Files.writeString(new File(dir, "makefile").toPath(), "clean:\n\t@echo IDE=$$USE_IN_IDE\n");
		// The environment holds only PATH, so the IDE variable seen in the output must come from
		// the launcher.
		String[] env = { "PATH=" + System.getenv("PATH") };
		log.clear();
		assertNotNull(launcher.execute(new Path("make"), new String[] { "clean" }, env, new Path(dir.getPath()), new NullProgressMonitor()));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Waiting for the process is what lets the POST event fire, so two log entries exist only
		// after this call.
		launcher.waitAndRead(out, out, new NullProgressMonitor());
		assertEquals("IDE=ONLY_USE_IN_IDE", out.toString(StandardCharsets.UTF_8).trim());
		assertEquals(2, log.size());
		assertTrue(log.get(0).startsWith("PRE CLEAN"));

		fail = true;
		try {
			log.clear();
			// An error added in PRE makes execute return null without running make, with the
			// listener's message as the error and only the PRE event logged.
			assertNull(launcher.execute(new Path("make"), new String[] { "clean" }, env, new Path(dir.getPath()), new NullProgressMonitor()));
			assertTrue(launcher.getErrorMessage().contains("i8 stop"), launcher.getErrorMessage());
			assertEquals(1, log.size());
		} finally {
			fail = false;
		}
	}
}

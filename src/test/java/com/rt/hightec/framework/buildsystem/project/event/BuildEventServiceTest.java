/*
 * Registers two build listeners with the plug-in's BuildEventService and runs full builds to check
 * which events reach them and in what order. One listener covers INTERNAL and COMMANDLAUNCHER
 * triggers for both PRE and POST at priority 5. The other covers only COMMANDLAUNCHER PRE at
 * priority 1 and can add an error to the status. The first build checks that this error stops the
 * build; the second checks the full sequence once it is turned off.
 */
package com.rt.hightec.framework.buildsystem.project.event;

import static com.rt.hightec.framework.buildsystem.project.event.BuildEvent.BUILD_EVENT.POST;
import static com.rt.hightec.framework.buildsystem.project.event.BuildEvent.BUILD_EVENT.PRE;
import static com.rt.hightec.framework.buildsystem.project.event.BuildEvent.BUILD_TRIGGER.COMMANDLAUNCHER;
import static com.rt.hightec.framework.buildsystem.project.event.BuildEvent.BUILD_TRIGGER.INTERNAL;
import static org.junit.jupiter.api.Assertions.*;

import com.rt.hightec.framework.buildsystem.Fixture;
import com.rt.hightec.framework.buildsystem.ToolchainFrameworkPlugin;
import com.rt.hightec.framework.buildsystem.project.manage.HTProjectInformations;
import com.rt.hightec.framework.common.core.system.HTStatus;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.IProgressMonitor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BuildEventServiceTest {

	@BeforeAll
	static void start() throws Exception {
		Fixture.start();
	}

	@Test
	void listenersFireByTriggerEventAndPriority() throws Exception {
		IProject p = Fixture.createProject("i10-events", "Default", true, false);
		// Records each event as trigger, event, target and configuration name, filtered to this
		// project so builds of other projects don't add lines.
		String config = new HTProjectInformations(p).getActiveConfigurationName();
		BuildEventService service = ToolchainFrameworkPlugin.getDefault().getBuildEventService();
		List<String> fired = new ArrayList<>();
		// A one-element array so the anonymous listener can read a flag that the test changes
		// between builds.
		boolean[] stop = { true };
		// The count is taken first because listeners from other tests may already be registered.
		int before = service.getBuildListenerCount(COMMANDLAUNCHER, POST);
		service.addBuildListener(new BuildEvent.BUILD_TRIGGER[] { INTERNAL, COMMANDLAUNCHER }, new BuildEvent.BUILD_EVENT[] { PRE, POST }, new AbstractBuildEventListener() {
			@Override
			public void fireBuild(BuildEvent event, HTStatus status, IProgressMonitor monitor) {
				if (event.getBuildResource().equals(p)) {
					fired.add(event.getBuildTrigger() + " " + event.getBuildEvent() + " " + event.getBuildTarget() + " " + event.getConfig().getName());
				}
			}

			@Override
			public int getPriorisation() {
				return 5;
			}
		});
		service.addBuildListener(COMMANDLAUNCHER, PRE, new AbstractBuildEventListener() {
			@Override
			public void fireBuild(BuildEvent event, HTStatus status, IProgressMonitor monitor) {
				if (event.getBuildResource().equals(p)) {
					fired.add("first");
					if (stop[0]) {
						status.addChildren(HTStatus.error("i10", "stopped", "i10"));
					}
				}
			}

			@Override
			public int getPriorisation() {
				return 1;
			}
		});
		// Only the first listener covers COMMANDLAUNCHER POST, so that count grows by exactly one.
		assertEquals(before + 1, service.getBuildListenerCount(COMMANDLAUNCHER, POST));

		p.build(IncrementalProjectBuilder.FULL_BUILD, null);
		String target = " ALL " + config;
		// The priority 1 listener fires before the priority 5 one for COMMANDLAUNCHER PRE, so a
		// lower number runs first. Its error means no COMMANDLAUNCHER POST and no binary, but
		// INTERNAL POST still fires. INTERNAL events carry the target UNKNOWN, while the
		// launcher's carry ALL.
		assertEquals(List.of("INTERNAL PRE UNKNOWN " + config, "first", "COMMANDLAUNCHER PRE" + target, "INTERNAL POST UNKNOWN " + config), fired);
		assertFalse(p.getFile(config + "/i10-events.elf").exists());
		fired.clear();
		stop[0] = false;
		p.build(IncrementalProjectBuilder.FULL_BUILD, null);
		// subList(1, 4) skips the INTERNAL PRE entry at index 0 and checks indices 1 to 3; with
		// the error off, COMMANDLAUNCHER POST follows and the binary is linked.
		assertEquals(List.of("first", "COMMANDLAUNCHER PRE" + target, "COMMANDLAUNCHER POST" + target), fired.subList(1, 4));
		assertTrue(p.getFile(config + "/i10-events.elf").exists());
	}
}

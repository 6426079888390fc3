/*
 * Checks when a change to the linker script ld/irom.ld marks tools for rebuild. Rewriting the same
 * content with a newer timestamp must mark nothing, while new content must mark the linker of iRAM
 * and of iROM. A change made while the workspace is down is reported after the next restart, and
 * only once.
 */
package com.rt.hightec.framework.buildsystem.project.rebuild;

import static org.junit.jupiter.api.Assertions.*;

import com.rt.hightec.framework.buildsystem.Fixture;
import com.rt.hightec.framework.buildsystem.extension.Prototypes;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.Test;

/** A changed linker script seen by the workspace marks the linkers of every configuration for rebuild. */
class RebuildTriggerTest {

	/** The tools marked for rebuild; clears the marks. */
	static String marked(IProject p) throws Exception {
		// Entries follow configuration order, then tool order, as "iRAM linker iROM linker"; a
		// marked non-linker shows as "other", so each assertion also proves no other tool was
		// marked.
		StringBuilder s = new StringBuilder();
		for (IConfiguration c : ManagedBuildManager.getBuildInfo(p).getManagedProject().getConfigurations()) {
			for (ITool t : c.getTools()) {
				if (t.needsRebuild()) {
					s.append(c.getName()).append(Prototypes.isLinker(t) ? " linker " : " other ");
					t.setRebuildState(false);
				}
			}
		}
		return s.toString().trim();
	}

	@Test
	void changedLinkerScriptMarksLinkersUnchangedMarksNothing() throws Exception {
		Fixture.start();
		IProject p = Fixture.createProject("i8-ld", "Default", true, false);
		File script = p.getFile("ld/irom.ld").getLocation().toFile();
		String content = Files.readString(script.toPath());
		// Discards the marks left by project creation, so only later changes count.
		marked(p);

		// Same content, newer timestamp: the refresh sees a modified file, yet no mark is
		// expected.
		Files.writeString(script.toPath(), content);
		// The clock is pushed forward so the refresh notices the file even when written within the
		// same second.
		script.setLastModified(script.lastModified() + 5000);
		p.refreshLocal(IResource.DEPTH_INFINITE, null);
		assertEquals("", marked(p));

		Files.writeString(script.toPath(), content + "\n/* changed */\n");
		// 10000 ms keeps this timestamp beyond the 5000 ms bump above.
		script.setLastModified(script.lastModified() + 10000);
		p.refreshLocal(IResource.DEPTH_INFINITE, null);
		assertEquals("iRAM linker iROM linker", marked(p));
	}

	@Test
	void linkerScriptChangedWhileClosedMarksTheLinkersOnTheNextRunOnly() throws Exception {
		Fixture.start();
		IProject created = Fixture.createProject("i14-ld", "Default", true, false);
		File script = created.getFile("ld/irom.ld").getLocation().toFile();
		marked(created);
		// Changed with no refresh, so only the restart can pick it up.
		Files.writeString(script.toPath(), Files.readString(script.toPath()) + "\n/* changed */\n");
		Fixture.restart();
		// A fresh handle is fetched from the restarted workspace.
		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject("i14-ld");
		assertEquals("iRAM linker iROM linker", marked(p));
		// A second restart with no further change must report nothing.
		Fixture.restart();
		assertEquals("", marked(p));
	}
}

/*
 * Checks that the qualified name for a target configuration file key puts the key lowercased into
 * the qualifier and uppercased into the local name. A persistent project property stored under
 * that name must survive a workspace restart and be found again through the same key written in a
 * different case.
 */
package com.rt.hightec.framework.buildsystem;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.QualifiedName;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ToolchainFrameworkPluginTest {

	@BeforeAll
	static void start() throws Exception {
		Fixture.start();
	}

	@Test
	void targetConfigurationNamesKeepProjectPropertiesAcrossRuns() throws Exception {
		QualifiedName name = ToolchainFrameworkPlugin.getQualifiedConfigFileName("Path");
		assertEquals(new QualifiedName("com.rt.hightec.framework.buildsystem.targetconfig.path", "targetconfig_PATH"), name);
		Fixture.createProject("i10-qualified", "Default", true, false).setPersistentProperty(name, "board.cfg");
		Fixture.restart();
		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject("i10-qualified");
		assertEquals("board.cfg", p.getPersistentProperty(ToolchainFrameworkPlugin.getQualifiedConfigFileName("path")));
	}
}

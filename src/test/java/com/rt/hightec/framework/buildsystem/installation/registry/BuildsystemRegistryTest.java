/*
 * Checks that a newly created BuildsystemRegistry maps the ARM nature id, an ARM project and an
 * ArmProjectNature instance to one shared ArmBuildsystem object. It also checks that the registry
 * gives null for a project or nature id that has no build system, lists "ARM" among installed
 * names, and keeps its first entry when the same nature is added again.
 */
package com.rt.hightec.framework.buildsystem.installation.registry;

import static org.junit.jupiter.api.Assertions.*;

import com.rt.hightec.framework.buildsystem.Fixture;
import com.rt.hightec.framework.buildsystem.arm.ArmBuildsystem;
import com.rt.hightec.framework.buildsystem.arm.ArmProjectNature;
import com.rt.hightec.framework.buildsystem.installation.buildsystem.IHighTecBuildsystem;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BuildsystemRegistryTest {

	@BeforeAll
	static void start() throws Exception {
		Fixture.start();
	}

	@Test
	void buildsystemsAreFoundByProjectAndNature() throws Exception {
		IProject arm = Fixture.createProject("i10-registry", "Default", true, false);
		// A project created and opened with no natures, so getBuildsystemForProject has nothing to
		// match and must give null.
		IProject plain = ResourcesPlugin.getWorkspace().getRoot().getProject("i10-plain");
		plain.create(null);
		plain.open(null);
		BuildsystemRegistry registry = BuildsystemRegistry.createInstance();
		IHighTecBuildsystem buildsystem = registry.getBuildsystemForNature(ArmProjectNature.NATURE_ID);
		assertTrue(buildsystem instanceof ArmBuildsystem);
		// assertSame, not assertEquals: lookup by project and by nature instance must reach the
		// very object the nature id returned.
		assertSame(buildsystem, registry.getBuildsystemForProject(arm));
		assertSame(buildsystem, registry.getBuildsystemForNature(new ArmProjectNature()));
		assertNull(registry.getBuildsystemForProject(plain));
		assertNull(registry.getBuildsystemForNature("i10.no.nature"));
		assertTrue(List.of(registry.getInstalledBuildsystemNames()).contains("ARM"));
		// Registers a second ArmBuildsystem for a nature already known; the next line proves the
		// first registration is kept, not replaced.
		registry.addBuildSystem(new ArmProjectNature(), new ArmBuildsystem());
		assertSame(buildsystem, registry.getBuildsystemForNature(ArmProjectNature.NATURE_ID));
	}
}

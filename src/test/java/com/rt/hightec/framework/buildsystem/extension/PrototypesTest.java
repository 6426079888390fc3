/*
 * Classifies the tools of managed-build configurations by the prototype tool they derive from, for
 * an application project and a library project, and checks the compiler and linker predicates on
 * the same tools. Editing a library's .cproject to a tool id outside the known prototypes and
 * reloading the project makes classification throw.
 */
package com.rt.hightec.framework.buildsystem.extension;

import static com.rt.hightec.framework.buildsystem.extension.Prototypes.PrototypTool.*;
import static org.junit.jupiter.api.Assertions.*;

import com.rt.hightec.framework.buildsystem.Fixture;
import com.rt.hightec.framework.buildsystem.project.manage.HTProjectInformations;
import com.rt.hightec.framework.buildsystem.project.manage.HTProjectManagerTest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PrototypesTest {

	@BeforeAll
	static void start() throws Exception {
		Fixture.start();
	}

	/**
	 * Returns the kinds in the configuration's tool order and throws on the first tool that
	 * matches no prototype.
	 */
	static List<Prototypes.PrototypTool> kinds(ITool[] tools) throws ExtensionException {
		List<Prototypes.PrototypTool> kinds = new ArrayList<>();
		for (ITool tool : tools) {
			kinds.add(Prototypes.getPrototypTool(tool));
		}
		return kinds;
	}

	@Test
	void toolsAreClassifiedByTheirUrTool() throws Exception {
		ITool[] cpp = new HTProjectInformations(Fixture.createProject("i10-tools", "Default", false, false)).getConfigurations()[0].getTools();
		assertEquals(List.of(COMPILER_C, COMPILER_CPP, ASSEMBLER, LINKER_CPP), kinds(cpp));
		IProject lib = Fixture.createProject("i10-tools-lib", "Default", true, true);
		assertEquals(List.of(COMPILER_C, ASSEMBLER, ARCHIVER), kinds(new HTProjectInformations(lib).getConfigurations()[0].getTools()));

		assertEquals(Prototypes.PROTOTYPE_COMPILER_CPP_ID, Prototypes.getUrTool(cpp[1]).getId());
		assertTrue(COMPILER_CPP.match(cpp[1]) && !UUR_COMPILER.match(cpp[1]));
		// For the C++ compiler and the linker, the boolean overloads agree with the plain form
		// when passed false and disagree when passed true.
		assertTrue(Prototypes.isCompiler(cpp[0]) && Prototypes.isCompiler(cpp[1], false) && !Prototypes.isCompiler(cpp[1], true));
		assertFalse(Prototypes.isCompiler(cpp[2]) || Prototypes.isLinker(cpp[2]));
		assertTrue(Prototypes.isLinker(cpp[3]) && Prototypes.isLinker(cpp[3], false) && !Prototypes.isLinker(cpp[3], true));

		Path cproject = lib.getLocation().append(".cproject").toFile().toPath();
		// The archiver's id is replaced on disk and the project reloaded, so the third tool comes
		// back derived from an unknown prototype.
		Files.writeString(cproject, Files.readString(cproject).replace("buildsystem.arm.library.archiver", "buildsystem.powerpc.archiver"));
		ITool old = HTProjectManagerTest.reload(lib).getConfigurations()[0].getTools()[2];
		assertThrows(ExtensionException.class, () -> Prototypes.getPrototypTool(old));
	}
}

/*
 * Exercises the static helpers on the first configuration of a new project: option lookup on a
 * tool by base id, lookup by context, resolving the toolchain from a tool or from the toolchain
 * itself, and building paths with workspace and project macros.
 */
package com.rt.hightec.framework.buildsystem.statics;

import static org.junit.jupiter.api.Assertions.*;

import com.rt.hightec.framework.buildsystem.Fixture;
import com.rt.hightec.framework.buildsystem.extension.Prototypes;
import com.rt.hightec.framework.buildsystem.project.manage.HTProjectInformations;

import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StaticsTest {

	@BeforeAll
	static void start() throws Exception {
		Fixture.start();
	}

	@Test
	void optionsToolchainsAndMacrosOfAProject() throws Exception {
		IProject p = Fixture.createProject("i10-statics", "Default", true, false);
		IConfiguration cfg = new HTProjectInformations(p).getConfigurations()[0];
		// The first tool is taken to be the compiler, since the compiler include option is
		// expected on it.
		ITool compiler = cfg.getTools()[0];
		String includes = Prototypes.PROTOTYPE_COMPILER_ID + ".include.paths";
		assertEquals(includes, OptionManipulatingStatics.getOption(compiler, includes).getBaseId());
		// A lookup for an option the tool does not have throws instead of returning null.
		assertThrows(OptionNotFoundException.class, () -> OptionManipulatingStatics.getOption(compiler, Prototypes.PROTOTYPE_LINKER_ID + ".script"));
		// The context lookup finds exactly the one include option found by id.
		assertEquals(List.of(OptionManipulatingStatics.getOption(compiler, includes)),
				OptionManipulatingStatics.getAllOptionByContext(compiler, "com.rt.hightec.framework.buildsystem.context.include.paths"));
		// The toolchain carries no option of this context, so the result is an empty list, not
		// null.
		assertEquals(List.of(), OptionManipulatingStatics.getAllOptionByContext(cfg.getToolChain(), "com.rt.hightec.framework.buildsystem.context.include.paths"));

		assertSame(cfg.getToolChain(), HTCOption.getToolchain(compiler));
		// Given a toolchain, it is returned unchanged.
		assertSame(cfg.getToolChain(), HTCOption.getToolchain(cfg.getToolChain()));

		// A workspace-relative path is wrapped in workspace_loc with a leading slash.
		assertEquals("${workspace_loc:/src/a.c}", Macros.createPathWithWorkspaceMacro("src/a.c"));
		assertEquals("${ProjDirPath}/src/main.c", Macros.convertToProjectPath(p.getFile("src/main.c")));
		// A path outside the project is returned unchanged, while a project file gets the
		// ${ProjDirPath} prefix.
		assertEquals("/opt/x.c", Macros.convertToProjectPath(p, "/opt/x.c"));
	}
}

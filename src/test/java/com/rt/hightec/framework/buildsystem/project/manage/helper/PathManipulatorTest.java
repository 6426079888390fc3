/*
 * Checks that the include-path, library-path and library manipulators write their values into the
 * project's managed-build options, with the stored values re-read through
 * HTProjectManagerTest.reload. Include paths given without a configuration are expected in both
 * the C compiler and the assembler include options of each configuration. A call with a
 * configuration changes only that configuration. Every value comes back wrapped in double quotes,
 * whether it was given bare, half-quoted or already quoted.
 */
package com.rt.hightec.framework.buildsystem.project.manage.helper;

import static com.rt.hightec.framework.buildsystem.extension.Prototypes.PrototypTool.ASSEMBLER;
import static com.rt.hightec.framework.buildsystem.extension.Prototypes.PrototypTool.COMPILER_C;
import static com.rt.hightec.framework.buildsystem.extension.Prototypes.PrototypTool.LINKER_C;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.rt.hightec.framework.buildsystem.Fixture;
import com.rt.hightec.framework.buildsystem.extension.Prototypes;
import com.rt.hightec.framework.buildsystem.project.manage.HTProjectInformations;
import com.rt.hightec.framework.buildsystem.project.manage.HTProjectManagerTest;
import com.rt.hightec.framework.buildsystem.project.manage.option.identifier.IDOptionIdentifier;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PathManipulatorTest {

	/**
	 * Each identifier names an option by its prototype id plus suffix and limits the search to one
	 * tool kind.
	 */
	static final IDOptionIdentifier C_INC = new IDOptionIdentifier(Prototypes.PROTOTYPE_COMPILER_ID + ".include.paths", COMPILER_C);
	static final IDOptionIdentifier ASM_INC = new IDOptionIdentifier(Prototypes.PROTOTYPE_ASSEMBLER_ID + ".include.paths", ASSEMBLER);
	static final IDOptionIdentifier LIB_PATHS = new IDOptionIdentifier(Prototypes.PROTOTYPE_LINKER_ID + ".library.paths", LINKER_C);
	static final IDOptionIdentifier LIBS = new IDOptionIdentifier(Prototypes.PROTOTYPE_LINKER_ID + ".library.files", LINKER_C);

	@BeforeAll
	static void start() throws Exception {
		Fixture.start();
	}

	@Test
	void pathsReachEveryMatchingOption() throws Exception {
		IProject p = Fixture.createProject("i10-paths", "Default", true, false);
		// The project is given by name here and by IProject below, so both overloads are covered.
		new IncludePathManipulator().addPathToMBS("i10-paths", "inc", false);
		new IncludePathManipulator().addPathToMBS(p, "\"quoted\"", false);
		HTProjectInformations info = HTProjectManagerTest.reload(p);
		// The first two entries come with the created project; "inc" gains quotes, and
		// "\"quoted\"" keeps its own quotes without doubling them.
		List<String> includes = List.of("\"${ARM_HOME}/include\"", "\"${ProjDirPath}/h\"", "\"inc\"", "\"quoted\"");
		for (String c : info.getConfigNames()) {
			assertEquals(includes, info.getValueForOption(c, C_INC));
			assertEquals(includes, info.getValueForOption(c, ASM_INC));
		}

		// With the last argument true, the earlier entries are expected to be gone: iROM's
		// assembler includes hold only this one, and the trailing-only quote is completed to
		// "\"only\"".
		new IncludePathManipulator().addPathToMBS(p, "only\"", true);
		// Only iRAM is touched, so iROM's library paths must stay empty; the leading-only quote is
		// completed as well.
		new LibraryPathManipulator().addPathToMBS(info.getConfigByName("iRAM"), p, "\"/opt/lib", false);
		new LibraryManipulator().addPathToMBS(p, "m", false);
		// Re-read so that the assertions see the stored state after these three calls.
		info = HTProjectManagerTest.reload(p);
		assertEquals(List.of("\"only\""), info.getValueForOption("iROM", ASM_INC));
		assertEquals(List.of("\"/opt/lib\""), info.getValueForOption("iRAM", LIB_PATHS));
		assertEquals(List.of(), info.getValueForOption("iROM", LIB_PATHS));
		assertEquals(List.of("\"m\""), info.getValueForOption("iROM", LIBS));
	}
}

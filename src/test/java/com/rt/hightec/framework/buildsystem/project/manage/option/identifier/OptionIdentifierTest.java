/*
 * Checks how identifiers locate a read-only option of configuration iRAM: by option id or part of
 * an id, by command-line flag, and by context id, each limited to one or more prototype tools.
 * Lookups that describe the same option are expected to return the identical IOption instance. A
 * lookup that cannot match returns null rather than throwing.
 */
package com.rt.hightec.framework.buildsystem.project.manage.option.identifier;

import static com.rt.hightec.framework.buildsystem.extension.Prototypes.PrototypTool.*;
import static org.junit.jupiter.api.Assertions.*;

import com.rt.hightec.framework.buildsystem.Fixture;
import com.rt.hightec.framework.buildsystem.extension.Prototypes;
import com.rt.hightec.framework.buildsystem.project.manage.HTProjectInformations;

import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class OptionIdentifierTest {

	static final String CONTEXT = "com.rt.hightec.framework.buildsystem.context.include.paths";

	@BeforeAll
	static void start() throws Exception {
		Fixture.start();
	}

	@Test
	void optionsAreFoundByIdFlagAndContext() throws Exception {
		HTProjectInformations info = new HTProjectInformations(Fixture.createProject("i10-ident", "Default", true, false));
		IOption mcu = info.getReadOnlyOption("iRAM", new IDOptionIdentifier(HTProjectInformations.MCPU_OPTION_ID, TOOLCHAIN));
		assertEquals(HTProjectInformations.MCPU_OPTION_ID, mcu.getSuperClass().getId());
		// Both this lookup and the -mcpu=cortex-m7 flag are expected to yield the very instance
		// found by id, even though the two CPU names differ.
		assertSame(mcu, info.getReadOnlyOption("iRAM", new IDOptionIdentifier("cortex-m4", TOOLCHAIN)));
		assertSame(mcu, info.getReadOnlyOption("iRAM", new FlagOptionIdentifier("-mcpu=cortex-m7", TOOLCHAIN)));
		// The linker's -T flag resolves to the linker script option.
		assertEquals(Prototypes.PROTOTYPE_LINKER_ID + ".script", info.getReadOnlyOption("iRAM", new FlagOptionIdentifier("-T", LINKER_C)).getBaseId());
		// With two tools given, linker first, the compiler's defined-symbols option is still the
		// one found.
		assertEquals(Prototypes.PROTOTYPE_COMPILER_ID + ".defined.symbols",
				info.getReadOnlyOption("iRAM", new IDOptionIdentifier("defined.symbols", new Prototypes.PrototypTool[] { LINKER_C, COMPILER_C })).getBaseId());

		IOption asmIncludes = info.getReadOnlyOption("iRAM", new ContextIDOptionIdentifier(CONTEXT, ASSEMBLER));
		// The context lookup must pick the assembler's include option, not the compiler's, and its
		// value type must be an include path.
		assertEquals(ASSEMBLER, Prototypes.getPrototypTool((ITool) asmIncludes.getParent()));
		assertEquals(IOption.INCLUDE_PATH, asmIncludes.getValueType());
		// A flag with no option of its own resolves to the compiler's misc option, whose id comes
		// from getMiscID.
		assertEquals(COMPILER_C.getMiscID(), info.getReadOnlyOption("iRAM", new FlagOptionIdentifier("-Wall", COMPILER_C)).getBaseId());
		// With a null tool nothing is searched, and the result is null.
		assertNull(info.getReadOnlyOption("iRAM", new IDOptionIdentifier("include.paths", (Prototypes.PrototypTool) null)));
	}
}

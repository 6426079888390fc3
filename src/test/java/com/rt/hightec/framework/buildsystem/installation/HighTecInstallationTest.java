/*
 * Exercises the installation of the ARM build system: validation of its installed paths, the board
 * setups read from its properties, and the objdump wrapper of its binutils, run on object files
 * compiled with the toolchain's own gcc. Variants are built from the ARM properties file with one
 * key overridden, so the failure cases never touch the registered installation.
 */
package com.rt.hightec.framework.buildsystem.installation;

import static org.eclipse.core.runtime.IStatus.ERROR;
import static org.eclipse.core.runtime.IStatus.OK;
import static org.eclipse.core.runtime.IStatus.WARNING;
import static org.junit.jupiter.api.Assertions.*;

import com.rt.hightec.framework.buildsystem.Fixture;
import com.rt.hightec.framework.buildsystem.ToolchainFrameworkPlugin;
import com.rt.hightec.framework.buildsystem.arm.ArmBuildsystem;
import com.rt.hightec.framework.buildsystem.arm.ArmProjectNature;
import com.rt.hightec.framework.buildsystem.installation.buildsystem.BuildSystemResources;
import com.rt.hightec.framework.buildsystem.installation.buildsystem.binutils.BinUtilsException;
import com.rt.hightec.framework.buildsystem.installation.buildsystem.binutils.IBinUtils;
import com.rt.hightec.framework.buildsystem.installation.buildsystem.binutils.objdump.bo.ISSymbol;
import com.rt.hightec.framework.buildsystem.installation.buildsystem.binutils.objdump.bo.SectionInformation;
import com.rt.hightec.framework.buildsystem.installation.buildsystem.binutils.objdump.iface.IBinUObjectDump;
import com.rt.hightec.framework.buildsystem.installation.registry.BuildsystemRegistry;
import com.rt.hightec.framework.buildsystem.installation.setup.BoardSetup;
import com.rt.hightec.framework.buildsystem.installation.setup.SetupManager;
import com.rt.hightec.framework.common.core.numberingsystem.Hex;
import com.rt.hightec.framework.common.core.properties.HTProperties;
import com.rt.hightec.framework.common.core.system.HTStatus;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HighTecInstallationTest {

	@BeforeAll
	static void start() throws Exception {
		Fixture.start();
	}

	/**
	 * Looks up the build system registered for the ARM nature in a freshly created registry and
	 * returns its installation.
	 */
	static IHighTecInstallation arm() {
		return BuildsystemRegistry.createInstance().getBuildsystemForNature(ArmProjectNature.NATURE_ID).getBuildsystemInstallation();
	}

	/** An installation from the ARM build system's properties with one of them changed. */
	static HighTecInstallation with(String key, String value) throws Exception {
		// The properties are reloaded from the plugin file on each call, so each variant differs
		// from the shipped set by exactly one key.
		HTProperties properties = new HTProperties();
		try (InputStream in = ToolchainFrameworkPlugin.getDefault().getFile(ArmBuildsystem.PROPERTIES_FILE)) {
			properties.load(in);
		}
		properties.setProperty(key, value);
		return new HighTecInstallation(properties);
	}

	@Test
	void installedPathsAreChecked() throws Exception {
		HTStatus status = arm().validateInstalledPaths();
		// There are four child statuses, one per checked path, and the overall severity is
		// WARNING, the worst among them.
		assertArrayEquals(new int[] { OK, OK, WARNING, WARNING }, Arrays.stream(status.getChildren()).mapToInt(IStatus::getSeverity).toArray());
		assertEquals(WARNING, status.getSeverity());
		assertFalse(arm().isPXROSInstalled());
		// Pointing the include path at a folder that does not exist raises the result to ERROR.
		assertEquals(ERROR, with(BuildSystemResources.PATH_KEY_INCLUDE, "${ARM_HOME}/missing").validateInstalledPaths().getSeverity());
		// Pointing the PXROS path at the existing include folder is enough for PXROS to count as
		// installed.
		assertTrue(with(BuildSystemResources.PATH_KEY_PXROS, "${ARM_HOME}/include").isPXROSInstalled());
		// A home value that resolves to no existing folder makes validation fail and PXROS absent.
		HighTecInstallation unsetHome = with(BuildSystemResources.PATH_KEY_HOME, "I21_UNSET_HOME");
		assertEquals(ERROR, unsetHome.validateInstalledPaths().getSeverity());
		assertFalse(unsetHome.isPXROSInstalled());
	}

	@Test
	void boardsNeedEverySetupKey() throws Exception {
		SetupManager setups = arm().getSetupManager();
		// Only boards whose setup data holds every needed setup key are valid; with the shipped
		// keys there are three.
		assertEquals(Set.of("Default", "MCB1700", "STM32F429I-Discovery"), Set.of(setups.getValidBoardNames()));
		BoardSetup stm = setups.getSetupdata("STM32F429I-Discovery");
		assertEquals(List.of("ST", "STM32F429", "stm32f429i_discovery", "cortex-m4"),
				List.of(stm.getBoardVendor(), stm.getBoardClass(), stm.getBoardUDEDebugConf(), stm.getTc_ui_id()));
		assertEquals(Set.of("iRAM", "eRAM", "iROM"), Set.of(stm.getConfigurations()));
		assertEquals("eram.ld", stm.getDefaultLinkerFiles().get("eRAM").getName());
		assertEquals(List.of("RUN_IN_SDRAM", "STM32F429xx"), List.of(stm.getDefaultSymbols().get("eRAM")));
		assertEquals(List.of("stm32f429i_discovery.h", "startup.c", "main.c"),
				List.of(stm.getHeaders().get(0).getName(), stm.getSource().get(0).getName(), stm.getSource().get(1).getName()));
		BoardSetup mcb = setups.getSetupdata("MCB1700");
		assertTrue(mcb.isModelSupported() && !stm.isModelSupported());
		// The iROM configuration has a key in the map but no linker file.
		assertTrue(mcb.getDefaultLinkerFiles().containsKey("iROM") && mcb.getDefaultLinkerFiles().get("iROM") == null);
		// Requiring only the vendor key and the internal RAM symbols key drops MCB1700, whose
		// setup lacks one of them, while the other two boards remain.
		SetupManager strict = with(BuildSystemResources.NEEDED_PROJECT_SETUP_KEYS, "board.vendor, symbols.ram.intern").getSetupManager();
		assertEquals(Set.of("Default", "STM32F429I-Discovery"), Set.of(strict.getValidBoardNames()));
	}

	@Test
	void objdumpListsTheSectionsOfObjectFiles() throws Exception {
		File dir = Files.createTempDirectory("i10-obj").toFile();
		// Defines code, initialised data, uninitialised data and a four-byte int in a custom
		// section, so every kind of section appears.
		File a = compile(dir, "a", "int d = 1; int b; __attribute__((section(\".i10sec\"))) int s = 2; int f(void) { return b; }");
		File b = compile(dir, "b", "int g(void) { return 1; }");
		IBinUObjectDump objdump = arm().getBuinUtils().getObjectDump();
		Map<String, SectionInformation> sections = objdump.collectSections(a).stream().collect(Collectors.toMap(SectionInformation::getName, s -> s));
		assertTrue(sections.keySet().containsAll(Set.of(".text", ".data", ".bss", ".i10sec")), sections.keySet().toString());
		assertTrue(List.of(sections.get(".text").getFlags()).contains("CODE"));
		// The custom section holds initialised data, so it carries contents, alloc, load and data
		// flags but not code.
		assertEquals(List.of("CONTENTS", "ALLOC", "LOAD", "DATA"), List.of(sections.get(".i10sec").getFlags()));
		assertEquals(a, sections.get(".data").getObjectFile());
		// Section names from both files are merged without duplicates.
		List<String> names = objdump.getAvailableSectionNames(List.of(a, b));
		assertTrue(names.containsAll(sections.keySet()));
		assertEquals(names.size(), new HashSet<>(names).size());
		String table = objdump.getTable(a);
		// The table is tab separated with a header line; the custom section shows the int's four
		// bytes as size 00000004.
		assertTrue(table.startsWith("Name\tSize") && table.contains(".i10sec\t00000004\t"), table);

		// With binutils pointed at the include folder, fetching objdump fails until
		// setBinUtilsRoot moves the root back to the real binutils path.
		HighTecInstallation noObjdump = with(BuildSystemResources.PATH_KEY_BINUTILS, "${ARM_HOME}/include");
		assertThrows(BinUtilsException.class, () -> noObjdump.getBuinUtils().getObjectDump());
		IBinUtils moved = noObjdump.getBuinUtils();
		moved.setBinUtilsRoot(arm().getBuildSystemResources().getBinUtilPath(true));
		assertTrue(moved.getObjectDump().getAvailableSectionNames(List.of(a)).contains(".i10sec"));
		// Size is end minus start: 0x180 - 0x100 = 0x80.
		assertEquals(0x80, new ISSymbol("s", new Hex("0x100"), new Hex("0x180")).getSize());
	}

	/** Compiles C code with the toolchain's gcc into an object file. */
	static File compile(File dir, String name, String code) throws Exception {
		// gcc is taken from the binutils folder and compiles for cortex-m3 with -c only; a nonzero
		// exit fails the test, and inheritIO shows compiler messages in the test output.
		File c = new File(dir, name + ".c");
		File o = new File(dir, name + ".o");
		Files.writeString(c.toPath(), code);
		String gcc = arm().getBuildSystemResources().getBinUtilPath(true) + "/arm-none-eabi-gcc";
		assertEquals(0, new ProcessBuilder(gcc, "-mcpu=cortex-m3", "-c", c.getPath(), "-o", o.getPath()).inheritIO().start().waitFor());
		return o;
	}
}

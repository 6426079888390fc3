/*
 * Sets options of new ARM projects through HTProjectManager and reads them back through
 * HTProjectInformations, most often after reload. The tests cover how values are converted and
 * stored for each option kind, which calls must throw ProjectHandlingException, and when changes
 * reach .cproject with auto-serialization on or off. They also cover which options a reset keeps,
 * copied and excluded files in the build, and the mcpu and version rules for new and old projects.
 * The constants name the options through identifiers of a tool kind plus a prototype id or a flag.
 */
package com.rt.hightec.framework.buildsystem.project.manage;

import static com.rt.hightec.framework.buildsystem.extension.Prototypes.PrototypTool.COMPILER_C;
import static com.rt.hightec.framework.buildsystem.extension.Prototypes.PrototypTool.LINKER_C;
import static com.rt.hightec.framework.buildsystem.extension.Prototypes.PrototypTool.TOOLCHAIN;
import static com.rt.hightec.framework.buildsystem.project.manage.HTProjectInformations.MCPU_OPTION_ID;
import static com.rt.hightec.framework.buildsystem.project.manage.HTProjectInformations.TOOLCHAIN_VERSION_OPTION_ID;
import static org.junit.jupiter.api.Assertions.*;

import com.rt.hightec.framework.buildsystem.Fixture;
import com.rt.hightec.framework.buildsystem.arm.ArmProjectNature;
import com.rt.hightec.framework.buildsystem.exception.ProjectHandlingException;
import com.rt.hightec.framework.buildsystem.extension.Prototypes;
import com.rt.hightec.framework.buildsystem.installation.registry.BuildsystemRegistry;
import com.rt.hightec.framework.buildsystem.installation.setup.BoardSetup;
import com.rt.hightec.framework.buildsystem.project.manage.option.identifier.AbstractOptionIdentifier;
import com.rt.hightec.framework.buildsystem.project.manage.option.identifier.FlagOptionIdentifier;
import com.rt.hightec.framework.buildsystem.project.manage.option.identifier.IDOptionIdentifier;
import com.rt.hightec.framework.common.core.version.VersionInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.util.CDataUtil;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class HTProjectManagerTest {

	/**
	 * The C compiler's misc option, where flags set through FlagOptionIdentifier end up.
	 */
	static final AbstractOptionIdentifier MISC = new IDOptionIdentifier(COMPILER_C.getMiscID(), COMPILER_C);
	static final AbstractOptionIdentifier SYMBOLS = new IDOptionIdentifier(Prototypes.PROTOTYPE_COMPILER_ID + ".defined.symbols", COMPILER_C);
	static final AbstractOptionIdentifier SCRIPT = new IDOptionIdentifier(Prototypes.PROTOTYPE_LINKER_ID + ".script", LINKER_C);
	static final AbstractOptionIdentifier MCU = new IDOptionIdentifier(MCPU_OPTION_ID, TOOLCHAIN);
	/**
	 * Names the option by its flag "-g" instead of by id, and holds a boolean value.
	 */
	static final AbstractOptionIdentifier DEBUG = new FlagOptionIdentifier("-g", COMPILER_C);

	@BeforeAll
	static void start() throws Exception {
		Fixture.start();
	}

	/** The project's settings as a new run reads them: its .cproject is read again. */
	public static HTProjectInformations reload(IProject project) {
		File file = project.getLocation().append(".cproject").toFile();
		// Pushes the timestamp forward by 2000 ms, then builds a new HTProjectInformations, so
		// values come from the written file.
		file.setLastModified(file.lastModified() + 2000);
		return new HTProjectInformations(project);
	}

	static BoardSetup board(String name) {
		// Finds the board's setup data through the ARM build system that a new registry gives for
		// the ARM nature.
		return BuildsystemRegistry.createInstance().getBuildsystemForNature(ArmProjectNature.NATURE_ID).getBuildsystemInstallation()
				.getSetupManager().getSetupdata(name);
	}

	@Test
	void settingsAreWrittenToTheProject() throws Exception {
		IProject p = Fixture.createProject("i10-settings", "Default", true, false);
		HTProjectManager m = new HTProjectManager(p);
		// A flag identifier "-O" with value "2" is stored as "-O2" in the misc list.
		m.setOption("iRAM", new FlagOptionIdentifier("-O", COMPILER_C), "2", false);
		m.setOption("iRAM", DEBUG, true, false);
		// An absolute path under the project is stored with ${ProjDirPath} in its place.
		m.setOption("iRAM", SCRIPT, p.getLocation() + "/ld/my.ld", false);
		// "-mcpu=cortex-m0" is stored as MCPU_OPTION_ID plus ".cortex-m0".
		m.setOption("iRAM", MCU, "-mcpu=cortex-m0", false);
		// Not dirty, because with auto-serialization each setOption is written at once.
		assertFalse(m.isDirty());
		HTProjectInformations info = reload(p);
		assertEquals(List.of("-O2"), info.getValueForOption("iRAM", MISC));
		assertEquals(true, info.getValueForOption("iRAM", DEBUG));
		assertEquals("${ProjDirPath}/ld/my.ld", info.getValueForOption("iRAM", SCRIPT));
		assertEquals(MCPU_OPTION_ID + ".cortex-m0", info.getValueForOption("iRAM", MCU));
		// Only iRAM was changed, so iROM keeps false.
		assertEquals(false, info.getValueForOption("iROM", DEBUG));

		// Appends "ALL" after each configuration's own RUN_IN_ symbol.
		new HTProjectManager(p).setOptionForAllConfigs(SYMBOLS, "ALL", false);
		new HTProjectManager(p).setTargetConf(board("STM32F429I-Discovery"));
		info = reload(p);
		assertEquals(List.of("RUN_IN_RAM", "ALL"), info.getValueForOption("iRAM", SYMBOLS));
		assertEquals(List.of("RUN_IN_ROM", "ALL"), info.getValueForOption("iROM", SYMBOLS));
		// The board setup selects the target platform name that getBoard returns.
		assertEquals("ST/STM32F429/stm32f429i_discovery", info.getBoard());
	}

	@Test
	void valuesFollowTheOptionType() throws Exception {
		IProject p = Fixture.createProject("i10-values", "Default", true, false);
		HTProjectManager m = new HTProjectManager(p);
		// The same info object is read after each set, so it sees the manager's changes without
		// reload.
		HTProjectInformations info = m.getProjectInfo();
		m.setOption("iROM", SYMBOLS, "A", false);
		// Appending the same single string again leaves one "A"; the array append on the next line
		// does add a second "A".
		m.setOption("iROM", SYMBOLS, "A", false);
		assertEquals(List.of("RUN_IN_ROM", "A"), info.getValueForOption("iROM", SYMBOLS));
		m.setOption("iROM", SYMBOLS, new String[] { "A", "B" }, false);
		assertEquals(List.of("RUN_IN_ROM", "A", "A", "B"), info.getValueForOption("iROM", SYMBOLS));
		// With replace true, the list holds only the new value or values.
		m.setOption("iROM", SYMBOLS, "C", true);
		assertEquals(List.of("C"), info.getValueForOption("iROM", SYMBOLS));
		m.setOption("iROM", SYMBOLS, new String[] { "D", "E" }, true);
		assertEquals(List.of("D", "E"), info.getValueForOption("iROM", SYMBOLS));

		// The mcpu accepts a short name or a full id; both are stored as the full id.
		m.setOption("iROM", MCU, "cortex-m7", false);
		assertEquals(MCPU_OPTION_ID + ".cortex-m7", info.getValueForOption("iROM", MCU));
		m.setOption("iROM", MCU, MCPU_OPTION_ID + ".cortex-m4", false);
		assertEquals(MCPU_OPTION_ID + ".cortex-m4", info.getValueForOption("iROM", MCU));

		// "TRUE" gives true and "yes" gives false.
		m.setOption("iROM", DEBUG, "TRUE", false);
		assertEquals(true, info.getValueForOption("iROM", DEBUG));
		m.setOption("iROM", DEBUG, "yes", false);
		assertEquals(false, info.getValueForOption("iROM", DEBUG));

		m.setOption("iROM", new FlagOptionIdentifier("-ffunction-sections", COMPILER_C), true, false);
		// A flag set to false is not added to the misc list.
		m.setOption("iROM", new FlagOptionIdentifier("-fno-common", COMPILER_C), false, false);
		assertEquals(List.of("-ffunction-sections"), info.getValueForOption("iROM", MISC));

		// Each throws: an mcpu with no id, an array for the mcpu, a boolean or an int for the
		// script path, a boolean for the symbol or misc list, an unknown option id for set and
		// get, and a configuration name the project lacks.
		assertThrows(ProjectHandlingException.class, () -> m.setOption("iROM", MCU, "cortex-a9", false));
		assertThrows(ProjectHandlingException.class, () -> m.setOption("iROM", MCU, new String[] { "cortex-m0" }, false));
		assertThrows(ProjectHandlingException.class, () -> m.setOption("iROM", SCRIPT, true, false));
		assertThrows(ProjectHandlingException.class, () -> m.setOption("iROM", SCRIPT, 5, false));
		assertThrows(ProjectHandlingException.class, () -> m.setOption("iROM", SYMBOLS, true, false));
		assertThrows(ProjectHandlingException.class, () -> m.setOption("iROM", MISC, true, false));
		assertThrows(ProjectHandlingException.class, () -> m.setOption("iROM", new IDOptionIdentifier("no.such", (Prototypes.PrototypTool) null), "x", false));
		assertThrows(ProjectHandlingException.class, () -> info.getValueForOption("iROM", new IDOptionIdentifier("no.such", (Prototypes.PrototypTool) null)));
		assertThrows(ProjectHandlingException.class, () -> m.setOption("Debug", SCRIPT, "x", false));
		// The value read back from disk is still cortex-m4, so the failed calls left the stored
		// mcpu as it was.
		assertEquals(MCPU_OPTION_ID + ".cortex-m4", reload(p).getValueForOption("iROM", MCU));
	}

	@Test
	void changesWaitForTheSaveWithoutAutoSerialization() throws Exception {
		IProject p = Fixture.createProject("i10-dirty", "Default", true, false);
		HTProjectManager m = new HTProjectManager(p);
		Path cproject = p.getLocation().append(".cproject").toFile().toPath();
		// With auto-serialization off, changes stay in memory and isDirty is true until
		// saveProjectSettings.
		m.setAutoSerialization(false);
		m.setOption("iRAM", SYMBOLS, "LATE", false);
		assertTrue(m.isDirty());
		assertFalse(Files.readString(cproject).contains("LATE"));
		m.saveProjectSettings();
		assertFalse(m.isDirty());
		assertTrue(Files.readString(cproject).contains("LATE"));
		m.setOption("iRAM", SYMBOLS, "LATER", false);
		assertFalse(Files.readString(cproject).contains("LATER"));
		// Turning it back on writes the pending change at once.
		m.setAutoSerialization(true);
		assertTrue(Files.readString(cproject).contains("LATER"));
	}

	@Test
	void resetKeepsEnumeratedAndBlacklistedOptions() throws Exception {
		IProject p = Fixture.createProject("i10-reset", "Default", true, false);
		HTProjectManager m = new HTProjectManager(p);
		m.setOption("iRAM", DEBUG, true, false);
		// Option ids to keep during the reset.
		List<String> black = List.of(Prototypes.PROTOTYPE_LINKER_ID + ".script", TOOLCHAIN_VERSION_OPTION_ID);
		// Resets iRAM only: its symbols are emptied and the debug flag set back to false. The
		// script is kept because it is on the list, and the enumerated mcpu keeps cortex-m3; iROM
		// is untouched.
		m.resetOptions(black, "iRAM");
		HTProjectInformations info = reload(p);
		assertEquals(List.of(), info.getValueForOption("iRAM", SYMBOLS));
		assertEquals(false, info.getValueForOption("iRAM", DEBUG));
		assertEquals("${ProjDirPath}/ld/iram.ld", info.getValueForOption("iRAM", SCRIPT));
		assertEquals(MCPU_OPTION_ID + ".cortex-m3", info.getValueForOption("iRAM", MCU));
		assertEquals(List.of("RUN_IN_ROM"), info.getValueForOption("iROM", SYMBOLS));

		// Now only the version is kept: the script becomes "", the mcpu stays, and the project
		// still counts as new with version at least 1.2.0.
		new HTProjectManager(p).resetOptions(List.of(TOOLCHAIN_VERSION_OPTION_ID), ProjectManagerConstants.ALL_CONFIGS);
		info = reload(p);
		assertEquals(List.of(), info.getValueForOption("iROM", SYMBOLS));
		assertEquals("", info.getValueForOption("iROM", SCRIPT));
		assertEquals(MCPU_OPTION_ID + ".cortex-m3", info.getValueForOption("iROM", MCU));
		assertTrue(info.isNewProjectStructure());
		assertFalse(info.getVersion().isSmalerThan(new VersionInfo(1, 2, 0)));
	}

	@Test
	void copiedAndExcludedFilesReachTheBuild() throws Exception {
		IProject p = Fixture.createProject("i10-files", "Default", true, false);
		HTProjectManager m = new HTProjectManager(p);
		File tmp = Files.createTempDirectory("i10").toFile();
		File header = new File(tmp, "extra.h");
		File broken = new File(tmp, "broken.c");
		Files.writeString(header.toPath(), "#define EXTRA 1\n");
		// Content that cannot compile, so the build succeeds only while the file is excluded in
		// the active configuration.
		Files.writeString(broken.toPath(), "this is no C;\n");
		// The h folder is deleted first, so copyFileToHeaderFolder must create it again, as the
		// read on the next line proves.
		p.getFolder("h").delete(true, null);
		m.copyFileToHeaderFolder(List.of(header));
		m.copyFileToSrcFolder(broken);
		assertEquals("#define EXTRA 1\n", Files.readString(p.getLocation().append("h/extra.h").toFile().toPath()));
		m.refreshProject();

		HTProjectInformations info = m.getProjectInfo();
		String active = info.getActiveConfigurationName();
		String other = active.equals("iRAM") ? "iROM" : "iRAM";
		IFile brokenFile = p.getFile("src/broken.c");
		assertFalse(HTProjectInformations.isTranslateableFile(p.getFile("makefile")));
		// Excludes the file in the active configuration only; the other one still includes it.
		m.excludeFileFromBuild(brokenFile, active);
		assertEquals(List.of(true, false), List.of(excluded(p, brokenFile, active), excluded(p, brokenFile, other)));
		p.build(IncrementalProjectBuilder.FULL_BUILD, null);
		assertEquals(p.getLocation().append(active + "/i10-files.elf").toFile(), info.getConfigBinary(active));
		// The other configuration was not built, so it has no binary and gets null.
		assertNull(info.getConfigBinary(other));
		assertEquals(active, info.getConfNameFor(p.getFile(active + "/src/main.o")));
		// A source file outside any configuration folder gives ""; a file that does not exist
		// throws.
		assertEquals("", info.getConfNameFor(p.getFile("src/main.c")));
		assertThrows(ProjectHandlingException.class, () -> info.getConfNameFor(p.getFile("src/none.c")));

		// ALL_CONFIGS excludes both files in every configuration.
		m.excludeFileFromBuild(List.of(brokenFile, p.getFile("h/extra.h")), ProjectManagerConstants.ALL_CONFIGS);
		assertTrue(excluded(p, brokenFile, other) && excluded(p, p.getFile("h/extra.h"), active));
		// Creates nested folders, and the workspace sees them as a folder.
		assertTrue(m.createDebugFolder(active + "/debug/out").isDirectory());
		assertTrue(p.getFolder(active + "/debug/out").exists());
	}

	private static boolean excluded(IProject p, IFile file, String config) {
		// Called only for its timestamp push, so the CDT description is taken from the written
		// file.
		reload(p);
		ICConfigurationDescription c = CoreModel.getDefault().getProjectDescription(p).getConfigurationByName(config);
		return CDataUtil.isExcluded(file.getFullPath(), c.getSourceEntries());
	}

	@Test
	void mcpuAndVersionRules() throws Exception {
		IProject p = Fixture.createProject("i10-info", "Default", true, false);
		HTProjectManager m = new HTProjectManager(p);
		HTProjectInformations info = m.getProjectInfo();
		// Configuration names are matched with case: "iram" does not find iRAM.
		assertThrows(ProjectHandlingException.class, () -> info.getConfigByName("iram"));
		String id = MCPU_OPTION_ID + ".cortex-m";
		assertEquals(id + "4", info.findMcpuID("cortex-m4"));
		assertEquals(id + "7", info.findMcpuID("-mcpu=cortex-m7"));
		// A bare name, one with the -mcpu= prefix, and the short "M0" all resolve to full ids;
		// cortex-a9 has none, so null.
		assertEquals(id + "0", info.findMcpuID("M0"));
		assertNull(info.findMcpuID("cortex-a9"));
		// "default" gives cortex-m3 to each configuration.
		m.setGlobalMcpu("default");
		assertEquals(id + "3", reload(p).getValueForOption("iROM", MCU));
		new HTProjectManager(p).setGlobalMcpu("-mcpu=cortex-m7");
		assertEquals(List.of(id + "7", id + "7"), List.of(reload(p).getValueForOption("iRAM", MCU), reload(p).getValueForOption("iROM", MCU)));

		assertTrue(info.isNewProjectStructure());
		assertTrue(new VersionInfo(1, 1, 9).isSmalerThan(info.getVersion()));
		Path cproject = p.getLocation().append(".cproject").toFile().toPath();
		// Replacing the ARM toolchain id with the PowerPC one in .cproject makes the project count
		// as an old structure, with version at least 1.0.0 and below 1.0.1.
		Files.writeString(cproject, Files.readString(cproject).replace("buildsystem.arm.toolchain", "buildsystem.powerpc.toolchain"));
		HTProjectInformations old = reload(p);
		assertFalse(old.isNewProjectStructure());
		assertTrue(old.getVersion().isSmalerThan(new VersionInfo(1, 0, 1)));
		assertFalse(old.getVersion().isSmalerThan(new VersionInfo(1, 0, 0)));
	}
}

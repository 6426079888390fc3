/*
 * Builds old-style PowerPC projects by writing their .project and .cproject by hand, then checks
 * how the converter service reacts. A full build must fail and leave one problem marker per
 * pending convert job. Running the markers' quick fixes must add the global nature and move the
 * configurations to ARM ids, after which the project builds. Two further tests call
 * HighTecNatureConverter and NewBuildsystemVersionConverter directly to pin down when each needs
 * converting, which options a conversion reports, and how C++ linker and unknown-tool options are
 * carried over. The helpers config, option, old and cproject only build XML strings and files; old
 * must run before cproject can rewrite a project.
 */
package com.rt.hightec.framework.buildsystem.project.converter;

import static com.rt.hightec.framework.buildsystem.extension.Prototypes.PrototypTool.LINKER_CPP;
import static org.junit.jupiter.api.Assertions.*;

import com.rt.hightec.framework.buildsystem.Fixture;
import com.rt.hightec.framework.buildsystem.ToolchainFrameworkPlugin;
import com.rt.hightec.framework.buildsystem.project.converter.convert.ProjectConverterService;
import com.rt.hightec.framework.buildsystem.project.converter.newproject.NewBuildsystemVersionConverter;
import com.rt.hightec.framework.buildsystem.project.manage.HTProjectInformations;
import com.rt.hightec.framework.buildsystem.project.manage.option.identifier.IDOptionIdentifier;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Converter markers on build, their quick fixes and the converters' rules, on hand-written old projects. */
class ProjectConversionTest {

	/**
	 * Prefix of every old PowerPC id; the converters are expected to act on configurations and
	 * toolchains under it.
	 */
	static final String PPC = "com.rt.hightec.buildsystem.powerpc.";
	/**
	 * Opening tag and the first two natures only: callers may append more nature elements, and
	 * old() writes the closing natures tag.
	 */
	static final String NATURES = "<natures><nature>org.eclipse.cdt.core.cnature</nature><nature>com.rt.hightec.buildsystem.arm.project.nature</nature>";
	/**
	 * Uses single quotes for attributes so the XML fits into Java strings without escaping.
	 */
	static final String BUILDER = "<builder id='" + PPC + "builder.4' managedBuildOn='true' superClass='com.rt.hightec.framework.buildsystem.abstract.hightec.tool.builder'/>";

	@BeforeAll
	static void setUp() throws Exception {
		Fixture.start();
	}

	/** A configuration of an old project as the old build system kept it. */
	static String config(String id, String name, String toolChainId, String tools) {
		// Every configuration has source entries src then inc, target platform MPC5554 and the
		// shared builder; the conversion test checks that the entries keep their order and that
		// the platform changes.
		return "<configuration artifactName='old' artifactExtension='elf' id='" + id + "' name='" + name + "'><sourceEntry name='src' excluding=''/>"
				+ "<sourceEntry name='inc' excluding=''/><toolChain id='" + toolChainId + "'><targetPlatform id='" + PPC + "platform.3' name='MPC5554'/>"
				+ BUILDER + tools + "</toolChain></configuration>";
	}

	static String option(String id, String type, String command, String value) {
		// Callers pass a type such as "string' value='-Wall": its quote closes valueType early and
		// adds a value attribute. This lets one helper write options whose value is an attribute
		// as well as options whose value is child elements.
		return "<option id='" + PPC + id + "' valueType='" + type + "' command='" + command + "'>" + value + "</option>";
	}

	/** Writes the project's folder, .project and .cproject and adds it to the workspace. */
	static IProject old(String name, String natures, String... configs) throws Exception {
		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		File dir = new File(Fixture.workspaceFolder, name);
		new File(dir, "src").mkdirs();
		new File(dir, "inc").mkdirs();
		// The source includes x.h from inc and returns X, so it compiles only if the include path
		// survives conversion.
		Files.writeString(new File(dir, "src/main.c").toPath(), "#include \"x.h\"\nint main(void) { return X; }\n");
		Files.writeString(new File(dir, "inc/x.h").toPath(), "#define X 0\n");
		Files.writeString(new File(dir, ".project").toPath(), "<projectDescription><name>" + name + "</name><buildSpec><buildCommand>"
				+ "<name>org.eclipse.cdt.managedbuilder.core.genmakebuilder</name></buildCommand></buildSpec>" + natures + "</natures></projectDescription>");
		cproject(p, configs);
		// When the project already exists in the workspace, only its files are rewritten; create
		// and open run just the first time.
		if (!p.exists()) {
			p.create(null);
			p.open(null);
		}
		return p;
	}

	static void cproject(IProject p, String... configs) throws Exception {
		File f = new File(Fixture.workspaceFolder, p.getName() + "/.cproject");
		// lastModified gives 0 when the file does not exist yet, so on first writing the max picks
		// the current time.
		long before = f.lastModified();
		Files.writeString(f.toPath(), "<cproject projectType='" + PPC + "projectType'>" + String.join("", configs) + "</cproject>");
		// Moves the modification time at least 2000 ms past the previous one. The rewritten
		// .cproject therefore never keeps its old timestamp, even when two writes fall within the
		// same second.
		f.setLastModified(Math.max(before + 2000, f.lastModified()));
	}

	static IMarker[] markers(IProject p) throws Exception {
		// Searches the project and all its members for converter problem markers.
		return p.findMarkers(ProjectConverterService.PROBLEM_MARKER_ID, true, IResource.DEPTH_INFINITE);
	}

	static Class<?> converterOf(IMarker m) {
		// The marker stores the converter action's number; -1 is the default when the attribute is
		// missing.
		int id = m.getAttribute(ProjectConverterService.RESOLUTION_MARKER_ACTION, -1);
		return ToolchainFrameworkPlugin.getDefault().getProjectConverterService().getAction(id).getClass();
	}

	@Test
	void buildMarksOldProjectAndQuickFixesConvertIt() throws Exception {
		String compiler = "<tool id='" + PPC + "compiler.5' name='HighTec PowerPC C Compiler'>";
		String linker = "<tool id='" + PPC + "linker.6' name='HighTec PowerPC C Linker'>";
		// Debug sets an include path, a symbol, a misc flag, an enumerated optimization level with
		// o2 selected, and a linker object file. Release sets only its own symbol.
		IProject p = old("i8-old", NATURES,
				config(PPC + "configuration.excutable.1", "Debug", PPC + "toolchain.2", compiler
						+ option("compiler.option.include.paths.7", "includePath", "-I", "<listOptionValue value='&quot;${ProjDirPath}/inc&quot;'/>")
						+ option("compiler.option.symbols.8", "definedSymbols", "-D", "<listOptionValue value='OLD_DEBUG'/>")
						+ option("compiler.option.misc.9", "string' value='-Wall", "", "")
						+ option("compiler.option.optimization.10", "enumerated' value='" + PPC + "o2", "", "<enumeratedOptionValue id='" + PPC
								+ "o0' command='-O0'/><enumeratedOptionValue id='" + PPC + "o2' command='-O2'/>") + "</tool>" + linker
						+ option("linker.option.objects.9", "stringList", "", "<listOptionValue value='src/gone.o'/>") + "</tool>"),
				config(PPC + "configuration.excutable.11", "Release", PPC + "toolchain.12", compiler
						+ option("compiler.option.symbols.18", "definedSymbols", "-D", "<listOptionValue value='OLD_RELEASE'/>") + "</tool>" + linker + "</tool>"));
		File debug = new File(p.getLocation().toFile(), "Debug");

		// Before conversion, a full build must produce no binary and must leave the converter
		// markers behind.
		p.build(IncrementalProjectBuilder.FULL_BUILD, null);
		assertFalse(new File(debug, "i8-old.elf").exists());
		IMarker[] markers = markers(p);
		// Exactly one marker per convert job the service reports for this project.
		assertEquals(ToolchainFrameworkPlugin.getDefault().getProjectConverterService().getAllConvertJobs(p).size(), markers.length);
		Set<Class<?>> converters = Arrays.stream(markers).map(ProjectConversionTest::converterOf).collect(Collectors.toSet());
		assertEquals(Set.of(HighTecNatureConverter.class, NewBuildsystemVersionConverter.class), converters);

		IMarker natureMarker = Arrays.stream(markers).filter(m -> converterOf(m) == HighTecNatureConverter.class).findFirst().get();
		IMarkerResolution[] fixes = IDE.getMarkerHelpRegistry().getResolutions(natureMarker);
		// The first resolution adds the global nature and must remove just its own marker.
		fixes[0].run(natureMarker);
		assertTrue(p.hasNature("com.rt.hightec.buildsystem.global.project.nature"));
		assertFalse(natureMarker.exists());
		assertEquals(markers.length - 1, markers(p).length);

		// The second resolution from the nature marker's list is run on the one marker still left.
		// It converts the build system version, keeps the old settings in .cproject_old and clears
		// every marker.
		fixes[1].run(markers(p)[0]);
		assertEquals(0, markers(p).length);
		assertTrue(p.getFile(".cproject_old").exists());
		IManagedBuildInfo info = ManagedBuildManager.getBuildInfo(p);
		assertArrayEquals(new String[] { "Debug", "Release" }, info.getConfigurationNames());
		for (IConfiguration c : info.getManagedProject().getConfigurations()) {
			// Each converted configuration keeps its name and source entry order. Its id moves to
			// the ARM executable id, and the MPC5554 platform becomes Default.
			assertTrue(c.getId().startsWith("com.rt.hightec.buildsystem.arm.configuration.executable."));
			assertEquals("src", c.getSourceEntries()[0].getName());
			assertEquals("inc", c.getSourceEntries()[1].getName());
			assertEquals("Default", c.getToolChain().getTargetPlatform().getName());
		}
		p.build(IncrementalProjectBuilder.FULL_BUILD, null);
		assertEquals(0, markers(p).length);
		assertTrue(new File(debug, "i8-old.elf").isFile());
		String makefile = Files.readString(new File(debug, "makefile").toPath());
		// The include path may appear in the makefile either resolved to the project location or
		// still as the ${ProjDirPath} macro.
		assertTrue(makefile.contains("-I\"" + p.getLocation() + "/inc\"") || makefile.contains("-I\"${ProjDirPath}/inc\""), makefile);
		// The symbol, the enumerated o2 choice (written as -O2) and the misc flag come out in this
		// order; the linker object src/gone.o is dropped.
		assertTrue(makefile.contains(" -DOLD_DEBUG -O2 -Wall -c") && !makefile.contains("gone.o"), makefile);
		// Release is not built, so its symbol is checked in the written .cproject instead.
		assertTrue(Files.readString(new File(p.getLocation().toFile(), ".cproject").toPath()).contains("OLD_RELEASE"));
	}

	@Test
	void convertersFollowTheirRulesAndBlacklist() throws Exception {
		HighTecNatureConverter nature = new HighTecNatureConverter();
		NewBuildsystemVersionConverter version = new NewBuildsystemVersionConverter();
		// A version option with %s standing for the version string that String.format fills in.
		String versionOption = "<option id='v.1' superClass='com.rt.hightec.framework.buildsystem.version.new' value='%s'/>";
		IProject p = old("i8-rules", NATURES, config(PPC + "configuration.library.1", "Lib", PPC + "toolchain.2", ""));
		assertTrue(nature.needsConverting(p));
		assertTrue(version.needsConverting(p));
		// Version 1.1.9 still needs converting; the next step shows 1.2.0 does not.
		cproject(p, config(PPC + "configuration.library.1", "Lib", PPC + "toolchain.2", String.format(versionOption, "1.1.9")));
		assertTrue(version.needsConverting(p));
		cproject(p, config(PPC + "configuration.library.1", "Lib", PPC + "toolchain.2", String.format(versionOption, "1.2.0")));
		assertFalse(version.needsConverting(p));
		// Configuration and toolchain ids outside the PowerPC prefix make neither converter apply.
		cproject(p, config("org.other.configuration.1", "Lib", "org.other.toolchain.2", ""));
		assertFalse(nature.needsConverting(p));
		assertFalse(version.needsConverting(p));
		// Calls old() again on the existing project: the global nature is added to .project, and
		// two toolchain options are added with values given as attributes.
		old("i8-rules", NATURES + "<nature>com.rt.hightec.buildsystem.global.project.nature</nature>",
				config(PPC + "configuration.library.1", "Lib", PPC + "toolchain.2", option("toolchain.option.mcpu.3", "string' value='e200z4", "-mcpu=", "")
						+ option("toolchain.option.other.4", "string' value='x", "-mother=", "")));
		assertFalse(nature.needsConverting(p));
		String status = version.convertProject(p, null).getMessage();
		// The conversion status lists the -mother= option but leaves out the -mcpu= option.
		assertTrue(status.contains("-mother=") && !status.contains("-mcpu="), status);
		// A library configuration id becomes an ARM library configuration id.
		assertTrue(ManagedBuildManager.getBuildInfo(p).getDefaultConfiguration().getId().startsWith("com.rt.hightec.buildsystem.arm.configuration.library."));
	}

	@Test
	void cppProjectStaysCppAndAnOptionOfAToolOfNoKnownKindIsReported() throws Exception {
		String linker = "<tool id='" + PPC + "linker.6' name='HighTec PowerPC C++ Linker'>" + option("linker.option.misc.7", "string' value='-Wl,--gc-sections", "", "")
				+ "</tool>";
		String locator = "<tool id='" + PPC + "locator.8' name='HighTec PowerPC Locator'>" + option("locator.option.map.9", "string' value='out.map", "-Map=", "") + "</tool>";
		// The natures include ccnature and the global nature, so only the version converter is
		// left to run.
		IProject p = old("i22-cpp", NATURES + "<nature>org.eclipse.cdt.core.ccnature</nature><nature>com.rt.hightec.buildsystem.global.project.nature</nature>",
				config(PPC + "configuration.excutable.1", "Debug", PPC + "toolchain.2", linker + locator));
		String status = new NewBuildsystemVersionConverter().convertProject(p, null).getMessage();
		// The locator is a tool of no known kind, so its -Map= option is named in the status.
		assertTrue(status.contains("-Map="), status);
		// The C++ linker's misc value lands in the LINKER_CPP misc option of Debug, so the project
		// stays C++.
		assertEquals(List.of("-Wl,--gc-sections"), new HTProjectInformations(p).getValueForOption("Debug", new IDOptionIdentifier(LINKER_CPP.getMiscID(), LINKER_CPP)));
	}
}

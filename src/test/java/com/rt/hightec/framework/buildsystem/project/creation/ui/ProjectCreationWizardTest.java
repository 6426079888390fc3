/*
 * Drives ArmProjectCreationWizard through its real dialog and checks the project it creates.
 * Finishing the wizard must give the expected natures, two configurations iRAM and iROM with
 * board-specific options, and the board files, and must make the project active and selected in
 * the explorer. Two tests check the error message shown for bad names and that Next and Finish
 * stay disabled. The last test creates projects through Fixture.createProject to compare a C++
 * project with a board library that has models. The option and configurations helpers read
 * settings back from the stored project.
 */
package com.rt.hightec.framework.buildsystem.project.creation.ui;

import static org.junit.jupiter.api.Assertions.*;

import com.rt.hightec.framework.buildsystem.Fixture;
import com.rt.hightec.framework.buildsystem.arm.ArmProjectCreationWizard;
import com.rt.hightec.framework.buildsystem.project.active.ActiveProjectService;
import com.rt.hightec.framework.buildsystem.ui.explorer.HighTecProjectExplorer;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import org.eclipse.cdt.managedbuilder.core.*;
import org.eclipse.core.resources.*;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.*;

class ProjectCreationWizardTest {

	private static final String TOOL = "com.rt.hightec.framework.buildsystem.abstract.hightec.tool.";

	@BeforeAll
	static void start() throws Exception {
		Fixture.start();
	}

	/** Opens the ARM new-project wizard in its dialog without blocking, as the host does. */
	static WizardDialog openWizard() {
		// Any open dialog must be closed by the test, as the finally blocks below do.
		WizardDialog dialog = new WizardDialog(Fixture.window.getShell(), new ArmProjectCreationWizard());
		// Without this, open() would wait until the dialog closes and the test could never type
		// into it.
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	/** The first control of that type (and label, for buttons) under the composite. */
	/** The value of the configuration's option whose superclass chain holds that id. */
	static Object option(IConfiguration config, String id) {
		// Searches tools first and the toolchain last, in the order getTools returns them, and
		// stops at the first match.
		List<IHoldsOptions> holders = new ArrayList<>(Arrays.asList(config.getTools()));
		holders.add(config.getToolChain());
		for (IHoldsOptions holder : holders) {
			for (IOption option : holder.getOptions()) {
				// Walks from the option up through its superclasses, so an option matches when any
				// ancestor has the prototype id.
				for (IOption o = option; o != null; o = o.getSuperClass()) {
					if (o.getId().equals(id)) {
						// Returns the value of the project's own option, not that of the ancestor
						// whose id matched.
						return option.getValue();
					}
				}
			}
		}
		// Null when no option of any tool or of the toolchain has that id in its chain.
		return null;
	}

	/** The project's configurations by name, read back from its .cproject. */
	static Map<String, IConfiguration> configurations(IProject project) {
		File cproject = project.getLocation().append(".cproject").toFile();
		// Pushes the timestamp forward by 1000 ms before getBuildInfo, so the build info is taken
		// from the file as it now is on disk.
		cproject.setLastModified(cproject.lastModified() + 1000);
		// TreeMap keeps the names sorted; the tests compare only the key set.
		Map<String, IConfiguration> configs = new TreeMap<>();
		for (IConfiguration config : ManagedBuildManager.getBuildInfo(project).getManagedProject().getConfigurations()) {
			configs.put(config.getName(), config);
		}
		return configs;
	}

	@Test
	void finishCreatesTheBoardProjectMakesItActiveAndRevealsIt() throws Exception {
		HighTecProjectExplorer explorer = (HighTecProjectExplorer) Fixture.window.getActivePage().showView(HighTecProjectExplorer.VIEW_ID);
		WizardDialog dialog = openWizard();
		// The first text control found is the project name field.
		Fixture.find(dialog.getShell(), Text.class, null).setText("i7-wizard");
		Fixture.press(dialog.getShell(), "Next >");
		Fixture.press(dialog.getShell(), "Finish");
		// Waits up to 60000 ms for the shell to disappear, meaning Finish has closed the dialog,
		// and then for background jobs to end.
		assertTrue(Fixture.runUntil(() -> dialog.getShell() == null, 60000));
		Fixture.waitForJobs();

		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("i7-wizard");
		// The order of the nature ids is checked, not just which ones are present.
		assertEquals(List.of("org.eclipse.cdt.core.cnature", "com.rt.hightec.buildsystem.global.project.nature",
				"com.rt.hightec.buildsystem.arm.project.nature"), List.of(project.getDescription().getNatureIds()));
		Map<String, IConfiguration> configs = configurations(project);
		assertEquals(Set.of("iRAM", "iROM"), configs.keySet());
		for (String key : configs.keySet()) {
			IConfiguration config = configs.get(key);
			// Turns "iRAM" into "RAM" and "iROM" into "ROM", used both for the RUN_IN_ symbol and,
			// lowercased, for the linker script name such as /ld/iram.ld.
			String memory = key.substring(1).toUpperCase();
			assertEquals("Generic/CortexM3/generic_cortex_m3", config.getToolChain().getTargetPlatform().getName());
			assertTrue(((String) option(config, "com.rt.hightec.framework.buildsystem.abstract.toolchain.new.hardwaretarget.mcu.type")).endsWith(".cortex-m3"));
			assertTrue(((String) option(config, TOOL + "linker.script")).endsWith("/ld/i" + memory.toLowerCase() + ".ld"), key);
			assertEquals(List.of("RUN_IN_" + memory), option(config, TOOL + "compiler.defined.symbols"));
			assertEquals(List.of("\"${ARM_HOME}/include\"", "\"${ProjDirPath}/h\""), option(config, TOOL + "compiler.include.paths"));
			assertEquals(List.of("\"src/main.o\""), option(config, TOOL + "linker.general.description.filesToLink"));
		}
		File folder = project.getLocation().toFile();
		for (String file : new String[] { "h/board.h", "ld/iram.ld", "ld/irom.ld" }) {
			assertTrue(new File(folder, file).isFile(), file);
		}
		assertTrue(Files.readString(new File(folder, "src/main.c").toPath()).contains("int main(void)"));

		assertEquals(project, ActiveProjectService.getInstance().getActiveProject());
		// The explorer selection may update later, so it is polled for up to 5000 ms.
		assertTrue(Fixture.runUntil(() -> project.equals(((IStructuredSelection) explorer.getCommonViewer().getSelection()).getFirstElement()), 5000));
	}

	@Test
	void pageRejectsAnEmptyNameANameWithASpaceAndATakenName() throws Exception {
		// The project is created but not opened; a name that differs from it only in case must
		// still count as taken.
		ResourcesPlugin.getWorkspace().getRoot().getProject("i7-Taken").create(null);
		WizardDialog dialog = openWizard();
		try {
			Text name = Fixture.find(dialog.getShell(), Text.class, null);
			for (String[] entry : new String[][] { { "", "Please enter a project name." }, { "i7 space", "A project name with spaces is an invalid name." },
					{ "I7-TAKEN", "A project with that name already exists." } }) {
				name.setText(entry[0]);
				assertEquals(entry[1], dialog.getCurrentPage().getErrorMessage());
				assertFalse(Fixture.find(dialog.getShell(), Button.class, "Next >").isEnabled());
				assertFalse(Fixture.find(dialog.getShell(), Button.class, "Finish").isEnabled());
			}
		} finally {
			// Closing in finally keeps a failed assertion from leaving the dialog open for later
			// tests.
			dialog.close();
		}
	}

	@Test
	void pageRejectsANameTakenOnDiskOutsideTheWorkspace() throws Exception {
		File elsewhere = Files.createTempDirectory("i22").toFile();
		new File(elsewhere, "i22-taken").mkdirs();
		WizardDialog dialog = openWizard();
		try {
			Text name = Fixture.find(dialog.getShell(), Text.class, null);
			((Text) name.getParent().getChildren()[3]).setText(elsewhere.getPath());
			// The location field, the fourth child under the name field's parent, now points at a
			// temporary folder that already holds a folder of this name. The workspace has no such
			// project, so the error must come from the check on disk.
			name.setText("i22-taken");
			assertEquals("A project with that name already exists at this place on disk.", dialog.getCurrentPage().getErrorMessage());
		} finally {
			dialog.close();
		}
	}

	@Test
	void cppProjectGetsMainCppAndModelBoardLibraryGetsModelsAndBoardSources() throws Exception {
		// With the third argument false, the project gets the C++ nature and main.cpp instead of
		// main.c.
		IProject cpp = Fixture.createProject("i7-cpp", "Default", false, false);
		assertTrue(cpp.hasNature("org.eclipse.cdt.core.ccnature"));
		assertTrue(cpp.getFile("src/main.cpp").exists());
		assertFalse(cpp.getFile("src/main.c").exists());

		// The MCB1700 board with both flags true gives a project with models, board header and
		// startup source, but no ld folder.
		IProject lib = Fixture.createProject("i7-lib", "MCB1700", true, true);
		assertFalse(lib.hasNature("org.eclipse.cdt.core.ccnature"));
		for (String file : new String[] { "models/ldf_configuration.lm", "h/mcb1700.h", "src/startup.c", "src/main.c" }) {
			assertTrue(lib.getFile(file).exists(), file);
		}
		assertFalse(lib.getFolder("ld").exists());
		Map<String, IConfiguration> configs = configurations(lib);
		assertEquals(Set.of("iRAM", "iROM"), configs.keySet());
		// iROM builds a library with extension "a"; its symbols add LPC1768 after RUN_IN_ROM,
		// while iRAM defines none.
		assertEquals("a", configs.get("iROM").getArtifactExtension());
		assertEquals(List.of("RUN_IN_ROM", "LPC1768"), option(configs.get("iROM"), TOOL + "compiler.defined.symbols"));
		assertEquals(List.of(), option(configs.get("iRAM"), TOOL + "compiler.defined.symbols"));
	}
}

package com.rt.hightec.framework.buildsystem;

import com.rt.hightec.framework.buildsystem.arm.ArmProjectCreationWizard;
import com.rt.hightec.framework.buildsystem.arm.ArmProjectNature;
import com.rt.hightec.framework.buildsystem.installation.registry.BuildsystemRegistry;
import com.rt.hightec.framework.buildsystem.installation.setup.BoardSetup;
import com.rt.hightec.framework.buildsystem.project.creation.iface.CommonProjectCreater.ProgrammingLanguage;
import com.rt.hightec.framework.common.CommonFrameworkPlugin;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.BundleActivator;

/**
 * The part of Eclipse that the tests need, as the example host does it: one workspace folder, the
 * two activators and a workbench window, shared by all tests of the JVM. Tests use their own
 * project names.
 */
public final class Fixture {

	public static Display display;
	public static IWorkbenchWindow window;
	public static File workspaceFolder;
	private static BundleActivator[] bundles;

	private Fixture() {
	}

	public static synchronized void start() throws Exception {
		if (display == null) {
			workspaceFolder = Files.createTempDirectory("ws").toFile();
			display = new Display();
			startRun();
		}
	}

	/**
	 * Stops the activators and the workbench, then opens the same workspace folder, starts the
	 * activators, refreshes the workspace and opens a new workbench window again, as a new run would.
	 */
	public static void restart() throws Exception {
		while (display.readAndDispatch()) {
			// what the old run's views still have to do while the activators run, as the host waits for it
		}
		for (int i = bundles.length - 1; i >= 0; i--) {
			bundles[i].stop(null);
		}
		while (display.readAndDispatch()) {
			// what the old run's views still have to do
		}
		PlatformUI.getWorkbench().close();
		startRun();
	}

	private static void startRun() throws Exception {
		ResourcesPlugin.openWorkspace(workspaceFolder);
		bundles = new BundleActivator[] { new CommonFrameworkPlugin(), new ToolchainFrameworkPlugin() };
		for (BundleActivator bundle : bundles) {
			bundle.start(null);
		}
		ResourcesPlugin.getWorkspace().getRoot().refreshLocal(IResource.DEPTH_INFINITE, null);
		window = PlatformUI.createWorkbench(display).openWorkbenchWindow(null, null);
	}

	/**
	 * Creates an ARM project the way the new-project wizard's Finish does (its doFinish), on a board
	 * folder of the toolchain stand-in.
	 */
	public static IProject createProject(String name, String board, boolean c, boolean library) throws Exception {
		return createProject(name, board, c, library, false);
	}

	/** The same, as a makefile project (no managed build) when makefile is set. */
	public static IProject createProject(String name, String board, boolean c, boolean library, boolean makefile) throws Exception {
		ArmProjectNature nature = new ArmProjectNature();
		BoardSetup setup = BuildsystemRegistry.createInstance().getBuildsystemForNature(nature).getBuildsystemInstallation()
				.getSetupManager().getSetupdata(board);
		IConfiguration pattern = library ? nature.getLibraryConfigurationSetup() : nature.getExecutableConfigurationSetup();
		new ArmProjectCreationWizard() {
			{
				doFinish(name, null, pattern, c ? ProgrammingLanguage.C : ProgrammingLanguage.CPP, setup, makefile, new NullProgressMonitor());
			}
		};
		return ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}

	/** Runs the event loop until the condition holds or the time is up; returns the condition. */
	public static boolean runUntil(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				display.timerExec(20, () -> {
				});
				display.sleep();
			}
		}
		return condition.getAsBoolean();
	}

	/** Runs the event loop until every background job has finished. */
	public static void waitForJobs() {
		runUntil(() -> Job.getJobManager().isIdle(), 60000);
	}

	/** The first control of that type below parent whose button text is label (any, for label null), or null. */
	public static <T extends Control> T find(Composite parent, Class<T> type, String label) {
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child) && (label == null || ((Button) child).getText().replace("&", "").equals(label))) {
				return type.cast(child);
			}
			T found = child instanceof Composite ? find((Composite) child, type, label) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Clicks the button with that text below parent, which also checks a check box. */
	public static void press(Composite parent, String label) {
		Button button = find(parent, Button.class, label);
		button.setSelection(true);
		button.notifyListeners(SWT.Selection, new Event());
	}

	/** The newest open shell other than the workbench window, e.g. a dialog, or null. */
	public static Shell dialog() {
		Shell[] shells = display.getShells();
		for (int i = shells.length - 1; i >= 0; i--) {
			if (shells[i] != window.getShell() && shells[i].isVisible()) {
				return shells[i];
			}
		}
		return null;
	}
}

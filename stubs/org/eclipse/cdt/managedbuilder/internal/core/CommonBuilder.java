// Stand-in for CDT: the project builder org.eclipse.cdt.managedbuilder.core.genmakebuilder. For the active
// configuration it writes the makefile with the builder's buildfileGenerator and runs "<command> all" (or "clean") in
// the build folder through the builder's commandLauncher, showing the output. With managed build off it generates
// nothing and runs the command in the project folder, where the project's own makefile is.
package org.eclipse.cdt.managedbuilder.internal.core;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.CommandLauncher;
import org.eclipse.cdt.core.ICommandLauncher;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.makegen.IManagedBuilderMakefileGenerator2;
import org.eclipse.cdt.managedbuilder.makegen.gnu.GnuMakefileGenerator;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;

public class CommonBuilder extends IncrementalProjectBuilder {
	@Override
	protected IProject[] build(int kind, Map<String, String> args, IProgressMonitor monitor) throws CoreException {
		// Always runs the fixed target all, whereas CDT's builder takes its build target from the
		// builder settings.
		run(kind, "all", monitor);
		return null;
	}

	@Override
	protected void clean(IProgressMonitor monitor) throws CoreException {
		run(CLEAN_BUILD, "clean", monitor);
	}

	private static <T> T create(String className, Class<T> type, T fallback) throws CoreException {
		try {
			return className == null ? fallback : type.cast(Class.forName(className).getDeclaredConstructor().newInstance());
		} catch (ReflectiveOperationException e) {
			throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.cdt.managedbuilder.core", "Cannot create " + className, e));
		}
	}

	private void run(int kind, String target, IProgressMonitor monitor) throws CoreException {
		IProject project = getProject();
		IManagedBuildInfo info = ManagedBuildManager.getBuildInfo(project);
		Configuration cfg = info == null ? null : (Configuration) info.getDefaultConfiguration();
		Builder builder = cfg == null ? null : cfg.getToolChain().getBuilder();
		if (builder == null) {
			return;
		}
		IPath dir = project.getLocation();
		if (builder.isManagedBuildOn()) {
			IManagedBuilderMakefileGenerator2 generator = create(builder.attr("buildfileGenerator"), IManagedBuilderMakefileGenerator2.class,
					new GnuMakefileGenerator());
			generator.initialize(kind, cfg, builder, monitor);
			generator.regenerateMakefiles();
			dir = project.getLocation().append(generator.getBuildWorkingDir());
		}
		for (ITool t : cfg.getTools()) {
			if (t.needsRebuild()) { // e.g. its linker script changed: make it again
				new File(dir.toFile(), cfg.attr("artifactName") + "." + cfg.getArtifactExtension()).delete();
				t.setRebuildState(false);
			}
		}
		ICommandLauncher launcher = create(builder.attr("commandLauncher"), ICommandLauncher.class, new CommandLauncher());
		launcher.setProject(project);
		String command = builder.attr("command", "make");
		List<String> env = new ArrayList<>();
		System.getenv().forEach((k, v) -> env.add(k + "=" + v));
		// Prints to the process's standard output and error, unlike CDT, which shows build output
		// in its build console.
		System.out.println("**** Build of configuration " + cfg.getName() + " for project " + project.getName() + " ****");
		System.out.println(command + " " + target + " (in " + dir.toOSString() + ")");
		Process p = launcher.execute(new Path(command), new String[] { target }, env.toArray(new String[0]), dir, monitor);
		if (p == null) {
			System.out.println("Error: " + launcher.getErrorMessage());
			return;
		}
		if (launcher.waitAndRead(System.out, System.err, monitor) == ICommandLauncher.OK) {
			System.out.println("**** Build finished (exit code " + p.exitValue() + ") ****");
		}
	}
}

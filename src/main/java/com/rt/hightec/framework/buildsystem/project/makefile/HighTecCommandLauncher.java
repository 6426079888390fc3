package com.rt.hightec.framework.buildsystem.project.makefile;

import com.rt.hightec.framework.buildsystem.ToolchainFrameworkPlugin;
import com.rt.hightec.framework.buildsystem.installation.buildsystem.IHighTecBuildsystem;
import com.rt.hightec.framework.buildsystem.installation.registry.BuildsystemRegistry;
import com.rt.hightec.framework.buildsystem.project.event.BuildEvent;
import com.rt.hightec.framework.buildsystem.project.event.BuildEvent.BUILD_EVENT;
import com.rt.hightec.framework.buildsystem.project.event.BuildEvent.BUILD_TARGET;
import com.rt.hightec.framework.buildsystem.project.event.BuildEvent.BUILD_TRIGGER;
import com.rt.hightec.framework.common.CommonFrameworkPlugin;
import com.rt.hightec.framework.common.core.check.Checker;
import com.rt.hightec.framework.common.core.system.HTStatus;

import java.io.File;
import java.io.OutputStream;

import org.eclipse.cdt.core.CommandLauncher;
import org.eclipse.cdt.core.ICommandLauncher;
import org.eclipse.cdt.core.parser.util.ArrayUtil;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.SubProgressMonitor;

/**
 * Launcher to call tasks like make, pre-build, post-build.
 *
 */
public class HighTecCommandLauncher extends CommandLauncher implements ICommandLauncher {

	/**
	 * The target of the command that execute started, for its POST-BUILD-EVENT.
	 */
	private BUILD_TARGET buildTarget;

	/**
	 * Launch the command as process, notifying the PRE build listeners. The POST build listeners
	 * are notified by waitAndRead, once the process has ended.
	 */
	@Override
	public Process execute(IPath commandPath, String[] args, String[] env, IPath changeToDirectory,
			IProgressMonitor monitor) throws CoreException {

		final IPath detectMake = detectMakeToUse(commandPath);
		final String[] environment = doEnvironmentHandling(env);
		buildTarget = detectBuildTarget(args);

		/* notify PRE-BUILD-EVENT */
		final HTStatus status = notiyBuildEvent(monitor, buildTarget, BUILD_EVENT.PRE);
		if (status.getSeverity() < IStatus.ERROR) {

			/* execute run command. */
			return super.execute(detectMake, args, environment, changeToDirectory, monitor);

		} else {
			super.setErrorMessage(status.getMessage());
		}

		return null;
	}

	/**
	 * Waits for the process started by execute, copying its output, then notifies the POST build
	 * listeners.
	 */
	@Override
	public int waitAndRead(OutputStream out, OutputStream err, IProgressMonitor monitor) {
		final int state = super.waitAndRead(out, err, monitor);

		/* notify POST-BUILD-EVENT */
		notiyBuildEvent(monitor, buildTarget, BUILD_EVENT.POST);
		return state;
	}

	/**
	 * Trigger all build listener for PRE/POST found for specific target.
	 *
	 * @param monitor
	 * @param buildTarget
	 * @param event
	 * @return
	 */
	public HTStatus notiyBuildEvent(IProgressMonitor monitor, BUILD_TARGET buildTarget, BUILD_EVENT event) {
		// Each notification uses 100 ticks of the caller's monitor.
		return ToolchainFrameworkPlugin.getDefault().getBuildEventService().notifyBuildEvent(BUILD_TRIGGER.COMMANDLAUNCHER,
				event, buildTarget, getProject(), new SubProgressMonitor(monitor, 100));
	}

	/**
	 * Detect build target.
	 *
	 * @param args
	 * @return
	 */
	public BUILD_TARGET detectBuildTarget(String[] args) {
		// Earlier checks win, so arguments holding both "clean" and "all" give ALL.
		BUILD_TARGET buildTarget = BUILD_TARGET.UNKNOWN;

		if (Checker.contains(args, BuildEvent.TARGET_ALL)) {
			buildTarget = BUILD_TARGET.ALL;
		} else if (Checker.contains(args, BuildEvent.TARGET_CLEAN)) {
			buildTarget = BUILD_TARGET.CLEAN;
		} else if (Checker.contains(args, BuildEvent.TARGET_MAIN_BUILD)) {
			buildTarget = BUILD_TARGET.MAIN_AND_PRE_BUILD;
		} else if (Checker.contains(args, BuildEvent.TARGET_POST_BUILD)) {
			buildTarget = BUILD_TARGET.POST_BUILD;
		}
		return buildTarget;
	}

	/**
	 * Detect make to be used. If no make can default be used the given make is used.
	 *
	 * @param commandPath
	 * @return
	 */
	public IPath detectMakeToUse(IPath commandPath) {
		// Only a bare "make" is replaced, and any other command or path is used unchanged.
		if (!commandPath.toOSString().equals("make")) {
			return commandPath;
		}

		IPath result = commandPath;
		final IHighTecBuildsystem bSys = BuildsystemRegistry.createInstance()
				.getBuildsystemForProject(getProject());

		if (bSys == null) {
			return commandPath;
		}

		// Looks in the build system's bin folder, trying "make" before "make.exe". If neither
		// exists the given command is used.
		final String homePath = bSys.getBuildsystemInstallation().getBuildSystemResources().getHomePath();
		final IPath lookUpMake = Path.fromOSString(homePath + File.separator + "bin" + File.separator + "make");
		final IPath lookUpMakeExe = Path
				.fromOSString(homePath + File.separator + "bin" + File.separator + "make.exe");
		if (lookUpMake.toFile().exists()) {
			result = lookUpMake;
		} else if (lookUpMakeExe.toFile().exists()) {
			result = lookUpMakeExe;
		}

		return result;
	}

	/**
	 * In the free version, append the IDE-only marker to the environment.
	 *
	 * @param env
	 * @return
	 */
	private String[] doEnvironmentHandling(String[] env) {
		String[] environment = env;
		// Only the free version adds the IDE marker, and otherwise the environment is passed on
		// unchanged.
		if (CommonFrameworkPlugin.isFreeVersion()) {
			environment = new String[env.length + 1];
			environment = ArrayUtil.addAll(environment, env);
			environment = ArrayUtil.append(environment, "USE_IN_IDE=ONLY_USE_IN_IDE");
		}

		return environment;
	}
}

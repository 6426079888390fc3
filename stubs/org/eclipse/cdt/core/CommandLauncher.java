// Stand-in for CDT: starts a build command as a real process and copies its output until it ends.
package org.eclipse.cdt.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public class CommandLauncher implements ICommandLauncher {
	private IProject project;
	private String errorMessage;
	private Process process;

	@Override
	public void setProject(IProject project) {
		this.project = project;
	}

	@Override
	public IProject getProject() {
		return project;
	}

	/**
	 * Starts commandPath with args in workingDirectory; env ("NAME=VALUE", null entries skipped)
	 * replaces the environment when given. Returns null if it cannot be started.
	 */
	@Override
	public Process execute(IPath commandPath, String[] args, String[] env, IPath workingDirectory, IProgressMonitor monitor)
			throws CoreException {
		List<String> cmd = new ArrayList<>();
		cmd.add(commandPath.toOSString());
		cmd.addAll(Arrays.asList(args == null ? new String[0] : args));
		ProcessBuilder pb = new ProcessBuilder(cmd);
		if (workingDirectory != null) {
			pb.directory(workingDirectory.toFile());
		}
		if (env != null) {
			Map<String, String> e = pb.environment();
			e.clear();
			for (String entry : env) {
				if (entry != null && entry.indexOf('=') > 0) {
					e.put(entry.substring(0, entry.indexOf('=')), entry.substring(entry.indexOf('=') + 1));
				}
			}
		}
		try {
			errorMessage = null;
			process = pb.start();
			return process;
		} catch (IOException e) {
			setErrorMessage(e.getMessage());
			return null;
		}
	}

	/** Standard error is copied by a second thread; an interrupt ends the process. */
	@Override
	public int waitAndRead(OutputStream out, OutputStream err, IProgressMonitor monitor) {
		Thread errors = new Thread(() -> copy(process.getErrorStream(), err));
		errors.start();
		copy(process.getInputStream(), out);
		try {
			errors.join();
			process.waitFor();
			return OK;
		} catch (InterruptedException e) {
			process.destroy();
			Thread.currentThread().interrupt();
			return COMMAND_CANCELED;
		}
	}

	private static void copy(InputStream in, OutputStream out) {
		try (in) {
			in.transferTo(out);
			out.flush();
		} catch (IOException e) {
			// the process ended
		}
	}

	@Override
	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String error) {
		errorMessage = error;
	}
}

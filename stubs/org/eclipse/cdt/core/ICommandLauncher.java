// Stand-in for CDT: starts a build command as a process.
package org.eclipse.cdt.core;

import java.io.OutputStream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public interface ICommandLauncher {
	int OK = 0;
	int COMMAND_CANCELED = 1;

	void setProject(IProject project);

	IProject getProject();

	/** null when the command could not be started (see getErrorMessage). */
	Process execute(IPath commandPath, String[] args, String[] env, IPath workingDirectory, IProgressMonitor monitor)
			throws CoreException;

	/** Copies the output of the process that execute started to out and err until it ends. */
	int waitAndRead(OutputStream out, OutputStream err, IProgressMonitor monitor);

	String getErrorMessage();
}

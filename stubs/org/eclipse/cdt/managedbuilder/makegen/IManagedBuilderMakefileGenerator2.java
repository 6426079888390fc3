// Stand-in for CDT: writes the makefile of a configuration.
package org.eclipse.cdt.managedbuilder.makegen;

import org.eclipse.cdt.managedbuilder.core.IBuilder;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.MultiStatus;

public interface IManagedBuilderMakefileGenerator2 {
	void initialize(int buildKind, IConfiguration configuration, IBuilder builder, IProgressMonitor monitor);

	/** As above, for the active configuration of info. */
	void initialize(IProject project, IManagedBuildInfo info, IProgressMonitor monitor);

	/** Writes the makefile into the build folder. */
	MultiStatus regenerateMakefiles() throws CoreException;

	/** The build folder, relative to the project. */
	IPath getBuildWorkingDir();
}

// Stand-in for CDT: the build information of a managed project, stored in its .cproject.
package org.eclipse.cdt.managedbuilder.core;

public interface IManagedBuildInfo {
	/** Name of the active (default) configuration. */
	String getConfigurationName();

	String[] getConfigurationNames();

	IManagedProject getManagedProject();

	IConfiguration getDefaultConfiguration();

	void setManagedProject(IManagedProject project);
}

// Stand-in for CDT: the managed build side of a project: its configurations.
package org.eclipse.cdt.managedbuilder.core;

public interface IManagedProject {
	IConfiguration[] getConfigurations();

	/** Creates a configuration cloned from parent (tool-chain, tools, options) with the given id. */
	IConfiguration createConfiguration(IConfiguration parent, String id);
}

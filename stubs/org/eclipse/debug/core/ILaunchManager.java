// Stand-in for Eclipse's debug framework: the launch manager.
package org.eclipse.debug.core;

import org.eclipse.core.runtime.CoreException;

public interface ILaunchManager {
	String RUN_MODE = "run";
	String DEBUG_MODE = "debug";

	/** The type of the launchConfigurationTypes extension with this id, or null. */
	ILaunchConfigurationType getLaunchConfigurationType(String id);

	ILaunchConfiguration[] getLaunchConfigurations(ILaunchConfigurationType type) throws CoreException;

	/** namePrefix, or namePrefix (n) with the smallest n that no configuration has. */
	String generateLaunchConfigurationName(String namePrefix);

	/** The launches of this run. */
	ILaunch[] getLaunches();
}

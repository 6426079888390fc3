// Stand-in for Eclipse's debug framework: a launch configuration type of the launchConfigurationTypes extension.
package org.eclipse.debug.core;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.CoreException;

public interface ILaunchConfigurationType {
	String getIdentifier();

	String getName();

	boolean supportsMode(String mode);

	/** A new working copy; only local configurations (container null) are kept here. */
	ILaunchConfigurationWorkingCopy newInstance(IContainer container, String name) throws CoreException;
}

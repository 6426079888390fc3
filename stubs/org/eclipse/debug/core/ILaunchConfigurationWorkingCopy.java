// Stand-in for Eclipse's debug framework: a launch configuration being edited.
package org.eclipse.debug.core;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public interface ILaunchConfigurationWorkingCopy extends ILaunchConfiguration {
	/** A null value removes the attribute. */
	void setAttribute(String attributeName, String value);

	void setAttribute(String attributeName, boolean value);

	void setMappedResources(IResource[] resources);

	/** Stores the configuration and returns it. */
	ILaunchConfiguration doSave() throws CoreException;
}

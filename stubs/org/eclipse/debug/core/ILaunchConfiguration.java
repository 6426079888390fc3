// Stand-in for Eclipse's debug framework: a saved launch configuration.
package org.eclipse.debug.core;

import java.util.Map;
import org.eclipse.core.runtime.*;

public interface ILaunchConfiguration {
	String getName();

	ILaunchConfigurationType getType() throws CoreException;

	String getAttribute(String attributeName, String defaultValue) throws CoreException;

	boolean getAttribute(String attributeName, boolean defaultValue) throws CoreException;

	Map<String, Object> getAttributes() throws CoreException;

	/** Runs the delegate of the type in that mode and returns the launch. */
	ILaunch launch(String mode, IProgressMonitor monitor) throws CoreException;
}

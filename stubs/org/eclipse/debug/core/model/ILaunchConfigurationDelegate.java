// Stand-in for Eclipse's debug framework: what a launch configuration type runs.
package org.eclipse.debug.core.model;

import org.eclipse.core.runtime.*;
import org.eclipse.debug.core.*;

public interface ILaunchConfigurationDelegate {
	void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException;
}

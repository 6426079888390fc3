// Stand-in for Eclipse's debug UI: launching a configuration (in the calling thread) and recording it in the launch
// history of its mode's group.
package org.eclipse.debug.ui;

import org.eclipse.core.runtime.*;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.internal.ui.DebugUIPlugin;
import java.util.Arrays;

public class DebugUITools {
	public static void launch(ILaunchConfiguration configuration, String mode) {
		try {
			configuration.launch(mode, new NullProgressMonitor());
			DebugUIPlugin.getDefault().getLaunchConfigurationManager().launched(configuration, mode);
		} catch (CoreException e) {
			System.err.println("Launching " + configuration.getName() + " failed: " + e.getStatus().getMessage());
		}
	}

	/** The group of that mode when the configuration's type supports the mode, else null. */
	public static ILaunchGroup getLaunchGroup(ILaunchConfiguration configuration, String mode) {
		try {
			if (!configuration.getType().supportsMode(mode)) {
				return null;
			}
		} catch (CoreException e) {
			return null;
		}
		return Arrays.stream(DebugUIPlugin.getDefault().getLaunchConfigurationManager().getLaunchGroups())
				.filter(g -> g.getMode().equals(mode)).findFirst().orElse(null);
	}
}

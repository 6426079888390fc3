// Stand-in for Eclipse's debug UI: the plug-in, giving the launch configuration manager (not an OSGi Plugin here).
package org.eclipse.debug.internal.ui;

import org.eclipse.debug.internal.ui.launchConfigurations.LaunchConfigurationManager;

public class DebugUIPlugin {
	private static final DebugUIPlugin DEFAULT = new DebugUIPlugin();
	private final LaunchConfigurationManager manager = new LaunchConfigurationManager();

	public static DebugUIPlugin getDefault() {
		return DEFAULT;
	}

	public LaunchConfigurationManager getLaunchConfigurationManager() {
		return manager;
	}
}

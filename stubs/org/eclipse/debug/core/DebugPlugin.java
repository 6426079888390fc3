// Stand-in for Eclipse's debug framework: the debug plug-in, giving the launch manager (not an OSGi Plugin here).
package org.eclipse.debug.core;

import org.eclipse.debug.internal.core.LaunchManager;

public class DebugPlugin {
	private static final DebugPlugin DEFAULT = new DebugPlugin();
	private final ILaunchManager launchManager = new LaunchManager();

	public static DebugPlugin getDefault() {
		return DEFAULT;
	}

	public ILaunchManager getLaunchManager() {
		return launchManager;
	}
}

// Stand-in for Eclipse's debug framework: one launch of a configuration.
package org.eclipse.debug.core;

public interface ILaunch {
	ILaunchConfiguration getLaunchConfiguration();

	String getLaunchMode();
}

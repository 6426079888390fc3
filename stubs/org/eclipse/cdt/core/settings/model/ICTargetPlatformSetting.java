// Stand-in for CDT: the target platform of a configuration description.
package org.eclipse.cdt.core.settings.model;

public interface ICTargetPlatformSetting {
	String getName();
}

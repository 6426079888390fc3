// Stand-in for CDT: the CDT side of a build configuration.
package org.eclipse.cdt.core.settings.model;

public interface ICConfigurationDescription {
	String getId();

	String getName();

	ICTargetPlatformSetting getTargetPlatformSetting();

	ICSourceEntry[] getSourceEntries();

	void setSourceEntries(ICSourceEntry[] entries);
}

// Stand-in for CDT: the data behind a configuration description.
package org.eclipse.cdt.core.settings.model.extension;

public abstract class CConfigurationData {
	public abstract String getId();

	public abstract String getName();

	/** Renames the configuration. */
	public abstract void setName(String name);
}

// Stand-in for CDT: the CDT description of a project, a writable copy until stored.
package org.eclipse.cdt.core.settings.model;

import org.eclipse.cdt.core.settings.model.extension.CConfigurationData;
import org.eclipse.core.runtime.CoreException;

public interface ICProjectDescription {
	ICConfigurationDescription getActiveConfiguration();

	ICConfigurationDescription[] getConfigurations();

	/** The configuration of that name, or null. */
	ICConfigurationDescription getConfigurationByName(String name);

	ICConfigurationDescription createConfiguration(String buildSystemId, CConfigurationData data) throws CoreException;
}

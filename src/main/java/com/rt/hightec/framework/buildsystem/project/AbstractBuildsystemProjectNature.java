package com.rt.hightec.framework.buildsystem.project;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IProjectType;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;

/**
 * The project nature of a build system: its nature id and the CDT project type whose executable
 * and library configurations new projects are cloned from. The project type and configurations
 * are looked up in the managed build definitions on every call.
 */
public abstract class AbstractBuildsystemProjectNature {

	private final String projectNatureID;
	private final String projectTypeID;
	private final String executableConfigurationID;
	private final String libraryConfigurationID;

	protected AbstractBuildsystemProjectNature(String projectNatureID, String projectTypeID, String executableConfigurationID,
			String libraryConfigurationID) {
		this.projectNatureID = projectNatureID;
		this.projectTypeID = projectTypeID;
		this.executableConfigurationID = executableConfigurationID;
		this.libraryConfigurationID = libraryConfigurationID;
	}

	public String getProjectNatureID() {
		return projectNatureID;
	}

	/**
	 * @return the CDT project type of this build system, null if the definitions don't hold it
	 */
	public IProjectType getProjectType() {
		return ManagedBuildManager.getExtensionProjectType(projectTypeID);
	}

	/**
	 * @return the configuration that new executable projects are cloned from
	 */
	public IConfiguration getExecutableConfigurationSetup() {
		return ManagedBuildManager.getExtensionConfiguration(executableConfigurationID);
	}

	/**
	 * @return the configuration that new library projects are cloned from
	 */
	public IConfiguration getLibraryConfigurationSetup() {
		return ManagedBuildManager.getExtensionConfiguration(libraryConfigurationID);
	}
}

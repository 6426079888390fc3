package com.rt.hightec.framework.buildsystem.installation.buildsystem;

import com.rt.hightec.framework.buildsystem.installation.IHighTecInstallation;
import com.rt.hightec.framework.buildsystem.project.AbstractBuildsystemProjectNature;

import org.eclipse.core.resources.IProject;

/**
 * A build system that can be chosen for a project. Implementations such as AbstractRealBuildsystem
 * decide support by project nature.
 */
public interface IHighTecBuildsystem {
	/**
	 * @return the project nature for this build system, can not be null
	 */
	AbstractBuildsystemProjectNature getProjectNature();

	/**
	 * Returns true if the given project can be build with this build system.
	 * Normally this will be only used for real projects.
	 * 
	 * @return true, if the project can be build with this build system.
	 */
	boolean supportsProject(IProject project);
	
	/**
	 * Returns the IbuildsystemInstallation object for this build system.
	 */
	public IHighTecInstallation getBuildsystemInstallation();
}

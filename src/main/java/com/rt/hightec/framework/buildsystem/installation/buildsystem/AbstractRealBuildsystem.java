/*
 * Gives build systems a shared supportsProject: a project is supported only if it has this build
 * system's nature, and a CoreException means unsupported.
 */
package com.rt.hightec.framework.buildsystem.installation.buildsystem;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public abstract class AbstractRealBuildsystem implements IHighTecBuildsystem {

	@Override
	public boolean supportsProject(IProject project) {
		try {
			if (!project.hasNature(getProjectNature().getProjectNatureID())) { return false; }
			return true;
		} catch (CoreException e) {
			return false;
		}
	}
}

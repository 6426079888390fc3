// Stand-in for CDT: adds natures to projects; the C nature comes with the managed build command
// (org.eclipse.cdt.managedbuilder.core.genmakebuilder).
package org.eclipse.cdt.core;

import java.util.Arrays;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class CProjectNature {
	public static final String C_NATURE_ID = "org.eclipse.cdt.core.cnature";
	public static final String BUILDER_ID = "org.eclipse.cdt.managedbuilder.core.genmakebuilder";

	/**
	 * Unlike CDT, whose addCNature only adds the nature, this stub also appends the managed build
	 * command to the build spec when no command there names it.
	 */
	public static void addCNature(IProject project, IProgressMonitor monitor) throws CoreException {
		addNature(project, C_NATURE_ID, monitor);
		IProjectDescription d = project.getDescription();
		for (ICommand c : d.getBuildSpec()) {
			if (BUILDER_ID.equals(c.getBuilderName())) {
				return;
			}
		}
		ICommand command = d.newCommand();
		command.setBuilderName(BUILDER_ID);
		ICommand[] spec = Arrays.copyOf(d.getBuildSpec(), d.getBuildSpec().length + 1);
		spec[spec.length - 1] = command;
		d.setBuildSpec(spec);
		project.setDescription(d, monitor);
	}

	/** Adds the nature to the project's description unless it is there. */
	public static void addNature(IProject project, String natureId, IProgressMonitor monitor) throws CoreException {
		IProjectDescription d = project.getDescription();
		String[] ids = d.getNatureIds();
		if (!Arrays.asList(ids).contains(natureId)) {
			ids = Arrays.copyOf(ids, ids.length + 1);
			ids[ids.length - 1] = natureId;
			d.setNatureIds(ids);
			project.setDescription(d, monitor);
		}
	}
}

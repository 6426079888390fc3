// Stand-in for CDT: the template step that makes a folder of a project and a source entry of every configuration.
package org.eclipse.cdt.core.templateengine.process.processes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.core.settings.model.CSourceEntry;
import org.eclipse.cdt.core.settings.model.ICSourceEntry;
import org.eclipse.cdt.core.templateengine.process.ProcessFailureException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;

public class CreateSourceFolder {
	/**
	 * Creates the folder (and missing parents) in the named project. In each configuration it becomes a
	 * source entry, replacing the entry of the whole project.
	 */
	public void createSourceFolder(String projectName, String folder, IProgressMonitor monitor) throws ProcessFailureException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		IPath path = new Path(folder).makeRelative();
		try {
			for (int i = 1; i <= path.segmentCount(); i++) {
				IFolder f = project.getFolder(path.uptoSegment(i).toString());
				if (!f.exists()) {
					f.create(true, true, monitor);
				}
			}
		} catch (CoreException e) {
			throw new ProcessFailureException("Cannot create the folder " + folder + " in " + projectName, e);
		}
		IManagedBuildInfo info = ManagedBuildManager.getBuildInfo(project);
		if (info == null || path.isEmpty()) {
			return;
		}
		for (IConfiguration cfg : info.getManagedProject().getConfigurations()) {
			List<ICSourceEntry> entries = new ArrayList<>(Arrays.asList(cfg.getSourceEntries()));
			entries.removeIf(e -> new Path(e.getName()).isEmpty() || new Path(e.getName()).makeRelative().equals(path));
			entries.add(new CSourceEntry(path.toString(), null, 0));
			cfg.setSourceEntries(entries.toArray(new ICSourceEntry[0]));
		}
		ManagedBuildManager.saveBuildInfo(project, true);
	}
}

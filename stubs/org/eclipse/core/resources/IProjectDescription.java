// Stand-in for Eclipse's workspace (org.eclipse.core.resources): the contents of a .project file.
package org.eclipse.core.resources;

import java.net.URI;

import org.eclipse.core.runtime.IPath;

public interface IProjectDescription {
	String getName();

	void setName(String projectName);

	String[] getNatureIds();

	void setNatureIds(String[] natures);

	ICommand[] getBuildSpec();

	void setBuildSpec(ICommand[] buildSpec);

	ICommand newCommand();

	IProject[] getReferencedProjects();

	void setReferencedProjects(IProject[] projects);

	/** Null means the default location in the workspace folder. */
	void setLocation(IPath location);

	URI getLocationURI();
}

// Stand-in for Eclipse's workspace (org.eclipse.core.resources): a project, a folder with a .project file.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IProject extends IContainer {
	void create(IProjectDescription description, IProgressMonitor monitor) throws CoreException;

	void create(IProgressMonitor monitor) throws CoreException;

	void open(IProgressMonitor monitor) throws CoreException;

	boolean isOpen();

	void delete(boolean deleteContent, boolean force, IProgressMonitor monitor) throws CoreException;

	IProjectDescription getDescription() throws CoreException;

	void setDescription(IProjectDescription description, IProgressMonitor monitor) throws CoreException;

	/** A leading slash is still project-relative. */
	IFile getFile(String name);

	IFolder getFolder(String name);

	/** Runs the build commands of the project (kind: an IncrementalProjectBuilder constant). */
	void build(int kind, IProgressMonitor monitor) throws CoreException;

	IProject[] getReferencedProjects() throws CoreException;

	/** Throws CoreException for a closed or missing project. */
	boolean hasNature(String natureId) throws CoreException;
}

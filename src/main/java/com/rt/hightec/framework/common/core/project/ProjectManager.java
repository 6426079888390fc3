package com.rt.hightec.framework.common.core.project;

import com.rt.hightec.framework.common.core.file.ExtFilenameFilter;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * Base of the classes that manage one project.
 */
public class ProjectManager {

	private final IProject project;

	public ProjectManager(final IResource resource) {
		this.project = resource.getProject();
	}

	public IProject getProject() {
		return this.project;
	}

	/**
	 * Refreshes the whole project, so files made on disk become workspace resources.
	 */
	public void refreshProject() throws CoreException {
		this.project.refreshLocal(IResource.DEPTH_INFINITE, null);
	}

	/**
	 * The files directly in the folder with the extension (given without the dot); none if the
	 * folder doesn't exist.
	 */
	protected File[] detectFileWithExt(final File folder, final String extension) {
		final File[] files = folder.listFiles(new ExtFilenameFilter(extension));
		return files == null ? new File[0] : files;
	}
}

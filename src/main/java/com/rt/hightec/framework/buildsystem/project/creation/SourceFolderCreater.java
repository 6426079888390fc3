/*
 * Extends CDT's CreateSourceFolder with a public createSourceFolder that only forwards to the
 * inherited one, so CommonProjectCreater in another package can call it directly.
 */
package com.rt.hightec.framework.buildsystem.project.creation;

import org.eclipse.cdt.core.templateengine.process.ProcessFailureException;
import org.eclipse.cdt.core.templateengine.process.processes.CreateSourceFolder;
import org.eclipse.core.runtime.IProgressMonitor;

public class SourceFolderCreater extends CreateSourceFolder {

	@Override
	public void createSourceFolder(String projectName, String srcLocation, IProgressMonitor monitor) throws ProcessFailureException {
		super.createSourceFolder(projectName, srcLocation, monitor);
	}

}

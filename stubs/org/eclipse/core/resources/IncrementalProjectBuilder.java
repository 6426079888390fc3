// Stand-in for Eclipse's workspace (org.eclipse.core.resources): the base class of builders named in the org.eclipse.core.resources.builders extension.
package org.eclipse.core.resources;

import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public abstract class IncrementalProjectBuilder {
	public static final int FULL_BUILD = 6;
	public static final int INCREMENTAL_BUILD = 10;
	public static final int CLEAN_BUILD = 15;

	IProject project;

	protected abstract IProject[] build(int kind, Map<String, String> args, IProgressMonitor monitor) throws CoreException;

	protected void clean(IProgressMonitor monitor) throws CoreException {
	}

	public final IProject getProject() {
		return project;
	}
}

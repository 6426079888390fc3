// Stand-in for Eclipse's workspace (org.eclipse.core.resources): a batch of changes run as one workspace operation.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ICoreRunnable;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IWorkspaceRunnable extends ICoreRunnable {
	@Override
	void run(IProgressMonitor monitor) throws CoreException;
}

// Stand-in for Eclipse's workspace (org.eclipse.core.resources): a resource that holds other resources.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

public interface IContainer extends IResource {
	IResource[] members() throws CoreException;

	/** The existing member at this relative path, or null. */
	IResource findMember(String path);

	IFile getFile(IPath path);

	IFolder getFolder(IPath path);
}

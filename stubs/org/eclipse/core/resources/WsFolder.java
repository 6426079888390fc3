// Stand-in for Eclipse's workspace (org.eclipse.core.resources): a folder handle.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;

class WsFolder extends Container implements IFolder {
	WsFolder(Workspace ws, IPath path) {
		super(ws, path);
	}

	@Override
	public int getType() {
		return FOLDER;
	}

	@Override
	public void create(boolean force, boolean local, IProgressMonitor monitor) throws CoreException {
		// With force, an existing folder passes here; Eclipse's create fails for any existing
		// resource.
		if (exists() && !force || !getParent().exists()) {
			throw Workspace.error("Resource '" + path + "' cannot be created: it exists or its parent does not.", null);
		}
		ws.run(m -> {
			getLocation().toFile().mkdir();
			ws.refresh(this, DEPTH_INFINITE, true);
		}, monitor);
	}

	@Override
	public IFile getFile(String name) {
		return getFile(new Path(name));
	}
}

// Stand-in for Eclipse's workspace (org.eclipse.core.resources): the common part of folders, projects and the root.
package org.eclipse.core.resources;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

abstract class Container extends Resource implements IContainer {
	Container(Workspace ws, IPath path) {
		super(ws, path);
	}

	@Override
	public IResource[] members() throws CoreException {
		if (!isAccessible()) {
			throw Workspace.error("Resource '" + path + "' is not accessible.", null);
		}
		List<IResource> members = new ArrayList<>();
		// Lists the folder straight from disk, so files not yet refreshed are included, whereas
		// Eclipse takes members from its workspace tree.
		File[] files = getLocation().toFile().listFiles();
		for (File f : files == null ? new File[0] : files) {
			members.add(f.isDirectory() ? new WsFolder(ws, path.append(f.getName())) : new WsFile(ws, path.append(f.getName())));
		}
		return members.toArray(new IResource[0]);
	}

	@Override
	public IResource findMember(String name) {
		IPath full = path.append(new Path(name));
		Resource[] candidates = full.segmentCount() == 0 ? new Resource[] { ws.root }
				: full.segmentCount() == 1 ? new Resource[] { (Resource) ws.root.getProject(full.segment(0)) }
						: new Resource[] { new WsFile(ws, full), new WsFolder(ws, full) };
		for (Resource r : candidates) {
			if (r.exists()) {
				return r;
			}
		}
		return null;
	}

	@Override
	public IFile getFile(IPath relative) {
		return new WsFile(ws, path.append(relative));
	}

	@Override
	public IFolder getFolder(IPath relative) {
		return new WsFolder(ws, path.append(relative));
	}
}

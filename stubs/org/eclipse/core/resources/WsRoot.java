// Stand-in for Eclipse's workspace (org.eclipse.core.resources): the workspace root, the workspace folder.
package org.eclipse.core.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;

class WsRoot extends Container implements IWorkspaceRoot {
	/** The one handle of each project name, handed out again on every lookup. */
	private final Map<String, WsProject> handles = new ConcurrentHashMap<>();

	WsRoot(Workspace ws) {
		super(ws, Path.ROOT);
	}

	@Override
	public int getType() {
		return ROOT;
	}

	@Override
	public IPath getLocation() {
		return ws.location;
	}

	@Override
	public IContainer getParent() {
		return null;
	}

	@Override
	public IProject getProject() {
		return null;
	}

	@Override
	public boolean exists() {
		return true;
	}

	@Override
	public IResource[] members() {
		return getProjects();
	}

	@Override
	public void delete(boolean force, IProgressMonitor monitor) throws CoreException {
		// Eclipse's root delete removes all projects instead.
		throw Workspace.error("The workspace root cannot be deleted.", null);
	}

	@Override
	public IProject getProject(String name) {
		// One object comes back per name; Eclipse hands out fresh handles that are only equal.
		return handles.computeIfAbsent(name, n -> new WsProject(ws, n));
	}

	@Override
	public IProject[] getProjects() {
		return ws.projects();
	}
}

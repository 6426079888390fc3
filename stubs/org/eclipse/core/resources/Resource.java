// Stand-in for Eclipse's workspace (org.eclipse.core.resources): the common part of the resource handles, a full
// path in the workspace mapped onto the disk.
package org.eclipse.core.resources;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.QualifiedName;

abstract class Resource implements IResource {
	final Workspace ws;
	final IPath path;

	Resource(Workspace ws, IPath path) {
		this.ws = ws;
		this.path = path;
	}

	@Override
	public String getName() {
		return path.segmentCount() == 0 ? "" : path.lastSegment();
	}

	@Override
	public IPath getFullPath() {
		return path;
	}

	@Override
	public IPath getLocation() {
		return ws.locate(path);
	}

	@Override
	public IPath getProjectRelativePath() {
		return path.removeFirstSegments(1);
	}

	@Override
	public String getFileExtension() {
		return path.getFileExtension();
	}

	@Override
	public IContainer getParent() {
		IPath parent = path.removeLastSegments(1);
		return parent.segmentCount() == 0 ? ws.root : parent.segmentCount() == 1 ? ws.root.getProject(parent.segment(0)) : new WsFolder(ws, parent);
	}

	@Override
	public IProject getProject() {
		return ws.root.getProject(path.segment(0));
	}

	@Override
	public IWorkspace getWorkspace() {
		return ws;
	}

	@Override
	public boolean exists() {
		// Existence is checked on the disk directly, so a file made outside the workspace counts
		// as existing at once. Eclipse reports a resource as existing only once its resource tree
		// holds it, that is, after a refresh.
		File file = getLocation().toFile();
		return getProject().isOpen() && (getType() == FILE ? file.isFile() : file.isDirectory());
	}

	@Override
	public boolean isAccessible() {
		return exists();
	}

	void checkExists() throws CoreException {
		if (!exists()) {
			throw Workspace.error("Resource '" + path + "' does not exist.", null);
		}
	}

	@Override
	public void refreshLocal(int depth, IProgressMonitor monitor) throws CoreException {
		ws.run(m -> ws.refresh(this, depth, true), monitor);
	}

	@Override
	public void move(IPath destination, boolean force, IProgressMonitor monitor) throws CoreException {
		IPath to = destination.isAbsolute() ? destination : path.removeLastSegments(1).append(destination);
		Resource target = ws.handle(to, getType());
		checkExists();
		// The force flag is ignored and projects cannot be moved at all. Eclipse moves projects
		// too, and with force false it fails on resources that are out of sync with the disk.
		if (getType() != FILE && getType() != FOLDER || to.segmentCount() < 2 || target.exists()) {
			throw Workspace.error("Resource '" + path + "' cannot be moved to '" + to + "'.", null);
		}
		ws.run(m -> {
			try {
				Files.move(getLocation().toFile().toPath(), target.getLocation().toFile().toPath());
			} catch (IOException e) {
				throw Workspace.error("Resource '" + path + "' cannot be moved to '" + to + "'.", e);
			}
			ws.refresh(this, DEPTH_INFINITE, true);
			ws.refresh(target, DEPTH_INFINITE, true);
		}, monitor);
	}

	@Override
	public void delete(boolean force, IProgressMonitor monitor) throws CoreException {
		if (!exists()) {
			return;
		}
		ws.run(m -> {
			deleteTree(getLocation().toFile());
			ws.refresh(this, DEPTH_INFINITE, true);
		}, monitor);
	}

	static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null && !Files.isSymbolicLink(file.toPath())) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}

	@Override
	public IMarker createMarker(String type) throws CoreException {
		checkExists();
		IMarker[] marker = new IMarker[1];
		ws.run(m -> marker[0] = ws.createMarker(this, type), null);
		return marker[0];
	}

	@Override
	public IMarker[] findMarkers(String type, boolean includeSubtypes, int depth) throws CoreException {
		return ws.findMarkers(this, type, includeSubtypes, depth).toArray(new IMarker[0]);
	}

	@Override
	public void deleteMarkers(String type, boolean includeSubtypes, int depth) throws CoreException {
		List<IMarker> markers = ws.findMarkers(this, type, includeSubtypes, depth);
		ws.run(m -> {
			for (IMarker marker : markers) {
				marker.delete();
			}
		}, null);
	}

	@Override
	public int findMaxProblemSeverity(String type, boolean includeSubtypes, int depth) throws CoreException {
		int max = -1;
		for (IMarker marker : ws.findMarkers(this, type, includeSubtypes, depth)) {
			max = Math.max(max, marker.getAttribute(IMarker.SEVERITY, -1));
		}
		return max;
	}

	@Override
	public String getPersistentProperty(QualifiedName key) throws CoreException {
		checkExists();
		return ws.getProperty(this, key);
	}

	@Override
	public void setPersistentProperty(QualifiedName key, String value) throws CoreException {
		checkExists();
		ws.setProperty(this, key, value);
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		// Only a cast of this resource is tried, whereas Eclipse also asks the platform's adapter
		// manager.
		return adapter.isInstance(this) ? adapter.cast(this) : null;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Resource && ((Resource) o).getType() == getType() && ((Resource) o).path.equals(path);
	}

	@Override
	public int hashCode() {
		return path.hashCode() * 31 + getType();
	}

	@Override
	public String toString() {
		return (getType() == FILE ? "L" : getType() == FOLDER ? "F" : getType() == PROJECT ? "P" : "R") + path;
	}
}

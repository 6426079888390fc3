// Stand-in for Eclipse's workspace (org.eclipse.core.resources): a resource handle (file, folder, project or the root).
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.QualifiedName;

public interface IResource extends IAdaptable {
	int FILE = 1;
	int FOLDER = 2;
	int PROJECT = 4;
	int ROOT = 8;

	int DEPTH_ZERO = 0;
	int DEPTH_ONE = 1;
	int DEPTH_INFINITE = 2;

	int getType();

	String getName();

	IPath getFullPath();

	/** Absolute file-system path, also for handles with nothing behind them. */
	IPath getLocation();

	IPath getProjectRelativePath();

	/** Extension without the dot, null when the name has none. */
	String getFileExtension();

	IContainer getParent();

	IProject getProject();

	IWorkspace getWorkspace();

	boolean exists();

	boolean isAccessible();

	void refreshLocal(int depth, IProgressMonitor monitor) throws CoreException;

	/** A relative destination resolves against the parent. */
	void move(IPath destination, boolean force, IProgressMonitor monitor) throws CoreException;

	void delete(boolean force, IProgressMonitor monitor) throws CoreException;

	IMarker createMarker(String type) throws CoreException;

	IMarker[] findMarkers(String type, boolean includeSubtypes, int depth) throws CoreException;

	void deleteMarkers(String type, boolean includeSubtypes, int depth) throws CoreException;

	/** Highest severity of the matching markers, -1 when there is none. */
	int findMaxProblemSeverity(String type, boolean includeSubtypes, int depth) throws CoreException;

	String getPersistentProperty(QualifiedName key) throws CoreException;

	void setPersistentProperty(QualifiedName key, String value) throws CoreException;
}

// Stand-in for Eclipse's workspace (org.eclipse.core.resources): a marker (problem etc.) on a resource, kept in the workspace metadata.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;

public interface IMarker {
	String MARKER = "org.eclipse.core.resources.marker";
	String PROBLEM = "org.eclipse.core.resources.problemmarker";

	String MESSAGE = "message";
	String SEVERITY = "severity";

	int SEVERITY_INFO = 0;
	int SEVERITY_WARNING = 1;
	int SEVERITY_ERROR = 2;

	long getId();

	String getType() throws CoreException;

	IResource getResource();

	boolean exists();

	/** Whether the marker's type is this type or derives from it (org.eclipse.core.resources.markers). */
	boolean isSubtypeOf(String superType) throws CoreException;

	void delete() throws CoreException;

	Object getAttribute(String attributeName) throws CoreException;

	int getAttribute(String attributeName, int defaultValue);

	String getAttribute(String attributeName, String defaultValue);

	void setAttribute(String attributeName, int value) throws CoreException;

	void setAttribute(String attributeName, Object value) throws CoreException;

	void setAttribute(String attributeName, boolean value) throws CoreException;
}

// Stand-in for Eclipse's workspace (org.eclipse.core.resources): a resource change event.
package org.eclipse.core.resources;

public interface IResourceChangeEvent {
	int POST_CHANGE = 1;
	int PRE_CLOSE = 2;
	int PRE_DELETE = 4;
	int PRE_BUILD = 8;
	int POST_BUILD = 16;

	int getType();

	/** The workspace, or for a project build the project. */
	Object getSource();

	/** The workspace-root delta of a POST_CHANGE, else null. */
	IResourceDelta getDelta();

	/** The project of PRE_CLOSE / PRE_DELETE, else null. */
	IResource getResource();
}

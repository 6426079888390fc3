// Stand-in for Eclipse's workspace (org.eclipse.core.resources): one node of the tree of changes of a POST_CHANGE event.
package org.eclipse.core.resources;

public interface IResourceDelta {
	int ADDED = 1;
	int REMOVED = 2;
	int CHANGED = 4;

	int CONTENT = 0x100;
	int OPEN = 0x4000;
	int MARKERS = 0x20000;

	int getKind();

	int getFlags();

	IResourceDelta[] getAffectedChildren();

	IResource getResource();
}

// Stand-in for Eclipse's workspace (org.eclipse.core.resources): one node of the delta tree of a POST_CHANGE.
package org.eclipse.core.resources;

import java.util.ArrayList;
import java.util.List;

class ResourceDelta implements IResourceDelta {
	final IResource resource;
	int kind = CHANGED;
	int flags;
	final List<ResourceDelta> children = new ArrayList<>();

	ResourceDelta(IResource resource) {
		this.resource = resource;
	}

	@Override
	public int getKind() {
		return kind;
	}

	@Override
	public int getFlags() {
		return flags;
	}

	@Override
	public IResourceDelta[] getAffectedChildren() {
		return children.toArray(new IResourceDelta[0]);
	}

	@Override
	public IResource getResource() {
		return resource;
	}

	@Override
	public String toString() {
		return resource + (kind == ADDED ? " +" : kind == REMOVED ? " -" : " *") + (flags != 0 ? " 0x" + Integer.toHexString(flags) : "")
				+ (children.isEmpty() ? "" : " " + children);
	}
}

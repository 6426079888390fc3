// Stand-in for Eclipse's workspace (org.eclipse.core.resources): a resource change event.
package org.eclipse.core.resources;

import java.util.EventObject;

class ResourceChangeEvent extends EventObject implements IResourceChangeEvent {
	private static final long serialVersionUID = 1L;
	private final int type;
	private final IResource resource;
	private final transient IResourceDelta delta;

	ResourceChangeEvent(Object source, int type, IResource resource, IResourceDelta delta) {
		super(source);
		this.type = type;
		this.resource = resource;
		this.delta = delta;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public IResource getResource() {
		return resource;
	}

	@Override
	public IResourceDelta getDelta() {
		return delta;
	}
}

// Stand-in for Eclipse's workspace (org.eclipse.core.resources): a marker handle; the data is kept by the workspace.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;

class Marker implements IMarker {
	private final Workspace ws;
	private final long id;
	private final IResource resource;

	Marker(Workspace ws, long id, IResource resource) {
		this.ws = ws;
		this.id = id;
		this.resource = resource;
	}

	private Workspace.MarkerInfo info() throws CoreException {
		Workspace.MarkerInfo info = ws.marker(id);
		if (info == null) {
			throw Workspace.error("Marker " + id + " does not exist.", null);
		}
		return info;
	}

	@Override
	public long getId() {
		return id;
	}

	@Override
	public String getType() throws CoreException {
		return info().type;
	}

	@Override
	public IResource getResource() {
		return resource;
	}

	@Override
	public boolean exists() {
		return ws.marker(id) != null;
	}

	@Override
	public boolean isSubtypeOf(String superType) throws CoreException {
		return ws.isSubtype(getType(), superType);
	}

	@Override
	public void delete() throws CoreException {
		ws.run(m -> ws.deleteMarker(id), null);
	}

	@Override
	public Object getAttribute(String attributeName) throws CoreException {
		synchronized (ws) {
			return info().attributes.get(attributeName);
		}
	}

	@Override
	public int getAttribute(String attributeName, int defaultValue) {
		try {
			Object value = getAttribute(attributeName);
			return value instanceof Number ? ((Number) value).intValue() : defaultValue;
		} catch (CoreException e) {
			return defaultValue;
		}
	}

	@Override
	public String getAttribute(String attributeName, String defaultValue) {
		try {
			Object value = getAttribute(attributeName);
			return value instanceof String ? (String) value : defaultValue;
		} catch (CoreException e) {
			return defaultValue;
		}
	}

	@Override
	public void setAttribute(String attributeName, int value) throws CoreException {
		setAttribute(attributeName, (Object) value);
	}

	@Override
	public void setAttribute(String attributeName, boolean value) throws CoreException {
		setAttribute(attributeName, (Object) value);
	}

	@Override
	public void setAttribute(String attributeName, Object value) throws CoreException {
		ws.run(m -> ws.setMarkerAttribute(id, attributeName, value), null);
	}

	@Override
	public boolean equals(Object o) {
		// Equality compares workspace and id and ignores the resource, whereas Eclipse compares
		// marker id and resource.
		return o instanceof Marker && ((Marker) o).id == id && ((Marker) o).ws == ws;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(id);
	}
}

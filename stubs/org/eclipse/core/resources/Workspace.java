// Stand-in for Eclipse's workspace (org.eclipse.core.resources): the workspace on a folder with its projects,
// markers, persistent properties and its picture of the files (kept in <folder>/.metadata), the resource change
// events and the builders.
package org.eclipse.core.resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class Workspace implements IWorkspace {
	/** A registered project: its location (null: the sub-folder of the workspace) and whether it is open. */
	static final class ProjectInfo {
		IPath location;
		boolean open;

		ProjectInfo(IPath location, boolean open) {
			this.location = location;
			this.open = open;
		}
	}

	static final class MarkerInfo {
		final IResource resource;
		final String type;
		final Map<String, Object> attributes = new HashMap<>();

		MarkerInfo(IResource resource, String type) {
			this.resource = resource;
			this.type = type;
		}
	}

	private record Listener(IResourceChangeListener listener, int mask) {
	}

	/** The changes made by a thread in its current operation. */
	private static final class Batch {
		int depth;
		final Map<IPath, int[]> changes = new LinkedHashMap<>();
	}

	final IPath location;
	final WsRoot root;
	private final File metaFile;
	private final Map<String, ProjectInfo> projects = new TreeMap<>();
	/** What the workspace knows of the disk: full path to {folder ? 1 : 0, modified, size}; kept in the metadata. */
	private final Map<IPath, long[]> tree = new HashMap<>();
	private final Map<Long, MarkerInfo> markers = new LinkedHashMap<>();
	private final Map<String, String> properties = new TreeMap<>();
	private long nextMarkerId = 1;
	private final List<Listener> listeners = new CopyOnWriteArrayList<>();
	private final Map<String, IncrementalProjectBuilder> builders = new HashMap<>();
	private Map<String, List<String>> markerSupers;
	private final ThreadLocal<Batch> batch = ThreadLocal.withInitial(Batch::new);

	Workspace(File folder) {
		folder = folder.getAbsoluteFile();
		folder.mkdirs();
		location = new Path(folder.getPath());
		root = new WsRoot(this);
		metaFile = new File(folder, ".metadata/.plugins/org.eclipse.core.resources/workspace.properties");
		load();
		// Every sub-folder holding a .project is registered as an open project, whereas Eclipse
		// never adds projects it finds in the workspace folder until they are created or imported.
		File[] dirs = folder.listFiles();
		for (File dir : dirs == null ? new File[0] : dirs) {
			if (new File(dir, ".project").isFile() && !projects.containsKey(dir.getName())) {
				projects.put(dir.getName(), new ProjectInfo(null, true));
			}
		}
		for (String name : projects.keySet()) { // a project with no picture kept yet: take one
			if (tree.keySet().stream().noneMatch(p -> name.equals(p.segment(0)))) {
				refresh((Resource) root.getProject(name), IResource.DEPTH_INFINITE, false);
			}
		}
	}

	static CoreException error(String message, Throwable cause) {
		return new CoreException(new Status(IStatus.ERROR, "org.eclipse.core.resources", message, cause));
	}

	Resource handle(IPath path, int type) {
		switch (type) {
		case IResource.ROOT:
			return root;
		case IResource.PROJECT:
			return (Resource) root.getProject(path.segment(0));
		case IResource.FOLDER:
			return new WsFolder(this, path);
		default:
			return new WsFile(this, path);
		}
	}

	// ---- projects

	synchronized ProjectInfo info(String name) {
		return projects.get(name);
	}

	synchronized IProject[] projects() {
		List<IProject> result = new ArrayList<>();
		for (String name : projects.keySet()) {
			result.add(root.getProject(name));
		}
		return result.toArray(new IProject[0]);
	}

	synchronized IPath locate(IPath fullPath) {
		if (fullPath.segmentCount() == 0) {
			return location;
		}
		ProjectInfo info = projects.get(fullPath.segment(0));
		IPath base = info != null && info.location != null ? info.location : location.append(fullPath.segment(0));
		return base.append(fullPath.removeFirstSegments(1));
	}

	synchronized void register(String name, IPath projectLocation) {
		projects.put(name, new ProjectInfo(location.append(name).equals(projectLocation) ? null : projectLocation, false));
		save();
	}

	synchronized void setOpen(String name) {
		projects.get(name).open = true;
		save();
	}

	synchronized void unregister(String name) {
		projects.remove(name);
		builders.keySet().removeIf(key -> key.startsWith(name + "\n"));
		forget(Path.ROOT.append(name));
		save();
	}

	/** Drops what is known of a resource and the resources below it, with their markers and properties. */
	private void forget(IPath path) {
		tree.keySet().removeIf(path::isPrefixOf);
		markers.values().removeIf(m -> path.isPrefixOf(m.resource.getFullPath()));
		properties.keySet().removeIf(key -> path.isPrefixOf(new Path(key.substring(0, key.indexOf('|')))));
	}

	// ---- the tree and the changes

	/** Compares the disk below a resource with what is known, notes the differences when asked, keeps the new state. */
	synchronized void refresh(Resource resource, int depth, boolean record) {
		if (resource.getType() == IResource.ROOT) {
			for (IProject project : projects()) {
				refresh((Resource) project, depth, record);
			}
			return;
		}
		if (!resource.getProject().isOpen()) {
			return;
		}
		int levels = depth == IResource.DEPTH_INFINITE ? Integer.MAX_VALUE : depth;
		IPath full = resource.getFullPath();
		Map<IPath, long[]> disk = new HashMap<>();
		walk(full, resource.getLocation().toFile(), levels, resource.getType() != IResource.PROJECT, disk);
		List<IPath> known = new ArrayList<>();
		for (IPath p : tree.keySet()) {
			if (full.isPrefixOf(p) && p.segmentCount() - full.segmentCount() <= levels) {
				known.add(p);
			}
		}
		known.sort((a, b) -> b.segmentCount() - a.segmentCount());
		boolean changed = false;
		for (IPath p : known) {
			long[] old = tree.get(p);
			long[] now = disk.get(p);
			if (now == null) {
				if (record) {
					change(p, old[0] == 1 ? IResource.FOLDER : IResource.FILE, IResourceDelta.REMOVED, 0);
				}
				forget(p);
				changed = true;
			} else if (!Arrays.equals(now, old)) {
				changed = true;
				if (record && (now[0] != old[0] || now[0] == 0)) {
					change(p, now[0] == 1 ? IResource.FOLDER : IResource.FILE, IResourceDelta.CHANGED, IResourceDelta.CONTENT);
				}
			}
		}
		for (Map.Entry<IPath, long[]> e : disk.entrySet()) {
			if (tree.put(e.getKey(), e.getValue()) == null) {
				changed = true;
				if (record) {
					change(e.getKey(), e.getValue()[0] == 1 ? IResource.FOLDER : IResource.FILE, IResourceDelta.ADDED, 0);
				}
			}
		}
		if (changed) {
			save();
		}
	}

	private static void walk(IPath path, File file, int levels, boolean self, Map<IPath, long[]> out) {
		if (!file.exists()) {
			return;
		}
		if (self) {
			out.put(path, new long[] { file.isDirectory() ? 1 : 0, file.lastModified(), file.length() });
		}
		File[] children = file.listFiles();
		if (levels > 0 && children != null) {
			for (File child : children) {
				walk(path.append(child.getName()), child, levels - 1, true, out);
			}
		}
	}

	/** Notes a change of the current operation; merged with the changes noted before. */
	void change(IPath path, int type, int kind, int flags) {
		// A move reaches the delta only as a REMOVED node plus an ADDED node, without the
		// MOVED_FROM or MOVED_TO flags that Eclipse sets.
		Map<IPath, int[]> changes = batch.get().changes;
		int[] old = changes.get(path);
		if (old == null) {
			changes.put(path, new int[] { kind, flags, type });
		} else if (old[0] == IResourceDelta.ADDED && kind == IResourceDelta.REMOVED) {
			changes.remove(path);
		} else if (old[0] == IResourceDelta.REMOVED && kind == IResourceDelta.ADDED) {
			changes.put(path, new int[] { IResourceDelta.CHANGED, IResourceDelta.CONTENT | flags, type });
		} else if (old[0] == IResourceDelta.CHANGED && kind == IResourceDelta.CHANGED) {
			old[1] |= flags;
		} else if (old[0] == IResourceDelta.CHANGED) {
			changes.put(path, new int[] { kind, flags, type });
		}
	}

	@Override
	public void run(IWorkspaceRunnable action, IProgressMonitor monitor) throws CoreException {
		// Each thread batches its own changes and no workspace lock is taken, so operations on
		// different threads run at the same time. Eclipse serializes them under the workspace
		// lock.
		Batch b = batch.get();
		b.depth++;
		try {
			action.run(monitor == null ? new NullProgressMonitor() : monitor);
		} finally {
			if (--b.depth == 0 && !b.changes.isEmpty()) {
				Map<IPath, int[]> changes = new LinkedHashMap<>(b.changes);
				b.changes.clear();
				fire(new ResourceChangeEvent(this, IResourceChangeEvent.POST_CHANGE, null, delta(changes)));
			}
		}
	}

	private ResourceDelta delta(Map<IPath, int[]> changes) {
		Map<IPath, ResourceDelta> nodes = new HashMap<>();
		ResourceDelta top = new ResourceDelta(root);
		nodes.put(root.getFullPath(), top);
		for (Map.Entry<IPath, int[]> e : changes.entrySet()) {
			ResourceDelta node = node(nodes, e.getKey(), e.getValue()[2]);
			node.kind = e.getValue()[0];
			node.flags = e.getValue()[1];
		}
		return top;
	}

	private ResourceDelta node(Map<IPath, ResourceDelta> nodes, IPath path, int type) {
		ResourceDelta node = nodes.get(path);
		if (node == null) {
			IPath parent = path.removeLastSegments(1);
			ResourceDelta up = node(nodes, parent, parent.segmentCount() == 1 ? IResource.PROJECT : IResource.FOLDER);
			node = new ResourceDelta(handle(path, type));
			up.children.add(node);
			nodes.put(path, node);
		}
		return node;
	}

	void fire(IResourceChangeEvent event) {
		for (Listener l : listeners) {
			if ((l.mask & event.getType()) != 0) {
				try {
					l.listener.resourceChanged(event);
				} catch (RuntimeException e) {
					// A failing listener is only printed to standard error, whereas Eclipse runs
					// listeners through SafeRunner and logs the failure.
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void addResourceChangeListener(IResourceChangeListener listener) {
		addResourceChangeListener(listener, IResourceChangeEvent.PRE_CLOSE | IResourceChangeEvent.PRE_DELETE | IResourceChangeEvent.POST_CHANGE);
	}

	@Override
	public void addResourceChangeListener(IResourceChangeListener listener, int eventMask) {
		removeResourceChangeListener(listener);
		listeners.add(new Listener(listener, eventMask));
	}

	@Override
	public void removeResourceChangeListener(IResourceChangeListener listener) {
		listeners.removeIf(l -> l.listener == listener);
	}

	// ---- markers and persistent properties

	synchronized IMarker createMarker(IResource resource, String type) {
		long id = nextMarkerId++;
		markers.put(id, new MarkerInfo(resource, type));
		markersChanged(resource);
		return new Marker(this, id, resource);
	}

	synchronized MarkerInfo marker(long id) {
		return markers.get(id);
	}

	synchronized void setMarkerAttribute(long id, String name, Object value) throws CoreException {
		MarkerInfo info = markers.get(id);
		if (info == null) {
			throw error("Marker " + id + " does not exist", null);
		}
		if (value == null) {
			info.attributes.remove(name);
		} else {
			// Any value type is kept here, but save writes only Integer and Boolean with their
			// type, so other values come back as strings. Eclipse accepts only String, Integer and
			// Boolean and throws IllegalArgumentException for the rest.
			info.attributes.put(name, value);
		}
		markersChanged(info.resource);
	}

	synchronized void deleteMarker(long id) {
		MarkerInfo info = markers.remove(id);
		if (info != null) {
			markersChanged(info.resource);
		}
	}

	private void markersChanged(IResource resource) {
		change(resource.getFullPath(), resource.getType(), IResourceDelta.CHANGED, IResourceDelta.MARKERS);
		save();
	}

	/** The markers on a resource and below it (to a depth) of a type (null: any type). */
	synchronized List<IMarker> findMarkers(IResource resource, String type, boolean includeSubtypes, int depth) {
		int levels = depth == IResource.DEPTH_INFINITE ? Integer.MAX_VALUE : depth;
		IPath full = resource.getFullPath();
		List<IMarker> result = new ArrayList<>();
		for (Map.Entry<Long, MarkerInfo> e : markers.entrySet()) {
			IPath p = e.getValue().resource.getFullPath();
			if (full.isPrefixOf(p) && p.segmentCount() - full.segmentCount() <= levels && (type == null
					|| type.equals(e.getValue().type) || includeSubtypes && isSubtype(e.getValue().type, type))) {
				result.add(new Marker(this, e.getKey(), e.getValue().resource));
			}
		}
		return result;
	}

	/** Whether a marker type is the other one or derives from it (org.eclipse.core.resources.markers). */
	synchronized boolean isSubtype(String type, String superType) {
		if (type.equals(superType) || IMarker.MARKER.equals(superType)) {
			return true;
		}
		if (markerSupers == null) {
			markerSupers = new HashMap<>();
			for (Element ext : Platform.getExtensions("org.eclipse.core.resources.markers")) {
				List<String> supers = new ArrayList<>();
				for (Element s : children(ext, "super")) {
					supers.add(s.getAttribute("type"));
				}
				markerSupers.put(ext.getAttribute("id"), supers);
			}
		}
		for (String s : markerSupers.getOrDefault(type, List.of())) {
			if (isSubtype(s, superType)) {
				return true;
			}
		}
		return false;
	}

	private static String key(IResource resource, org.eclipse.core.runtime.QualifiedName name) {
		return resource.getFullPath() + "|" + name.getQualifier() + "|" + name.getLocalName();
	}

	synchronized String getProperty(IResource resource, org.eclipse.core.runtime.QualifiedName name) {
		return properties.get(key(resource, name));
	}

	synchronized void setProperty(IResource resource, org.eclipse.core.runtime.QualifiedName name, String value) {
		if (value == null) {
			properties.remove(key(resource, name));
		} else {
			properties.put(key(resource, name), value);
		}
		save();
	}

	// ---- metadata file

	private void load() {
		Properties p = new Properties();
		if (metaFile.isFile()) {
			try (InputStream in = new FileInputStream(metaFile)) {
				p.load(in);
			} catch (IOException e) {
				throw new IllegalStateException("Workspace metadata cannot be read: " + metaFile, e);
			}
		}
		nextMarkerId = Long.parseLong(p.getProperty("nextMarkerId", "1"));
		for (String key : p.stringPropertyNames()) {
			String value = p.getProperty(key);
			if (key.startsWith("project.")) {
				String name = key.substring(8);
				IPath loc = value.isEmpty() ? null : new Path(value);
				if (new File((loc != null ? loc : location.append(name)).toFile(), ".project").isFile()) {
					projects.put(name, new ProjectInfo(loc, !"false".equals(p.getProperty("open." + name))));
				}
			} else if (key.startsWith("tree.")) {
				String[] v = value.split(",");
				tree.put(new Path(key.substring(5)), new long[] { Long.parseLong(v[0]), Long.parseLong(v[1]), Long.parseLong(v[2]) });
			} else if (key.startsWith("property.")) {
				properties.put(key.substring(9), value);
			} else if (key.startsWith("marker.") && key.endsWith(".type")) {
				String id = key.substring(7, key.length() - 5);
				String res = p.getProperty("marker." + id + ".resource");
				int colon = res.indexOf(':');
				MarkerInfo info = new MarkerInfo(handle(new Path(res.substring(colon + 1)),
						Integer.parseInt(res.substring(0, colon))), value);
				String prefix = "marker." + id + ".attr.";
				for (String a : p.stringPropertyNames()) {
					if (a.startsWith(prefix)) {
						String v = p.getProperty(a);
						Object o = v.substring(2);
						if (v.startsWith("i:")) {
							o = Integer.valueOf(v.substring(2));
						} else if (v.startsWith("b:")) {
							o = Boolean.valueOf(v.substring(2));
						}
						info.attributes.put(a.substring(prefix.length()), o);
					}
				}
				markers.put(Long.valueOf(id), info);
			}
		}
	}

	private synchronized void save() {
		Properties p = new Properties();
		p.setProperty("nextMarkerId", Long.toString(nextMarkerId));
		for (Map.Entry<String, ProjectInfo> e : projects.entrySet()) {
			p.setProperty("project." + e.getKey(), e.getValue().location == null ? "" : e.getValue().location.toOSString());
			p.setProperty("open." + e.getKey(), Boolean.toString(e.getValue().open));
		}
		for (Map.Entry<String, String> e : properties.entrySet()) {
			p.setProperty("property." + e.getKey(), e.getValue());
		}
		for (Map.Entry<IPath, long[]> e : tree.entrySet()) {
			p.setProperty("tree." + e.getKey(), e.getValue()[0] + "," + e.getValue()[1] + "," + e.getValue()[2]);
		}
		for (Map.Entry<Long, MarkerInfo> e : markers.entrySet()) {
			String prefix = "marker." + e.getKey();
			p.setProperty(prefix + ".type", e.getValue().type);
			p.setProperty(prefix + ".resource", e.getValue().resource.getType() + ":" + e.getValue().resource.getFullPath());
			for (Map.Entry<String, Object> a : e.getValue().attributes.entrySet()) {
				Object v = a.getValue();
				p.setProperty(prefix + ".attr." + a.getKey(), (v instanceof Integer ? "i:" : v instanceof Boolean ? "b:" : "s:") + v);
			}
		}
		metaFile.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(metaFile)) {
			p.store(out, "workspace metadata");
		} catch (IOException e) {
			throw new IllegalStateException("Workspace metadata cannot be written: " + metaFile, e);
		}
	}

	// ---- extensions: natures and builders

	static List<Element> children(Element parent, String name) {
		List<Element> result = new ArrayList<>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && name.equals(n.getNodeName())) {
				result.add((Element) n);
			}
		}
		return result;
	}

	private static Element extension(String point, String id) {
		for (Element ext : Platform.getExtensions(point)) {
			if (id.equals(ext.getAttribute("id"))) {
				return ext;
			}
		}
		return null;
	}

	@Override
	public IProjectNatureDescriptor getNatureDescriptor(String natureId) {
		Element ext = extension("org.eclipse.core.resources.natures", natureId);
		if (ext == null) {
			return null;
		}
		return new IProjectNatureDescriptor() {
			@Override
			public String getNatureId() {
				return natureId;
			}
		};
	}

	/** The builder of a project for a build command (org.eclipse.core.resources.builders), kept for later builds. */
	synchronized IncrementalProjectBuilder builder(IProject project, String name) throws CoreException {
		String key = project.getName() + "\n" + name;
		IncrementalProjectBuilder builder = builders.get(key);
		if (builder == null) {
			Element ext = extension("org.eclipse.core.resources.builders", name);
			if (ext == null || children(ext, "builder").isEmpty() || children(children(ext, "builder").get(0), "run").isEmpty()) {
				return null;
			}
			String cls = children(children(ext, "builder").get(0), "run").get(0).getAttribute("class");
			try {
				// The builder class is loaded by name through Class.forName and its no-argument
				// constructor. Eclipse creates it through the extension registry with the
				// contributing plug-in's class loader.
				builder = (IncrementalProjectBuilder) Class.forName(cls).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException | RuntimeException e) {
				throw error("Builder " + name + " cannot be created: " + cls, e);
			}
			builder.project = project;
			builders.put(key, builder);
		}
		return builder;
	}

	// ---- IWorkspace

	@Override
	public IWorkspaceRoot getRoot() {
		return root;
	}

	@Override
	public IProjectDescription newProjectDescription(String projectName) {
		ProjectDescription description = new ProjectDescription();
		description.setName(projectName);
		return description;
	}

	@Override
	public ProjectOrder computeProjectOrder(IProject[] projects) {
		List<IProject> given = List.of(projects);
		List<IProject> order = new ArrayList<>();
		List<IProject> path = new ArrayList<>();
		List<IProject[]> knots = new ArrayList<>();
		for (IProject p : projects) {
			visit(p, given, order, path, knots);
		}
		return new ProjectOrder(order.toArray(new IProject[0]), !knots.isEmpty(), knots.toArray(new IProject[0][]));
	}

	private static void visit(IProject p, List<IProject> given, List<IProject> order, List<IProject> path, List<IProject[]> knots) {
		if (order.contains(p)) {
			return;
		}
		int onPath = path.indexOf(p);
		if (onPath >= 0) {
			knots.add(path.subList(onPath, path.size()).toArray(new IProject[0]));
			return;
		}
		path.add(p);
		IProject[] referenced = new IProject[0];
		try {
			if (p.isAccessible()) {
				referenced = p.getReferencedProjects();
			}
		} catch (CoreException e) {
			// no references
		}
		for (IProject r : referenced) {
			if (given.contains(r)) {
				visit(r, given, order, path, knots);
			}
		}
		path.remove(path.size() - 1);
		order.add(p);
	}
}

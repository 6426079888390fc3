// Stand-in for CDT: the common part of the managed build model elements. An element has an id, its own attributes and a
// superclass (another element of the same kind, found by id in the build definitions); an attribute it does not set
// itself is taken from its superclass.
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.runtime.Platform;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class BuildObject implements IBuildObject {
	private static Map<String, BuildObject> extensions;
	private static boolean loading;

	protected String id;
	protected String superClassId;
	protected IBuildObject parent;
	protected final Map<String, String> attrs = new LinkedHashMap<>();
	private BuildObject superClass;

	/** Reads an element of plugin.xml or .cproject. */
	BuildObject(Element e, IBuildObject parent) {
		this.parent = parent;
		NamedNodeMap map = e.getAttributes();
		for (int i = 0; i < map.getLength(); i++) {
			Node a = map.item(i);
			attrs.put(a.getNodeName(), a.getNodeValue());
		}
		id = attrs.remove("id");
		superClassId = attrs.remove("superClass");
		if (loading && id != null) {
			extensions.put(id, this);
		}
	}

	/** A project copy derived from sup. */
	BuildObject(BuildObject sup, String id, IBuildObject parent) {
		this.id = id != null ? id : sup.id + "." + ManagedBuildManager.getRandomNumber();
		this.superClass = sup;
		this.superClassId = sup.id;
		this.parent = parent;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return attr("name");
	}

	@Override
	public String getBaseId() {
		return id.replaceFirst("\\.\\d+$", "");
	}

	/** The superclass, null when there is none or it is missing from the definitions. */
	protected BuildObject sup() {
		if (superClass == null && superClassId != null) {
			superClass = lookup(superClassId, getClass());
		}
		return superClass;
	}

	/** The attribute of this element or of the nearest superclass that sets it. */
	public String attr(String key) {
		String v = attrs.get(key);
		return v == null && sup() != null ? sup().attr(key) : v;
	}

	public String attr(String key, String def) {
		return attr(key) == null ? def : attr(key);
	}

	void set(String key, String value) {
		attrs.put(key, value == null ? "" : value);
	}

	/** True if this element or one of its superclasses has that id. */
	boolean derivesFrom(String otherId) {
		for (BuildObject o = this; o != null; o = o.sup()) {
			if (o.id.equals(otherId)) {
				return true;
			}
		}
		return false;
	}

	Element write(Document d, String tag) {
		Element e = d.createElement(tag);
		e.setAttribute("id", id);
		if (superClassId != null) {
			e.setAttribute("superClass", superClassId);
		}
		attrs.forEach(e::setAttribute);
		return e;
	}

	/**
	 * The element of the build definitions with that id if it is of that type, else null. The
	 * definitions are read on first use from the org.eclipse.cdt.managedbuilder.core.buildDefinitions
	 * extensions: projectType, toolChain, tool and builder elements, and every element with an id in them.
	 */
	public static synchronized <T> T lookup(String id, Class<T> type) {
		if (extensions == null) {
			extensions = new HashMap<>();
			loading = true;
			try {
				for (Element ext : Platform.getExtensions("org.eclipse.cdt.managedbuilder.core.buildDefinitions")) {
					for (Element c : children(ext, null)) {
						switch (c.getNodeName()) {
						case "projectType":
							new ProjectType(c);
							break;
						case "toolChain":
							new ToolChain(c, null);
							break;
						case "tool":
							new Tool(c, null);
							break;
						case "builder":
							new Builder(c, null);
							break;
						default:
						}
					}
				}
			} finally {
				loading = false;
			}
		}
		Object o = id == null ? null : extensions.get(id);
		return type.isInstance(o) ? type.cast(o) : null;
	}

	static List<Element> children(Element e, String tag) {
		List<Element> result = new ArrayList<>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (tag == null || n.getNodeName().equals(tag))) {
				result.add((Element) n);
			}
		}
		return result;
	}
}

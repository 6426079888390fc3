// Stand-in helper for Eclipse's extension registry as the workbench and debug stand-ins read it (Platform.getExtensions).
package org.eclipse.ui.internal;

import java.util.*;
import org.eclipse.core.runtime.*;
import org.w3c.dom.*;

public final class Extensions {
	private Extensions() {
	}

	/** Every element named tag inside the extensions of that point, in plugin.xml order. */
	public static List<Element> elements(String point, String tag) {
		List<Element> result = new ArrayList<>();
		for (Element extension : Platform.getExtensions(point)) {
			NodeList list = extension.getElementsByTagName(tag);
			for (int i = 0; i < list.getLength(); i++) {
				result.add((Element) list.item(i));
			}
		}
		return result;
	}

	/** The element of that point and tag whose id attribute is id, or null. */
	public static Element find(String point, String tag, String id) {
		for (Element e : elements(point, tag)) {
			if (e.getAttribute("id").equals(id)) {
				return e;
			}
		}
		return null;
	}

	/** Instantiates the class named by the attribute (as Eclipse's createExecutableExtension does). */
	public static Object create(Element element, String attribute) throws CoreException {
		String name = element.getAttribute(attribute);
		try {
			return Class.forName(name).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | LinkageError e) {
			throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.ui", "Cannot create " + name, e));
		}
	}
}

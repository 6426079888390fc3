// Stand-in for Eclipse's org.eclipse.core.runtime.Platform: the workspace location and the extensions of plugin.xml.
package org.eclipse.core.runtime;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.ResourcesPlugin;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class Platform {
	private static List<Element> extensions;

	private Platform() {
	}

	/** The folder of the open workspace. */
	public static IPath getLocation() throws IllegalStateException {
		return ResourcesPlugin.getWorkspace().getRoot().getLocation();
	}

	/**
	 * Every &lt;extension point="…"&gt; element with this point, from every class-path resource plugin.xml, then
	 * stubs/plugin.xml.
	 */
	public static List<Element> getExtensions(String point) {
		// Eclipse's Platform has no such lookup; its extension registry serves extensions from
		// each bundle's plugin.xml, not from class-path resources.
		List<Element> result = new ArrayList<>();
		for (Element extension : allExtensions()) {
			if (point.equals(extension.getAttribute("point"))) {
				result.add(extension);
			}
		}
		return result;
	}

	private static synchronized List<Element> allExtensions() {
		if (extensions == null) {
			List<Element> all = new ArrayList<>();
			ClassLoader loader = Platform.class.getClassLoader();
			try {
				List<URL> urls = new ArrayList<>(Collections.list(loader.getResources("plugin.xml")));
				for (Enumeration<URL> e = loader.getResources("stubs/plugin.xml"); e.hasMoreElements();) {
					urls.add(e.nextElement());
				}
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				for (URL url : urls) {
					try (InputStream in = url.openStream()) {
						Element plugin = factory.newDocumentBuilder().parse(in).getDocumentElement();
						for (Node n = plugin.getFirstChild(); n != null; n = n.getNextSibling()) {
							if (n instanceof Element && "extension".equals(n.getNodeName())) {
								all.add((Element) n);
							}
						}
					}
				}
			} catch (Exception e) {
				throw new IllegalStateException("plugin.xml cannot be read", e);
			}
			extensions = all;
		}
		return extensions;
	}
}

// Stand-in for Eclipse's debug framework: the launch manager with the types of the
// org.eclipse.debug.core.launchConfigurationTypes extension, configurations stored as
// <workspace>/.metadata/.plugins/org.eclipse.debug.core/.launches/<name>.launch (Eclipse's XML form) and the launches.
package org.eclipse.debug.internal.core;

import java.io.File;
import java.util.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.eclipse.core.resources.*;
import org.eclipse.core.runtime.*;
import org.eclipse.debug.core.*;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.ui.internal.Extensions;
import org.w3c.dom.*;

public class LaunchManager implements ILaunchManager {
	private static final String POINT = "org.eclipse.debug.core.launchConfigurationTypes";
	private final List<ILaunch> launches = new ArrayList<>();

	public ILaunchConfigurationType getLaunchConfigurationType(String id) {
		Element e = Extensions.find(POINT, "launchConfigurationType", id);
		return e == null ? null : new Type(e);
	}

	public ILaunchConfiguration[] getLaunchConfigurations(ILaunchConfigurationType type) throws CoreException {
		List<ILaunchConfiguration> result = new ArrayList<>();
		String[] names = file("").getParentFile().list((dir, name) -> name.endsWith(".launch"));
		for (String name : names == null ? new String[0] : names) {
			Config c = (Config) findLaunchConfiguration(name.substring(0, name.length() - ".launch".length()));
			if (c.type.equals(type.getIdentifier())) {
				result.add(c);
			}
		}
		return result.toArray(new ILaunchConfiguration[0]);
	}

	/** The stored configuration of that name, or null. */
	public ILaunchConfiguration findLaunchConfiguration(String name) throws CoreException {
		if (!file(name).exists()) {
			return null;
		}
		Element root;
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file(name)).getDocumentElement();
		} catch (Exception e) {
			throw error("Cannot read " + file(name), e);
		}
		Config config = new Config(name, root.getAttribute("type"));
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				Element a = (Element) n;
				String value = a.getAttribute("value");
				// Every non-boolean element becomes a string from its value attribute; Eclipse's
				// files also hold intAttribute, listAttribute, mapAttribute and setAttribute
				// entries, whose contents sit in child elements.
				config.attributes.put(a.getAttribute("key"),
						a.getTagName().equals("booleanAttribute") ? (Object) Boolean.valueOf(value) : value);
			}
		}
		return config;
	}

	public String generateLaunchConfigurationName(String namePrefix) {
		String name = namePrefix;
		for (int i = 1; file(name).exists(); i++) {
			name = namePrefix + " (" + i + ")";
		}
		return name;
	}

	public ILaunch[] getLaunches() {
		return launches.toArray(new ILaunch[0]);
	}

	private static File file(String name) {
		return ResourcesPlugin.getWorkspace().getRoot().getLocation()
				.append(".metadata/.plugins/org.eclipse.debug.core/.launches/" + name + ".launch").toFile();
	}

	public static CoreException error(String message, Throwable cause) {
		return new CoreException(new Status(IStatus.ERROR, "org.eclipse.debug.core", message, cause));
	}

	private class Type implements ILaunchConfigurationType {
		private final Element element;

		Type(Element element) {
			this.element = element;
		}

		public String getIdentifier() {
			return element.getAttribute("id");
		}

		public String getName() {
			return element.getAttribute("name");
		}

		public boolean supportsMode(String mode) {
			return Arrays.asList(element.getAttribute("modes").split("\\s*,\\s*")).contains(mode);
		}

		public ILaunchConfigurationWorkingCopy newInstance(IContainer container, String name) throws CoreException {
			if (container != null) {
				throw error("Only local launch configurations are kept here", null);
			}
			return new Config(name, getIdentifier());
		}
	}

	/** A stored configuration and its working copy alike; equal by name. Mapped resources are kept as their paths. */
	private class Config implements ILaunchConfigurationWorkingCopy {
		final String name;
		final String type;
		final Map<String, Object> attributes = new LinkedHashMap<>();

		Config(String name, String type) {
			this.name = name;
			this.type = type;
		}

		public String getName() {
			return name;
		}

		public ILaunchConfigurationType getType() throws CoreException {
			ILaunchConfigurationType t = getLaunchConfigurationType(type);
			if (t == null) {
				throw error("Unknown launch configuration type " + type, null);
			}
			return t;
		}

		public String getAttribute(String attributeName, String defaultValue) {
			Object v = attributes.get(attributeName);
			// A value of another type gives the default here, in this getter and the boolean one
			// below; Eclipse throws a CoreException for such a type mismatch.
			return v instanceof String ? (String) v : defaultValue;
		}

		public boolean getAttribute(String attributeName, boolean defaultValue) {
			Object v = attributes.get(attributeName);
			return v instanceof Boolean ? (Boolean) v : defaultValue;
		}

		public Map<String, Object> getAttributes() {
			return new LinkedHashMap<>(attributes);
		}

		public void setAttribute(String attributeName, String value) {
			if (value == null) {
				attributes.remove(attributeName);
			} else {
				attributes.put(attributeName, value);
			}
		}

		public void setAttribute(String attributeName, boolean value) {
			attributes.put(attributeName, value);
		}

		public void setMappedResources(IResource[] resources) {
			// Eclipse keeps these paths as a list attribute beside their resource types and clears
			// both for null; here they become one comma-joined string, with no null check.
			StringJoiner paths = new StringJoiner(",");
			for (IResource r : resources) {
				paths.add(r.getFullPath().toString());
			}
			attributes.put("org.eclipse.debug.core.MAPPED_RESOURCE_PATHS", paths.toString());
		}

		public ILaunchConfiguration doSave() throws CoreException {
			File file = file(name);
			try {
				Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
				Element root = (Element) doc.appendChild(doc.createElement("launchConfiguration"));
				root.setAttribute("type", type);
				for (Map.Entry<String, Object> a : attributes.entrySet()) {
					Element e = doc.createElement(a.getValue() instanceof Boolean ? "booleanAttribute" : "stringAttribute");
					e.setAttribute("key", a.getKey());
					e.setAttribute("value", a.getValue().toString());
					root.appendChild(e);
				}
				file.getParentFile().mkdirs();
				Transformer t = TransformerFactory.newInstance().newTransformer();
				t.setOutputProperty(OutputKeys.INDENT, "yes");
				t.transform(new DOMSource(doc), new StreamResult(file));
			} catch (Exception e) {
				throw error("Cannot write " + file, e);
			}
			return findLaunchConfiguration(name);
		}

		public ILaunch launch(String mode, IProgressMonitor monitor) throws CoreException {
			Type t = (Type) getType();
			if (!t.supportsMode(mode)) {
				throw error(t.getName() + " cannot be launched in " + mode + " mode", null);
			}
			ILaunchConfigurationDelegate delegate = (ILaunchConfigurationDelegate) Extensions.create(t.element, "delegate");
			ILaunch launch = new ILaunch() {
				public ILaunchConfiguration getLaunchConfiguration() {
					return Config.this;
				}

				public String getLaunchMode() {
					return mode;
				}
			};
			launches.add(launch);
			// Only launch is called on the delegate; Eclipse first asks an
			// ILaunchConfigurationDelegate2 delegate for the launch object, pre-launch checks and
			// a build.
			delegate.launch(this, mode, launch, monitor == null ? new NullProgressMonitor() : monitor);
			return launch;
		}

		public boolean equals(Object o) {
			return o instanceof Config && ((Config) o).name.equals(name);
		}

		public int hashCode() {
			return name.hashCode();
		}

		public String toString() {
			return name;
		}
	}
}

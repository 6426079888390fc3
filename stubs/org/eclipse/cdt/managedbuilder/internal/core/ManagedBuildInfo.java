// Stand-in for CDT: the build information of a project and its .cproject file (plain XML: the project type, the active
// configuration, and each configuration with what was set in the project; the rest comes from the definitions).
package org.eclipse.cdt.managedbuilder.internal.core;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.core.resources.IProject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ManagedBuildInfo implements IManagedBuildInfo {
	private final IProject project;
	private ManagedProject managedProject;
	private String activeId;

	public ManagedBuildInfo(IProject project) {
		this.project = project;
	}

	public static ManagedBuildInfo load(IProject project, File file) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		ManagedBuildInfo info = new ManagedBuildInfo(project);
		info.managedProject = new ManagedProject(project, root.getAttribute("projectType"));
		for (Element c : BuildObject.children(root, "configuration")) {
			info.managedProject.configurations.add(new Configuration(c, info.managedProject));
		}
		info.activeId = root.getAttribute("active");
		return info;
	}

	public void save(File file) throws Exception {
		Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = d.createElement("cproject");
		d.appendChild(root);
		if (managedProject != null) {
			root.setAttribute("projectType", managedProject.projectTypeId);
			if (getDefaultConfiguration() != null) {
				root.setAttribute("active", getDefaultConfiguration().getId());
			}
			for (Configuration c : managedProject.configurations) {
				root.appendChild(c.write(d));
			}
		}
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		t.transform(new DOMSource(d), new StreamResult(file));
	}

	@Override
	public IManagedProject getManagedProject() {
		return managedProject;
	}

	@Override
	public void setManagedProject(IManagedProject project) {
		managedProject = (ManagedProject) project;
	}

	/** The active configuration: the one chosen last, else the first. */
	@Override
	public IConfiguration getDefaultConfiguration() {
		if (managedProject == null || managedProject.configurations.isEmpty()) {
			return null;
		}
		for (Configuration c : managedProject.configurations) {
			if (c.getId().equals(activeId)) {
				return c;
			}
		}
		return managedProject.configurations.get(0);
	}

	public void setDefaultConfiguration(IConfiguration configuration) {
		activeId = configuration.getId();
	}

	@Override
	public String getConfigurationName() {
		IConfiguration c = getDefaultConfiguration();
		return c == null ? "" : c.getName();
	}

	@Override
	public String[] getConfigurationNames() {
		return managedProject == null ? new String[0] : managedProject.configurations.stream().map(c -> c.getName()).toArray(String[]::new);
	}
}

// Stand-in for Eclipse's workspace (org.eclipse.core.resources): a project description, read from and written to
// the .project file in the format Eclipse uses.
package org.eclipse.core.resources;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.w3c.dom.Element;

class ProjectDescription implements IProjectDescription {
	private String name;
	IPath location;
	private String[] natures = new String[0];
	private ICommand[] buildSpec = new ICommand[0];
	private IProject[] references = new IProject[0];

	ProjectDescription copy() {
		ProjectDescription copy = new ProjectDescription();
		copy.name = name;
		copy.location = location;
		copy.natures = natures.clone();
		copy.buildSpec = buildSpec.clone();
		copy.references = references.clone();
		return copy;
	}

	/**
	 * Only the name, referenced projects, build commands and natures are read. Eclipse also reads
	 * linked resources, filters and variables from the same .project, and this stub drops them, so
	 * a later write loses them.
	 */
	static ProjectDescription read(File file, IWorkspaceRoot root) throws CoreException {
		ProjectDescription d = new ProjectDescription();
		try {
			Element top = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
			d.name = text(top, "name");
			List<IProject> references = new ArrayList<>();
			for (Element projects : Workspace.children(top, "projects")) {
				for (Element project : Workspace.children(projects, "project")) {
					references.add(root.getProject(project.getTextContent().trim()));
				}
			}
			d.references = references.toArray(new IProject[0]);
			List<ICommand> commands = new ArrayList<>();
			for (Element spec : Workspace.children(top, "buildSpec")) {
				for (Element c : Workspace.children(spec, "buildCommand")) {
					BuildCommand command = new BuildCommand();
					command.setBuilderName(text(c, "name"));
					Map<String, String> args = new LinkedHashMap<>();
					for (Element arguments : Workspace.children(c, "arguments")) {
						for (Element entry : Workspace.children(arguments, "dictionary")) {
							args.put(text(entry, "key"), text(entry, "value"));
						}
					}
					command.setArguments(args);
					commands.add(command);
				}
			}
			d.buildSpec = commands.toArray(new ICommand[0]);
			List<String> natureIds = new ArrayList<>();
			for (Element natures : Workspace.children(top, "natures")) {
				for (Element nature : Workspace.children(natures, "nature")) {
					natureIds.add(nature.getTextContent().trim());
				}
			}
			d.natures = natureIds.toArray(new String[0]);
		} catch (Exception e) {
			throw Workspace.error("The project description cannot be read: " + file, e);
		}
		return d;
	}

	private static String text(Element parent, String child) {
		List<Element> elements = Workspace.children(parent, child);
		return elements.isEmpty() ? "" : elements.get(0).getTextContent().trim();
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	void write(File file) throws CoreException {
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<projectDescription>\n");
		// The comment element is always written empty and is never read, whereas Eclipse reads and
		// writes the description's comment.
		b.append("\t<name>").append(xml(name)).append("</name>\n\t<comment></comment>\n\t<projects>\n");
		for (IProject p : references) {
			b.append("\t\t<project>").append(xml(p.getName())).append("</project>\n");
		}
		b.append("\t</projects>\n\t<buildSpec>\n");
		for (ICommand c : buildSpec) {
			b.append("\t\t<buildCommand>\n\t\t\t<name>").append(xml(c.getBuilderName())).append("</name>\n\t\t\t<arguments>\n");
			for (Map.Entry<String, String> e : c.getArguments().entrySet()) {
				b.append("\t\t\t\t<dictionary>\n\t\t\t\t\t<key>").append(xml(e.getKey())).append("</key>\n\t\t\t\t\t<value>")
						.append(xml(e.getValue())).append("</value>\n\t\t\t\t</dictionary>\n");
			}
			b.append("\t\t\t</arguments>\n\t\t</buildCommand>\n");
		}
		b.append("\t</buildSpec>\n\t<natures>\n");
		for (String n : natures) {
			b.append("\t\t<nature>").append(xml(n)).append("</nature>\n");
		}
		b.append("\t</natures>\n</projectDescription>\n");
		try {
			Files.write(file.toPath(), b.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw Workspace.error("The project description cannot be written: " + file, e);
		}
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String projectName) {
		name = projectName;
	}

	@Override
	public String[] getNatureIds() {
		return natures.clone();
	}

	@Override
	public void setNatureIds(String[] natures) {
		this.natures = natures.clone();
	}

	@Override
	public ICommand[] getBuildSpec() {
		return buildSpec.clone();
	}

	@Override
	public void setBuildSpec(ICommand[] buildSpec) {
		this.buildSpec = buildSpec.clone();
	}

	@Override
	public ICommand newCommand() {
		return new BuildCommand();
	}

	@Override
	public IProject[] getReferencedProjects() {
		return references.clone();
	}

	@Override
	public void setReferencedProjects(IProject[] projects) {
		references = projects.clone();
	}

	@Override
	public void setLocation(IPath location) {
		this.location = location;
	}

	@Override
	public URI getLocationURI() {
		return location == null ? null : location.toFile().toURI();
	}
}

// Stand-in for CDT: a configuration of a project type (definition) or of a project (a copy of a definition, stored in
// .cproject).
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.CSourceEntry;
import org.eclipse.cdt.core.settings.model.ICSourceEntry;
import org.eclipse.cdt.core.settings.model.extension.CConfigurationData;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IBuilder;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Configuration extends BuildObject implements IConfiguration {
	private final ManagedProject project;
	private ToolChain toolChain;
	private ICSourceEntry[] sourceEntries = {};

	Configuration(Element e, ManagedProject project) {
		super(e, null);
		this.project = project;
		for (Element c : children(e, "toolChain")) {
			toolChain = new ToolChain(c, this);
		}
		List<ICSourceEntry> entries = new ArrayList<>();
		for (Element c : children(e, "sourceEntry")) {
			List<IPath> ex = new ArrayList<>();
			for (String s : c.getAttribute("excluding").split("\\|")) {
				if (!s.isEmpty()) {
					ex.add(new Path(s));
				}
			}
			entries.add(new CSourceEntry(c.getAttribute("name"), ex.toArray(new IPath[0]), 0));
		}
		sourceEntries = entries.toArray(sourceEntries);
	}

	/**
	 * A project configuration cloned from sup, with the tools for the project's natures; its source folder is the project
	 * until others are set.
	 */
	Configuration(Configuration sup, String id, ManagedProject project) {
		super(sup, id, null);
		this.project = project;
		toolChain = new ToolChain(sup.getToolChain(), this);
		toolChain.tools.retainAll(Arrays.asList(getFilteredTools()));
		sourceEntries = new ICSourceEntry[] { new CSourceEntry("", null, 0) };
	}

	/** The project of a project configuration, else null. */
	public IProject getOwner() {
		return project == null ? null : project.getOwner();
	}

	@Override
	public ToolChain getToolChain() {
		return toolChain != null || sup() == null ? toolChain : ((Configuration) sup()).getToolChain();
	}

	@Override
	public ITool[] getTools() {
		return getToolChain() == null ? new ITool[0] : getToolChain().getTools();
	}

	@Override
	public ITool[] getFilteredTools() {
		String other = getOwner() != null && CoreModel.hasCCNature(getOwner()) ? "cnature" : "ccnature";
		return Arrays.stream(getTools()).filter(t -> getOwner() == null || !other.equals(((Tool) t).attr("natureFilter"))).toArray(ITool[]::new);
	}

	@Override
	public ITool[] getToolsBySuperClassId(String toolId) {
		return Arrays.stream(getTools()).filter(t -> ((Tool) t).derivesFrom(toolId)).toArray(ITool[]::new);
	}

	@Override
	public void setArtifactName(String name) {
		set("artifactName", name);
	}

	@Override
	public String getArtifactExtension() {
		return attr("artifactExtension", "");
	}

	@Override
	public CConfigurationData getConfigurationData() {
		return new CConfigurationData() {
			@Override
			public String getId() {
				return id;
			}

			@Override
			public String getName() {
				return Configuration.this.getName();
			}

			@Override
			public void setName(String name) {
				set("name", name);
			}
		};
	}

	@Override
	public IBuilder getEditableBuilder() {
		// Gives the tool chain's builder as it is, whereas CDT first gives the configuration its
		// own copy of the builder when that builder comes from an extension definition.
		return getToolChain().getBuilder();
	}

	@Override
	public ICSourceEntry[] getSourceEntries() {
		return sourceEntries.clone();
	}

	@Override
	public void setSourceEntries(ICSourceEntry[] entries) {
		sourceEntries = entries.clone();
	}

	@Override
	public IOption setOption(IHoldsOptions holder, IOption option, String value) throws BuildException {
		return ManagedBuildManager.setOption(this, holder, option, value);
	}

	@Override
	public String getPrebuildStep() {
		return attr("prebuildStep");
	}

	@Override
	public String getPostbuildStep() {
		return attr("postbuildStep");
	}

	@Override
	public void setPrebuildStep(String step) {
		set("prebuildStep", step);
	}

	@Override
	public void setPostbuildStep(String step) {
		set("postbuildStep", step);
	}

	@Override
	public void setPreannouncebuildStep(String announceStep) {
		set("preannouncebuildStep", announceStep);
	}

	@Override
	public void setPostannouncebuildStep(String announceStep) {
		set("postannouncebuildStep", announceStep);
	}

	Element write(Document d) {
		Element e = write(d, "configuration");
		for (ICSourceEntry s : sourceEntries) {
			Element c = d.createElement("sourceEntry");
			c.setAttribute("name", s.getName());
			StringBuilder ex = new StringBuilder();
			for (IPath p : s.getExclusionPatterns()) {
				ex.append(ex.length() > 0 ? "|" : "").append(p.toString());
			}
			c.setAttribute("excluding", ex.toString());
			e.appendChild(c);
		}
		if (toolChain != null) {
			e.appendChild(toolChain.write(d));
		}
		return e;
	}
}

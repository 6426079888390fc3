// Stand-in for CDT: a build configuration.
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.cdt.core.settings.model.ICSourceEntry;
import org.eclipse.cdt.core.settings.model.extension.CConfigurationData;

public interface IConfiguration extends IBuildObject {
	IToolChain getToolChain();

	ITool[] getTools();

	/** The tools that apply to the project's natures. */
	ITool[] getFilteredTools();

	/** Tools whose superclass chain holds a tool with that id. */
	ITool[] getToolsBySuperClassId(String id);

	void setArtifactName(String name);

	String getArtifactExtension();

	CConfigurationData getConfigurationData();

	IBuilder getEditableBuilder();

	ICSourceEntry[] getSourceEntries();

	void setSourceEntries(ICSourceEntry[] entries);

	IOption setOption(IHoldsOptions holder, IOption option, String value) throws BuildException;

	String getPrebuildStep();

	String getPostbuildStep();

	void setPrebuildStep(String step);

	void setPostbuildStep(String step);

	void setPreannouncebuildStep(String announceStep);

	void setPostannouncebuildStep(String announceStep);
}

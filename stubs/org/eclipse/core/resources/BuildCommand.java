// Stand-in for Eclipse's workspace (org.eclipse.core.resources): a build command of a .project file.
package org.eclipse.core.resources;

import java.util.LinkedHashMap;
import java.util.Map;

class BuildCommand implements ICommand {
	private String builderName;
	private Map<String, String> arguments = new LinkedHashMap<>();

	@Override
	public String getBuilderName() {
		return builderName;
	}

	@Override
	public void setBuilderName(String builderName) {
		this.builderName = builderName;
	}

	@Override
	public Map<String, String> getArguments() {
		return new LinkedHashMap<>(arguments);
	}

	@Override
	public void setArguments(Map<String, String> args) {
		arguments = args == null ? new LinkedHashMap<>() : new LinkedHashMap<>(args);
	}
}

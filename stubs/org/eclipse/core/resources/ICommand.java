// Stand-in for Eclipse's workspace (org.eclipse.core.resources): a build command of a project description.
package org.eclipse.core.resources;

import java.util.Map;

public interface ICommand {
	String getBuilderName();

	void setBuilderName(String builderName);

	Map<String, String> getArguments();

	void setArguments(Map<String, String> args);
}

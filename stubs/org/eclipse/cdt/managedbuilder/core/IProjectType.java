// Stand-in for CDT: a project type of the build definitions.
package org.eclipse.cdt.managedbuilder.core;

public interface IProjectType extends IBuildObject {
	IConfiguration[] getConfigurations();
}

// Stand-in for CDT: the settings of one resource in a configuration.
package org.eclipse.cdt.managedbuilder.core;

public interface IResourceConfiguration extends IBuildObject {
	IConfiguration getParent();
}

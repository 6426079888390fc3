// Stand-in for CDT: a project type of the build definitions.
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IProjectType;
import org.w3c.dom.Element;

/**
 * Built from an XML element and its configuration children, whereas CDT builds project types from
 * plugin extension elements.
 */
public class ProjectType extends BuildObject implements IProjectType {
	private final List<IConfiguration> configurations = new ArrayList<>();

	ProjectType(Element e) {
		super(e, null);
		for (Element c : children(e, "configuration")) {
			configurations.add(new Configuration(c, null));
		}
	}

	@Override
	public IConfiguration[] getConfigurations() {
		return configurations.toArray(new IConfiguration[0]);
	}
}

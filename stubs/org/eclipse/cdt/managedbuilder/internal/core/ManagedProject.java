// Stand-in for CDT: the managed build side of a project: its project type and configurations.
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.core.IProjectType;
import org.eclipse.core.resources.IProject;

public class ManagedProject implements IManagedProject {
	private final IProject owner;
	final String projectTypeId;
	final List<Configuration> configurations = new ArrayList<>();

	public ManagedProject(IProject owner, IProjectType type) {
		this(owner, type == null ? "" : type.getId());
	}

	ManagedProject(IProject owner, String projectTypeId) {
		this.owner = owner;
		this.projectTypeId = projectTypeId;
	}

	public IProject getOwner() {
		return owner;
	}

	@Override
	public IConfiguration[] getConfigurations() {
		return configurations.toArray(new IConfiguration[0]);
	}

	@Override
	public IConfiguration createConfiguration(IConfiguration parent, String id) {
		Configuration c = new Configuration((Configuration) parent, id, this);
		configurations.add(c);
		return c;
	}
}

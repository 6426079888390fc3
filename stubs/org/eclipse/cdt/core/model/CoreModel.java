// Stand-in for CDT: the C model and the CDT project descriptions. A description shows the configurations of the
// project's managed build information; storing it writes the .cproject.
package org.eclipse.cdt.core.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.CCProjectNature;
import org.eclipse.cdt.core.CProjectNature;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICSourceEntry;
import org.eclipse.cdt.core.settings.model.ICTargetPlatformSetting;
import org.eclipse.cdt.core.settings.model.extension.CConfigurationData;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Serves C model elements over workspace resources, and project descriptions whose configuration
 * descriptions wrap the managed build configurations, so source entries are read and changed
 * straight in that build information.
 */
public class CoreModel {
	private static final CoreModel MODEL = new CoreModel();

	public static CoreModel getDefault() {
		return MODEL;
	}

	private static boolean hasNature(IProject project, String id) {
		try {
			return project.isOpen() && project.hasNature(id);
		} catch (CoreException e) {
			return false;
		}
	}

	public static boolean hasCNature(IProject project) {
		return hasNature(project, CProjectNature.C_NATURE_ID);
	}

	public static boolean hasCCNature(IProject project) {
		return hasNature(project, CCProjectNature.CC_NATURE_ID);
	}

	public ICModel getCModel() {
		return new Element(ResourcesPlugin.getWorkspace().getRoot());
	}

	/** The element of the file with that workspace path. */
	public ICElement create(IPath path) {
		return new Element(ResourcesPlugin.getWorkspace().getRoot().getFile(path));
	}

	/** The project's description, null if it has no managed build information. */
	public ICProjectDescription getProjectDescription(IProject project) {
		IManagedBuildInfo info = ManagedBuildManager.getBuildInfo(project);
		if (info == null) {
			return null;
		}
		Description d = new Description(project);
		for (IConfiguration c : info.getManagedProject().getConfigurations()) {
			d.configs.add(new ConfigDescription(c));
		}
		return d;
	}

	/** A new description without configurations. */
	public ICProjectDescription createProjectDescription(IProject project, boolean loadIfExists) throws CoreException {
		// loadIfExists is ignored here, unlike CDT, which loads the stored description when it is
		// true; this result always starts with no configurations.
		return new Description(project);
	}

	/** Stores the description (with the configurations created in it) in the .cproject. */
	public void setProjectDescription(IProject project, ICProjectDescription des) throws CoreException {
		// The description passed in is ignored here, unlike CDT, which applies it: only the build
		// information already held for the project is written, and storing fails when none is
		// held.
		if (!ManagedBuildManager.saveBuildInfo(project, true)) {
			throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.cdt.core", "Cannot store the description of " + project.getName()));
		}
	}

	private static final class Element implements ICModel, ICProject {
		private final IResource resource;

		Element(IResource resource) {
			this.resource = resource;
		}

		@Override
		public String getElementName() {
			return resource.getName();
		}

		@Override
		public IResource getResource() {
			return resource;
		}

		@Override
		public IProject getProject() {
			return resource.getProject();
		}

		@Override
		public ICProject getCProject(String name) {
			return new Element(ResourcesPlugin.getWorkspace().getRoot().getProject(name));
		}
	}

	private static final class Description implements ICProjectDescription {
		private final IProject project;
		final List<ICConfigurationDescription> configs = new ArrayList<>();

		Description(IProject project) {
			this.project = project;
		}

		@Override
		public ICConfigurationDescription getActiveConfiguration() {
			ICConfigurationDescription c = getConfigurationByName(ManagedBuildManager.getBuildInfo(project).getConfigurationName());
			return c != null || configs.isEmpty() ? c : configs.get(0);
		}

		@Override
		public ICConfigurationDescription[] getConfigurations() {
			return configs.toArray(new ICConfigurationDescription[0]);
		}

		@Override
		public ICConfigurationDescription getConfigurationByName(String name) {
			for (ICConfigurationDescription c : configs) {
				if (c.getName().equals(name)) {
					return c;
				}
			}
			return null;
		}

		/** Adds the description of the managed configuration behind data. */
		@Override
		public ICConfigurationDescription createConfiguration(String buildSystemId, CConfigurationData data) throws CoreException {
			IManagedBuildInfo info = ManagedBuildManager.getBuildInfo(project);
			for (IConfiguration c : info == null ? new IConfiguration[0] : info.getManagedProject().getConfigurations()) {
				if (c.getId().equals(data.getId())) {
					ConfigDescription d = new ConfigDescription(c);
					configs.add(d);
					return d;
				}
			}
			throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.cdt.core", "No configuration " + data.getId()));
		}
	}

	private static final class ConfigDescription implements ICConfigurationDescription {
		private final IConfiguration cfg;

		ConfigDescription(IConfiguration cfg) {
			this.cfg = cfg;
		}

		@Override
		public String getId() {
			return cfg.getId();
		}

		@Override
		public String getName() {
			return cfg.getName();
		}

		@Override
		public ICTargetPlatformSetting getTargetPlatformSetting() {
			return () -> cfg.getToolChain().getTargetPlatform().getName();
		}

		@Override
		public ICSourceEntry[] getSourceEntries() {
			return cfg.getSourceEntries();
		}

		@Override
		public void setSourceEntries(ICSourceEntry[] entries) {
			cfg.setSourceEntries(entries);
		}
	}
}

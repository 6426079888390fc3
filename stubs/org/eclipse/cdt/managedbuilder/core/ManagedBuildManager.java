// Stand-in for CDT: access to the build definitions of plugin.xml and to the build information of projects (kept in
// memory, stored in <project>/.cproject, read again when that file was changed or replaced on disk).
package org.eclipse.cdt.managedbuilder.core;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.cdt.managedbuilder.internal.core.BuildObject;
import org.eclipse.cdt.managedbuilder.internal.core.HoldsOptions;
import org.eclipse.cdt.managedbuilder.internal.core.ManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.internal.core.ManagedProject;
import org.eclipse.cdt.managedbuilder.internal.core.Option;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

public class ManagedBuildManager {
	public static final String CFG_DATA_PROVIDER_ID = "org.eclipse.cdt.managedbuilder.core.configurationDataProvider";

	/** .cproject path -> {build info, the file's time stamp when read or written} */
	private static final Map<String, Object[]> infos = new HashMap<>();
	private static final AtomicInteger number = new AtomicInteger(new Random().nextInt(1 << 30));

	public static IProjectType getExtensionProjectType(String id) {
		return BuildObject.lookup(id, IProjectType.class);
	}

	public static IConfiguration getExtensionConfiguration(String id) {
		return BuildObject.lookup(id, IConfiguration.class);
	}

	public static IToolChain getExtensionToolChain(String id) {
		return BuildObject.lookup(id, IToolChain.class);
	}

	public static ITool getExtensionTool(String id) {
		return BuildObject.lookup(id, ITool.class);
	}

	public static IBuilder getExtensionBuilder(String id) {
		return BuildObject.lookup(id, IBuilder.class);
	}

	private static File file(IProject project) {
		return project.getLocation().append(".cproject").toFile();
	}

	public static IManagedBuildInfo getBuildInfo(IResource resource) {
		return resource == null ? null : getBuildInfo(resource.getProject(), false);
	}

	/** The live build information of the project, null if it is no managed build project. */
	public static synchronized IManagedBuildInfo getBuildInfo(IProject project, boolean forceLoad) {
		if (project == null || project.getLocation() == null) {
			return null;
		}
		File f = file(project);
		Object[] entry = infos.get(f.getPath());
		if (entry != null && (long) entry[1] == f.lastModified()) {
			return (IManagedBuildInfo) entry[0];
		}
		infos.remove(f.getPath());
		if (!f.isFile()) {
			return null;
		}
		try {
			ManagedBuildInfo info = ManagedBuildInfo.load(project, f);
			infos.put(f.getPath(), new Object[] { info, f.lastModified() });
			return info;
		} catch (Exception e) {
			System.err.println("Cannot read " + f + ": " + e);
			return null;
		}
	}

	/** Writes the project's build information to its .cproject. */
	public static synchronized boolean saveBuildInfo(IProject project, boolean force) {
		File f = file(project);
		Object[] entry = infos.get(f.getPath());
		if (entry == null) {
			return false;
		}
		try {
			((ManagedBuildInfo) entry[0]).save(f);
			entry[1] = f.lastModified();
			return true;
		} catch (Exception e) {
			System.err.println("Cannot write " + f + ": " + e);
			return false;
		}
	}

	/** A new, empty build information for the project, returned by getBuildInfo from now on. */
	public static synchronized IManagedBuildInfo createBuildInfo(IProject project) {
		ManagedBuildInfo info = new ManagedBuildInfo(project);
		infos.put(file(project).getPath(), new Object[] { info, file(project).lastModified() });
		return info;
	}

	public static IManagedProject createManagedProject(IProject project, IProjectType type) {
		return new ManagedProject(project, type);
	}

	/** A number not handed out before in this run, for the ids of project copies. */
	public static int getRandomNumber() {
		return number.incrementAndGet() & Integer.MAX_VALUE;
	}

	private static Option set(IHoldsOptions holder, IOption option, Object value, int basicType) throws BuildException {
		if (option.getBasicValueType() != basicType && !(basicType == IOption.STRING && option.getBasicValueType() == IOption.ENUMERATED)) {
			throw new BuildException("Option " + option.getId() + " does not take a value of that type");
		}
		return ((HoldsOptions) holder).localOption((Option) option).set(value);
	}

	/** Sets a string or enumerated option (entry id or name) of holder in the configuration. */
	public static IOption setOption(IConfiguration config, IHoldsOptions holder, IOption option, String value) throws BuildException {
		return set(holder, option, value, IOption.STRING);
	}

	public static IOption setOption(IConfiguration config, IHoldsOptions holder, IOption option, boolean value) throws BuildException {
		return set(holder, option, value, IOption.BOOLEAN);
	}

	/** Replaces the whole list of a list option. */
	public static IOption setOption(IConfiguration config, IHoldsOptions holder, IOption option, String[] value) throws BuildException {
		return set(holder, option, value, IOption.STRING_LIST);
	}
}

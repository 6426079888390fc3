package com.rt.hightec.framework.buildsystem.project.manage.helper;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * Helper Class for handling paths (include/library/librarypaths)
 * 
 * @description: Helper Class for handling paths (include/library/librarypaths)
 * 
 */
public abstract class AbstractPathManipulator {

	/**
	 * Add new path to the MBS. Parameter with path and name of project. If replace = false, the path
	 * will be added to the internal list of paths, else it replaces the old ones.
	 * 
	 * @param projectName
	 * @param path
	 * @param replace
	 * @throws BuildException
	 */
	public void addPathToMBS(String projectName, String path, boolean replace) throws BuildException {
		// Resolves the name to a project handle in the workspace root, then applies the path to
		// every configuration of that project.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		addPathToMBS(project, path, replace);
	}

	/**
	 * Add new path to the MBS. Parameter with path and project. If replace = false, the path will be
	 * added to the internal list of paths, else it replaces the old ones.
	 * 
	 * @param project
	 * @param path
	 * @param replace
	 * @throws BuildException
	 */
	public void addPathToMBS(IProject project, String path, boolean replace) throws BuildException {
		IConfiguration[] configurations;
		IConfiguration config;
		IToolChain tcTool;
		IManagedBuildInfo buildInfo;
		IManagedProject proj;

		buildInfo = ManagedBuildManager.getBuildInfo(project);
		proj = buildInfo.getManagedProject();
		configurations = proj.getConfigurations();

		// Every configuration of the project is changed, not only the active one.
		for (int i = 0; i < configurations.length; i++) {
			config = configurations[i];
			tcTool = config.getToolChain();

			// Tool-chain options are handled first, then the options of each tool. Every matching
			// option in each holder receives the path.
			setPath(path, config, tcTool.getOptions(), tcTool, replace);
			// Tools
			ITool[] toolList = config.getTools();
			for (int k = 0; k < toolList.length; k++) {
				setPath(path, config, toolList[k].getOptions(), toolList[k], replace);
			}
		}
		// Build info is saved once, after all configurations have been changed.
		ManagedBuildManager.saveBuildInfo(project, true);
	}

	/**
	 * Add new path to the MBS. Parameter configuration, project and path. If replace = false,
	 * the path will be added to the internal list of paths, else it replaces the old ones.
	 * 
	 * @param configuration
	 * @param project
	 * @param path
	 * @param replace
	 * @throws BuildException
	 */
	public void addPathToMBS(IConfiguration configuration, IProject project, String path, boolean replace)
			throws BuildException {
		IToolChain tcTool = configuration.getToolChain();

		setPath(path, configuration, tcTool.getOptions(), tcTool, replace);
		// Tools
		ITool[] toolList = configuration.getTools();
		for (int k = 0; k < toolList.length; k++) {
			setPath(path, configuration, toolList[k].getOptions(), toolList[k], replace);
		}
		// Only this configuration is changed, but the whole project's build info is saved.
		ManagedBuildManager.saveBuildInfo(project, true);
	}

	/**
	 * Internal Method to set the paths to the options.
	 * 
	 * @param path
	 * @param confElement
	 * @param options
	 * @param holder
	 * @param replace
	 * @throws BuildException
	 */
	private void setPath(String path, IConfiguration confElement, IOption options[], IHoldsOptions holder, boolean replace)
			throws BuildException {
		// An empty path changes nothing. Any other is stored quoted, so inc is written as "inc". A
		// null path throws.
		if (path.length() == 0)
			return;
		path = withQuotes(path);
		for (int i = 0; i < options.length; i++) {
			IOption optionRefer = options[i];
			// Only options whose value type equals getPathType() of the subclass are touched.
			// Every such option gets the path, not just the first.
			if (optionRefer.getValueType() == getPathType()) {
				// Appending keeps the existing entries in order and adds the new path last.
				// Duplicates are not checked, so adding the same path twice lists it twice.
				if (!replace) {
					String paths[] = getPaths(optionRefer);
					// With 2 existing entries this builds an array of 3 and puts the new path at
					// index 2.
					String[] newPaths = new String[paths.length + 1];
					System.arraycopy(paths, 0, newPaths, 0, paths.length);
					newPaths[paths.length] = path;
					ManagedBuildManager.setOption(confElement, holder, optionRefer, newPaths);
				} else {
					// Replacing discards all previous entries of the option and leaves only this
					// path.
					ManagedBuildManager.setOption(confElement, holder, optionRefer, (new String[] { path }));
				}

			}
		}
	}

	/**
	 * Adds quotes to the path, if they are not there.
	 * 
	 * @param path
	 * @return the quoted path
	 */
	public static String withQuotes(String path) {
		// Add quotes if necessary
		boolean leadingQuote = path.startsWith("\"");
		// Only a missing quote is added: a gives "a", "a gives "a", a" gives "a", and "a" is
		// returned unchanged.
		boolean trailingQuote = path.endsWith("\"");
		if (leadingQuote && trailingQuote)
			return path;
		if (!leadingQuote && !trailingQuote)
			return "\"" + path + "\"";
		if (!leadingQuote)
			return "\"" + path;
		return path + "\"";
	}

	/**
	 * Value-type constant compared with IOption.getValueType() to pick the options to edit.
	 */
	abstract int getPathType();

	/**
	 * Returns the option's current entries, which are the base when appending.
	 */
	abstract String[] getPaths(IOption optionRefer) throws BuildException;

}

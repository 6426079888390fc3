/*
 * Launches a debug session for the active project from the toolbar. run first collects the
 * configurations in the debug launch history whose CDT project attribute names the active project.
 * With no active project, or on a CoreException, it falls back to the inherited toolbar behaviour.
 * With no match it picks a launch type, fills a new working copy with CDT and UDE attributes, lets
 * the user edit it in the properties dialog, then saves and launches it. One match is launched
 * directly, and several matches are offered in a selection dialog first.
 */
package com.rt.hightec.framework.buildsystem.action;

import com.rt.hightec.framework.buildsystem.ToolchainFrameworkPlugin;
import com.rt.hightec.framework.buildsystem.project.active.ActiveProjectService;
import com.rt.hightec.framework.common.core.Exception.ExceptionHandler;
import com.rt.hightec.framework.common.core.file.ExtFilenameFilter;
import com.rt.hightec.framework.common.core.file.RekursiveIFileSearch;
import com.rt.hightec.framework.common.core.ui.UI;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICTargetPlatformSetting;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.internal.ui.DebugUIPlugin;
import org.eclipse.debug.internal.ui.launchConfigurations.LaunchConfigurationPropertiesDialog;
import org.eclipse.debug.internal.ui.launchConfigurations.LaunchGroupExtension;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.ILaunchGroup;
import org.eclipse.debug.ui.actions.AbstractLaunchToolbarAction;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

public class DebugUIAction extends AbstractLaunchToolbarAction {

	/**
	 * Written unchanged into the UDE workspace attribute of every configuration that
	 * createConfiguration builds.
	 */
	private static final String PLS_WORKSPACE_NAME = "UDEDefEclipseWorkspace.wsx";
	/**
	 * Attribute keys for the UDE-specific settings; createConfiguration writes all five of them
	 * into each new working copy.
	 */
	private static final String UDE_LCFG_ID_CDTINTERFACE_WORKSPACE = "com.pls.ude.eclipse.cdtinterface.workspace";
	private static final String UDE_LCFG_ID_CDTINTERFACE_PROJECT = "com.pls.ude.eclipse.cdtinterface.project";
	private static final String UDE_LCFG_ID_CDTINTERFACE_TARGETCONFIG = "com.pls.ude.eclipse.cdtinterface.targetconfig";
	private static final String UDE_LCFG_ID_CDTINTERFACE_CPROJECT = "com.pls.ude.eclipse.cdtinterface.cproject";
	private static final String UDE_LCFG_ID_CDTINTERFACE_DIAGNOSTIC = "com.pls.ude.eclipse.cdtinterface.diagnostic";
	/**
	 * Launch configuration type ids; detectLaunchConfigType tries the PLS type first and uses the
	 * HighTec type only when the PLS one is not registered.
	 */
	public static final String HIGHTEC_DEBUG_LAUNCHCONFIG = "com.rt.hightec.framework.debug.launchConfiguration.type";
	public static final String PLS_DEBUG_LAUNCHCONFIG = "com.pls.ude.eclipse.launchConfigurationType";

	public DebugUIAction() {
		// The standard debug launch group id, which is where the inherited history and launch mode
		// come from.
		super("org.eclipse.debug.ui.launchGroup.debug");
	}

	
	public void run(IAction action) {
		try {
			List<ILaunchConfiguration> activeProjectConfigurations = getLaunchConfigurationsForActiveProject();
			// Null is returned only when there is no active project, so the default toolbar launch
			// handles that case.
			if (activeProjectConfigurations == null) {
				super.run(action);
			} else if (activeProjectConfigurations.size() == 0) {
				// Nothing in the history belongs to the active project, so a new configuration is
				// built and edited through a dialog.
				ILaunchConfigurationType debugLaunchConfig = detectLaunchConfigType();
				ILaunchConfiguration config = createConfiguration(debugLaunchConfig);
				// Null means the user cancelled the dialog or a CoreException was already
				// reported, so nothing is launched.
				if (config == null) {
					return;
				}

				DebugUITools.launch(config, getMode());
			} else {
				if (activeProjectConfigurations.size() == 1) {
					DebugUITools.launch(activeProjectConfigurations.get(0), getMode());
				} else {
					// Several matches: the user picks one, and LabelProvider shows each
					// configuration through its toString text.
					ElementListSelectionDialog elsdlg = new ElementListSelectionDialog(UI.getShell(), new LabelProvider());
					elsdlg.setTitle(ToolchainFrameworkPlugin.getDefault().getTranslation("dialog.select.active.debug.configuration.title"));
					elsdlg.setMessage(ToolchainFrameworkPlugin.getDefault().getTranslation("dialog.select.active.debug.configuration.message"));
					elsdlg.setElements(activeProjectConfigurations.toArray());
					elsdlg.setAllowDuplicates(false);
					elsdlg.setMultipleSelection(false);
					elsdlg.open();
					// getFirstResult is null after a cancel, so the instanceof check also stops a
					// launch in that case.
					Object selected = elsdlg.getFirstResult();
					if (selected instanceof ILaunchConfiguration) {
						DebugUITools.launch((ILaunchConfiguration) selected, getMode());
					}
				}
			}
		} catch (CoreException e) {
			// A CoreException thrown while reading history attributes also falls back to the
			// default launch behaviour.
			super.run(action);
		}
	}

	/**
	 * Search for all the LaunchConfigurations of the launch history assigned to
	 * the ActiveProject
	 * 
	 * @return a <code>List<ILaunchConfiguration></code> containing the
	 *         configurations, or null if there is no ActiveProject <br>
	 *         List size <b>0</b> no Configurations found for the ActiveProject
	 *         <br>
	 *         List size <b>1</b> only one Configuration for the ActiveProject.
	 *         <br>
	 *         List size <b>greater 1</b> multiple Configurations for the
	 *         ActiveProject exist
	 * @throws CoreException
	 */
	public List<ILaunchConfiguration> getLaunchConfigurationsForActiveProject() throws CoreException {
		List<ILaunchConfiguration> configurations = new ArrayList<ILaunchConfiguration>();
		IProject project = getActiveProject();
		if (project == null) {// no active project
			return null;
		}
		// check all configurations of the History if attribute PROJECT_ATTR
		// equal ActiveProject
		for (ILaunchConfiguration conf : getHistory()) {
			// The default "" keeps a configuration without the attribute from yielding null. For
			// example, if the active C project element is named app, only history entries whose
			// PROJECT_ATTR is exactly app are kept.
			if (conf.getAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", "").equals(CoreModel.getDefault()
					.getCModel().getCProject(project.getName()).getElementName())) {
				configurations.add(conf);
			}
		}
		return configurations;
	}

	/**
	 * The launch manager returns null when no type with this id is registered.
	 */
	public ILaunchConfigurationType getLaunchConfigType(String id) {
		return DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(id);
	}
	
	/**
	 * The result may be null when neither type id is registered.
	 */
	public ILaunchConfigurationType detectLaunchConfigType() {
		ILaunchConfigurationType  debugLaunchConfig = getLaunchConfigType(PLS_DEBUG_LAUNCHCONFIG);			
		if (debugLaunchConfig ==  null) {
			debugLaunchConfig = getLaunchConfigType(HIGHTEC_DEBUG_LAUNCHCONFIG);
		}
		return debugLaunchConfig;
		
	}

	/**
	 * Reuses the first existing configuration of the type. If there is none, it builds one through
	 * the dialog. It returns null on a CoreException or when the dialog is cancelled.
	 */
	public ILaunchConfiguration getLaunchConfig(ILaunchConfigurationType debugLaunchCfgType) {
		try {	
			ILaunchManager launchManager = DebugPlugin.getDefault().getLaunchManager();
			
				ILaunchConfiguration[] launchCfgs = launchManager.getLaunchConfigurations(debugLaunchCfgType);
				if (launchCfgs.length < 1) {
					return createConfiguration(debugLaunchCfgType);
				}
				return launchCfgs[0];
			
		} catch (CoreException e) {
		}
		return null;
	}

	/**
	 * Returns the saved configuration, or null if the dialog is cancelled or a CoreException
	 * occurs. The working copy is only persisted after the user confirms.
	 */
	private ILaunchConfiguration createConfiguration(ILaunchConfigurationType configurationType) {
		ILaunchConfiguration config = null;
		try {

			IProject project = getActiveProject();
			String projectName = project.getName();
			ILaunchManager launchManager = DebugPlugin.getDefault().getLaunchManager();
			// A null container stores the configuration locally, and the launch manager derives a
			// name from the project name that does not clash with existing configurations.
			ILaunchConfigurationWorkingCopy wc = configurationType.newInstance(null,
					launchManager.generateLaunchConfigurationName(projectName));
			// setting default launch configuration parameters
			wc.setAttribute("org.eclipse.cdt.launch.PROGRAM_NAME", getActiveProgramName());
			wc.setAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", getActiveCProjectName());
			wc.setMappedResources(new IResource[] { project });
			// A null value removes the attribute, so the working directory falls back to the
			// launch default.
			wc.setAttribute("org.eclipse.cdt.launch.WORKING_DIRECTORY", (String) null);
			wc.setAttribute("org.eclipse.cdt.launch.DEBUGGER_STOP_AT_MAIN", true);
			wc.setAttribute("org.eclipse.cdt.launch.DEBUGGER_START_MODE", "run");

			// setting plug-in specific parameters
			wc.setAttribute(UDE_LCFG_ID_CDTINTERFACE_CPROJECT, getActiveCProjectName());
			wc.setAttribute(UDE_LCFG_ID_CDTINTERFACE_DIAGNOSTIC, "");
			wc.setAttribute(UDE_LCFG_ID_CDTINTERFACE_PROJECT, getActiveProjectName());
			// The target config file name is derived from the active build configuration's target
			// platform; see getBoardConfigFile.
			wc.setAttribute(UDE_LCFG_ID_CDTINTERFACE_TARGETCONFIG, getBoardConfigFile());
			wc.setAttribute(UDE_LCFG_ID_CDTINTERFACE_WORKSPACE, getUdeWorkspaceName());

			// set current active build configuration
			ICProjectDescription pDescription = CCorePlugin.getDefault().getProjectDescription(project);
			// The build configuration id is recorded only when the project has a CDT project
			// description.
			if (pDescription != null) {
				wc.setAttribute("org.eclipse.cdt.launch.PROJECT_BUILD_CONFIG_ID_ATTR",
						pDescription.getActiveConfiguration().getId());
			}

			// The dialog needs the internal launch group extension that matches the working copy
			// in this action's mode.
			LaunchGroupExtension launchGroup = DebugUIPlugin.getDefault().getLaunchConfigurationManager().getLaunchGroup(
					getLaunchGroup(wc).getIdentifier());
			// opening the properties dialog with default settings
			LaunchConfigurationPropertiesDialog lcpd = new LaunchConfigurationPropertiesDialog(UI.getShell(), wc, launchGroup);
			lcpd.setInitialStatus(null);
			// Asks the dialog's tabs to apply their defaults to the pre-filled working copy when
			// it opens.
			lcpd.setDefaultsOnOpen(true);
			// On cancel the working copy is dropped unsaved.
			if (lcpd.open() != IDialogConstants.OK_ID) {
				return null;
			}
			// doSave persists the working copy and returns the stored configuration that run then
			// launches.
			config = wc.doSave();
		} catch (CoreException e) {
			// Failures are reported here, and the method then returns the null it started with.
			ExceptionHandler.handle(e);
		}
		return config;
	}

	private String getActiveCProjectName() {
		// The name of the C model element is looked up under the active project's name.
		return CoreModel.getDefault().getCModel().getCProject(getActiveProjectName()).getElementName();
	}

	private String getActiveProjectName() {
		return getActiveProject().getName();
	}

	private IProject getActiveProject() {
		return ActiveProjectService.getInstance().getActiveProject();
	}

	private String getUdeWorkspaceName() {
		return PLS_WORKSPACE_NAME;
	}

	/**
	 * Uses the last path segment of the target platform name plus ".cfg"; for example, a platform
	 * named a/b gives b.cfg.
	 */
	private String getBoardConfigFile() {
		ICTargetPlatformSetting part = getActiveConfiguration().getTargetPlatformSetting();
		String partId = part.getName();
		Path path = new Path(partId);
		return path.lastSegment() + ".cfg";
	}

	private ICConfigurationDescription getActiveConfiguration() {
		ICProjectDescription pDescription = CoreModel.getDefault().getProjectDescription(getActiveProject());
		// Resolves the active build configuration from the CDT project description of the active
		// project.
		return pDescription.getActiveConfiguration();
	}

	public ILaunchGroup getLaunchGroup(ILaunchConfiguration config) {
		// The launch group that matches the configuration in this action's mode (debug).
		return DebugUITools.getLaunchGroup(config, getMode());
	}

	/**
	 * Returns the project relative path of the ELF file in the build folder of
	 * the active configuration, or an empty string if there is not exactly one
	 * ELF file or the search fails.
	 */
	public String getActiveProgramName() {
		// The build folder is the project folder named after the active build configuration; for
		// configuration Debug that is the folder Debug at the project root.
		IProject project = getActiveProject();
		// searching in active configuration build folder
		IFolder buildFolder = project.getFolder(CoreModel.getDefault()
				.getProjectDescription(project).getActiveConfiguration().getName());
		if (buildFolder != null) {
			ExtFilenameFilter efx = new ExtFilenameFilter("elf");
			RekursiveIFileSearch ifs = new RekursiveIFileSearch(buildFolder);
			List<?> result;
			try {
				// Searches the build folder recursively for files that match the "elf" filter.
				result = ifs.search(efx);
			} catch (CoreException e) {// search in active folder failed
				return "";
			}
			// Only a single hit counts. It is returned as a project-relative path with OS
			// separators, for example Debug/app.elf.
			if (result.size() == 1) {
				ICElement icf = CCorePlugin.getDefault().getCoreModel().create(((IResource) result.get(0)).getFullPath());
				IResource ires = icf.getResource();
				return ires.getProjectRelativePath().toOSString();
			}
		}
		return "";
	}
}

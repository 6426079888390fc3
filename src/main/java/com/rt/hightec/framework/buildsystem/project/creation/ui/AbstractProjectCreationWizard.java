/*
 * Drives a new-project wizard for one build-system project nature. The constructor looks up the
 * build system for that nature and creates a single settings model. getIWizardPages builds a
 * name/location page and a settings page bound to that model. performFinish reads both pages and
 * hands the values to doFinish on a worker thread; doFinish creates the project, copies the board
 * setup files, sets the include paths and makes the project active. getIWizardPages must run
 * before performFinish or doButtonRegistration, because both use the page fields it assigns.
 */
package com.rt.hightec.framework.buildsystem.project.creation.ui;

import com.rt.hightec.framework.buildsystem.ToolchainFrameworkPlugin;
import com.rt.hightec.framework.buildsystem.exception.ProjectHandlingException;
import com.rt.hightec.framework.buildsystem.extension.ExtensionException;
import com.rt.hightec.framework.buildsystem.installation.buildsystem.BuildSystemResources;
import com.rt.hightec.framework.buildsystem.installation.buildsystem.IHighTecBuildsystem;
import com.rt.hightec.framework.buildsystem.installation.registry.BuildsystemRegistry;
import com.rt.hightec.framework.buildsystem.installation.setup.BoardSetup;
import com.rt.hightec.framework.buildsystem.project.AbstractBuildsystemProjectNature;
import com.rt.hightec.framework.buildsystem.project.active.ActiveProjectService;
import com.rt.hightec.framework.buildsystem.project.creation.iface.CommonProjectCreater;
import com.rt.hightec.framework.buildsystem.project.creation.iface.CommonProjectCreater.ProgrammingLanguage;
import com.rt.hightec.framework.buildsystem.project.creation.iface.ProjectConfigPattern;
import com.rt.hightec.framework.buildsystem.project.creation.iface.ProjectCreaterException;
import com.rt.hightec.framework.buildsystem.project.creation.iface.ProjectData;
import com.rt.hightec.framework.common.core.Exception.ExceptionHandler;
import com.rt.hightec.framework.common.core.ui.wizard.AbstractWizard;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.templateengine.process.ProcessFailureException;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.ui.INewWizard;

public abstract class AbstractProjectCreationWizard extends AbstractWizard implements INewWizard {

	/**
	 * Resolved when the class is loaded, so the plugin must already be started before this class
	 * is first touched.
	 */
	public static final String WINDOW_TITLE = ToolchainFrameworkPlugin.getDefault().getTranslation(
			"wizard.project.creation.window.title");
	
	/**
	 * Settings page; besides collecting settings, it is where performFinish shows the message of a
	 * failed creation.
	 */
	private AbstractProjectSettingsPage ramRomPage;
	private ProjectCreationPage createPage;

	private final AbstractBuildsystemProjectNature projectNature;
	private final IHighTecBuildsystem buildsystem;
	/**
	 * One instance shared with the settings page through data binding; performFinish reads the
	 * user's final choices from it.
	 */
	private final ProjectSettingsDomainModel model;


	public AbstractProjectCreationWizard(AbstractBuildsystemProjectNature projectNature) {
		super();
		setNeedsProgressMonitor(true);
		this.model = new ProjectSettingsDomainModel();
		this.projectNature = projectNature;
		// Looked up once per wizard; its installation supplies both the list of valid boards and
		// the include paths written into the new project.
		this.buildsystem = BuildsystemRegistry.createInstance().getBuildsystemForNature(projectNature);
		setWindowTitle(WINDOW_TITLE);
	}

	@Override
	public boolean performFinish() {

		// Every input is copied into a final local on the UI thread, because the runnable below
		// runs on another thread and must not read widgets.
		final String proName = createPage.getProjectName();
		final IPath location = createPage.getLocationPath();
		final ProgrammingLanguage language = model.getLanguage();
		final IConfiguration configPattern = model.getConfigPattern().getPatternConfig();
		final BoardSetup setupdata = model.getBoard();
		final boolean makefileProject = model.getMakefileProject();
		
		IRunnableWithProgress runnable = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException {
				try {
					doFinish(proName, location, configPattern, language, setupdata, makefileProject, monitor);
				} catch (Exception e) {
					// Wrapping lets run declare only InvocationTargetException; the catch below
					// unwraps the original cause for display.
					throw new InvocationTargetException(e);
				} finally {
					monitor.done();
				}
			}
		};
		
		try {
			// fork=true runs doFinish off the UI thread; cancelable=false means the user cannot
			// stop a half-created project.
			getContainer().run(true, false, runnable);
		} catch (InvocationTargetException e) {
			// The error goes to the settings page whichever page is showing, and returning false
			// keeps the wizard open so the user can retry.
			ramRomPage.setErrorMessage(e.getTargetException().getMessage());
			ramRomPage.getWizard().getContainer().updateMessage();
			ExceptionHandler.handle(e.getTargetException());
			return false;
		} catch (Exception e) {
			ramRomPage.setErrorMessage(e.getMessage());
			ramRomPage.getWizard().getContainer().updateMessage();
			ExceptionHandler.handle(e);
			return false;
		}
		// Reached only when creation succeeded without an exception.
		ActiveProjectService.getInstance().selectProject();
		return true;

	}


	/**
	 * The worker method. It creates the project, adds the board setup
	 * files and include paths and makes the project the active one.
	 */

	protected void doFinish(String projectName,
							IPath path,
							IConfiguration configuration,
							ProgrammingLanguage language, 
							BoardSetup setup, 
							boolean makefileProject,
							IProgressMonitor monitor)
			throws CoreException, ProjectCreaterException, BuildException, IOException,
			ProjectHandlingException, ProcessFailureException, ExtensionException {

		// The total is one unit per header, source and default linker file plus 18; for example 3
		// headers, 2 sources and 1 linker file give 24 units, from which the sub-monitors below
		// claim 5, then the file count plus 14, then 1.
		monitor.beginTask("Create " + projectName, 
				(setup.getHeaders().size() + 
				 setup.getSource().size() +
				 setup.getDefaultLinkerFiles().size() + 10 + 5 + 3));
		
		IProject project = CommonProjectCreater.createProject(new ProjectData(projectName, path, setup.getConfigurations(), language, configuration, projectNature, makefileProject), new SubProgressMonitor(monitor, 5));
		BuildSystemResources buildSystemResources = buildsystem.getBuildsystemInstallation().getBuildSystemResources();
		List<String> list = new ArrayList<String>();
		// The list always holds the build system include path and the project's own h folder, and
		// the PXROS path only when it is present on disk.
		list.add(buildSystemResources.getIncludePath(false));
		// ${ProjDirPath} is a CDT build variable, so this entry follows the project directory
		// rather than a fixed absolute path.
		list.add("${ProjDirPath}" + "/h");
		String pxrosIncludePath = buildSystemResources.getPXROSIncludePath(false);
		// The variant built with true is the one checked on disk, while the variant built with
		// false is the one stored in the project.
		if (new File(buildSystemResources.getPXROSIncludePath(true)).exists()) {
			list.add(pxrosIncludePath);
		}


		CommonProjectCreater.createSetupFiles(project, setup, new SubProgressMonitor(monitor,
																					 setup.getHeaders().size() + 
																					 setup.getSource().size() +
																					 setup.getDefaultLinkerFiles().size() + 14));

		CommonProjectCreater.setIncludePaths(project, list.toArray(new String[list.size()]));

		ActiveProjectService.getInstance().setActiveProject(project);
		// A deep refresh lets the workspace see the files written to disk by the steps above.
		project.refreshLocal(IResource.DEPTH_INFINITE, new SubProgressMonitor(monitor, 1));

		monitor.done();
	}
	
	@Override
	public IWizardPage[] getIWizardPages() {
		// Page order: name and location first, then settings, then any pages a subclass adds.
		List<IWizardPage> pages = new ArrayList<IWizardPage>();

		IConfiguration libraryConfigurationSetup = projectNature.getLibraryConfigurationSetup();
		IConfiguration executableConfigurationSetup = projectNature.getExecutableConfigurationSetup();

		// The executable pattern comes first in the array, so it is the one preselected when the
		// settings page selects index 0.
		ramRomPage = new AbstractProjectSettingsPage(ProgrammingLanguage.values(),
													 new ProjectConfigPattern[] {new ProjectConfigPattern(executableConfigurationSetup), new ProjectConfigPattern(libraryConfigurationSetup)},
													 this.buildsystem.getBuildsystemInstallation().getSetupManager().getValidBoards(),
													 projectNature.getProjectType(),
													 this.model);

		// Receives the wizard's button control so it can enable and disable Previous and Finish
		// itself.
		createPage = new ProjectCreationPage(projectNature.getProjectType(), getButtonControl());
		
		pages.add(createPage);
		pages.add(ramRomPage);
		
		pages.addAll(getSpecificgetIWizardPages());
		
		return pages.toArray(new IWizardPage[pages.size()]);
	}

    protected void doButtonRegistration() {
		// Makes the creation page handle the Next button, which runs its location check;
		// createPage must already exist, so getIWizardPages has to run first.
		getButtonControl().addButtomListener(IDialogConstants.NEXT_ID, createPage);
	}

	/**
	 * Hook for subclasses; the default adds no pages, and any pages returned are placed after the
	 * settings page.
	 */
	public List<IWizardPage> getSpecificgetIWizardPages() {
		return new ArrayList<IWizardPage>();
	}

    @Override
	public void dispose() {
		super.dispose();
	}
}

/*
 * Converts an existing CDT managed-build project into a newly created project of its registered
 * build system, then copies the old option values across. execute looks up the build system and
 * has MediatorOptionFactory read every option from the old build info. Only then does
 * createNewProject move the old .cproject aside and create the new project in the same place. The
 * captured options are written through an HTProjectManager with automatic serialization off until
 * the loop ends. buildsystemForProject is set in execute and read by createNewProject, so that
 * lookup must come first. A failing option is logged and reported in the returned status without
 * stopping the rest.
 */
package com.rt.hightec.framework.buildsystem.project.converter.newproject;

import com.rt.hightec.framework.buildsystem.exception.ProjectHandlingException;
import com.rt.hightec.framework.buildsystem.extension.ExtensionException;
import com.rt.hightec.framework.buildsystem.installation.buildsystem.IHighTecBuildsystem;
import com.rt.hightec.framework.buildsystem.installation.registry.BuildsystemRegistry;
import com.rt.hightec.framework.buildsystem.managedbuilder.tab.objorder.ObjectFileOrderInterface;
import com.rt.hightec.framework.buildsystem.project.AbstractBuildsystemProjectNature;
import com.rt.hightec.framework.buildsystem.project.creation.iface.CommonProjectCreater;
import com.rt.hightec.framework.buildsystem.project.creation.iface.ProjectData;
import com.rt.hightec.framework.buildsystem.project.manage.HTProjectManager;
import com.rt.hightec.framework.buildsystem.project.manage.option.identifier.IDOptionIdentifier;
import com.rt.hightec.framework.common.core.Exception.ExceptionHandler;
import com.rt.hightec.framework.common.core.system.HTStatus;
import com.rt.hightec.framework.common.core.transaction.AbstractAction;

import java.util.List;

import org.eclipse.cdt.core.templateengine.process.ProcessFailureException;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.internal.core.TargetPlatform;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.SubProgressMonitor;

public class ConvertAction extends AbstractAction {
	
	/**
	 * The old project description is kept by moving it to this name with OLD_PROJECT_EXT appended.
	 */
	private static final String CPROJECT_FILE_NAME = ".cproject";
	private static final String OLD_PROJECT_EXT = "_old";
	
	private  final IProject project;
	/**
	 * Set at the start of each execute; null when the registry knows no build system for the
	 * project, in which case execute returns an error.
	 */
	private IHighTecBuildsystem buildsystemForProject;
	
	public ConvertAction(String identifier, int type, final IProject project) {
		super(identifier, type);
		this.project = project;
	}
	
	@Override
	protected HTStatus execute(IProgressMonitor monitor) {
		// Stays OK unless an option fails.
		HTStatus status = HTStatus.ok();
		try {
			buildsystemForProject = BuildsystemRegistry.createInstance().getBuildsystemForProject(project);
			if (buildsystemForProject != null) {
				MediatorOptionFactory mediatorFactory = new MediatorOptionFactory(project);
				// Read before createNewProject moves .cproject away, so the values come from the
				// old description.
				List<MediatorOption> allOptions = mediatorFactory.getAllOptions();
				IProject newProject = createNewProject(monitor, mediatorFactory);
				
				// Serialize manually after iterating over all options
				HTProjectManager manager = new HTProjectManager(newProject);
				manager.setAutoSerialization(false);
				
				for (MediatorOption mediatorOption : allOptions) {
					// Options without a command are dropped unless they carry a mapped target ID,
					// because a FlagOptionIdentifier is keyed by the command and would have none
					// to match.
					if (mediatorOption.getValueCommand() == null || mediatorOption.getValueCommand().isEmpty()) {
						if (!(mediatorOption.getOptionIdentifier() instanceof IDOptionIdentifier)) {
							continue;
						}
					}
					try {
						manager.setOption(mediatorOption.getConfigName(),
							mediatorOption.getOptionIdentifier(),
							mediatorOption.getValueRaw(), false);
					} catch (Exception e) {
						ExceptionHandler.log(e);
						// Each failure replaces the status, so the returned status carries only
						// the last failing option's exception.
						status = new HTStatus("com.rt.hightec.framework.buildsystem", e);
					}
				}
				
				// Reset the TargetPlatform name to "Default"
				for(IConfiguration config: manager.getProjectInfo().getConfigurations()) {
					((TargetPlatform)config.getToolChain().getTargetPlatform()).setName("Default");
				}
				
				// Re-enable automatic serialization
				manager.setAutoSerialization(true);
				return status;
			}
			// Reached only when the registry returned null for the project.
			return new HTStatus(IStatus.ERROR, "com.rt.hightec.framework.buildsystem", "No Project-Type Nature is set");
		} catch (Exception e) {
			// Any exception, including one from project creation or from reading the old options,
			// ends the conversion with an error status.
			e.printStackTrace();
			return new HTStatus("com.rt.hightec.framework.buildsystem", e);
		}
	}
	
	private IProject createNewProject(IProgressMonitor monitor, MediatorOptionFactory factory)
		throws CoreException, BuildException, ProcessFailureException, ProjectHandlingException, ExtensionException {
		// The executable setup is the default; the library setup is used when the factory finds no
		// linker tool in the old default configuration.
		IConfiguration config = buildsystemForProject.getProjectNature().getExecutableConfigurationSetup();
		if (!factory.isExecuteable()) {
			config = buildsystemForProject.getProjectNature().getLibraryConfigurationSetup();
		}
		
		// The new project reuses the old name and location, so it is created in place of the old
		// one.
		ProjectData data = new ProjectData(project.getName(), project.getLocation(), factory.getConfigurationNames(),
			factory.getLanguage(), config, buildsystemForProject.getProjectNature());
		
		// Read before createOldProjectData, while the old build info is still in place.
		String[] sourceFolders = factory.getSourceFolders();
		
		// Moves the old .cproject out of the way before the new project is created at the same
		// location.
		createOldProjectData(monitor);
		
		// The project creation is given 10 units of the caller's progress monitor.
		IProject newProject = CommonProjectCreater.createProject(data, new SubProgressMonitor(monitor, 10));
		for (String path : sourceFolders) {
			CommonProjectCreater.createSourceFolder(newProject, path,monitor);
		}
		// Source files are collected only after the source folders exist, so their contents are
		// included.
		CommonProjectCreater.initialFilesToLinkOption(newProject, ObjectFileOrderInterface.collectAllSourceFiles(newProject));
		return newProject;
	}

	private void createOldProjectData(IProgressMonitor monitor) throws CoreException {
		IFile cproject = project.getFile(CPROJECT_FILE_NAME);
		// When the project has no .cproject, nothing is moved and creation goes ahead.
		if(cproject.exists()) {
			cproject.move(project.getFile(CPROJECT_FILE_NAME+OLD_PROJECT_EXT).getProjectRelativePath(), true,monitor);
		}
	}
	
	/**
	 * Queries the registry afresh instead of reading buildsystemForProject, so it does not depend
	 * on execute having run.
	 */
	public AbstractBuildsystemProjectNature getBuildSystemNature() {
		return BuildsystemRegistry.createInstance().getBuildsystemForProject(project).getProjectNature();
	}
	

}

/*
 * Creates CDT managed-build projects from a ProjectData and then fills them from a BoardSetup.
 * createProject builds the workspace project, adds the C or C++ and HighTec natures, creates one
 * configuration per requested name from the pattern configuration and fires a creation event.
 * createSetupFiles must run afterwards on that open project. It copies headers, sources, and
 * either linker scripts or a model folder into newly created folders, and writes the copied
 * sources' object files to the link option. It then sets per-configuration symbols, the global
 * mcpu and the target configuration through HTProjectManager.
 */
package com.rt.hightec.framework.buildsystem.project.creation.iface;

import com.rt.hightec.framework.buildsystem.ToolchainFrameworkPlugin;
import com.rt.hightec.framework.buildsystem.exception.ProjectHandlingException;
import com.rt.hightec.framework.buildsystem.extension.ExtensionException;
import com.rt.hightec.framework.buildsystem.extension.Prototypes;
import com.rt.hightec.framework.buildsystem.installation.setup.BoardSetup;
import com.rt.hightec.framework.buildsystem.managedbuilder.tab.objorder.ObjectFileOrderInterface;
import com.rt.hightec.framework.buildsystem.project.creation.SourceFolderCreater;
import com.rt.hightec.framework.buildsystem.project.manage.HTProjectInformations;
import com.rt.hightec.framework.buildsystem.project.manage.HTProjectManager;
import com.rt.hightec.framework.buildsystem.project.manage.helper.AbstractPathManipulator;
import com.rt.hightec.framework.buildsystem.project.manage.helper.IncludePathManipulator;
import com.rt.hightec.framework.buildsystem.project.manage.option.identifier.FlagOptionIdentifier;
import com.rt.hightec.framework.buildsystem.project.manage.option.identifier.IDOptionIdentifier;
import com.rt.hightec.framework.common.CommonFrameworkPlugin;
import com.rt.hightec.framework.common.core.Exception.ExceptionHandler;
import com.rt.hightec.framework.common.core.file.FileCopy;
import com.rt.hightec.framework.common.core.ui.jface.combo.IComboViewerElement;
import com.rt.hightec.framework.common.services.provide.events.creation.iface.ResourceCreationEvent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.CCProjectNature;
import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.CProjectNature;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.parser.util.ArrayUtil;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.extension.CConfigurationData;
import org.eclipse.cdt.core.templateengine.process.ProcessFailureException;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.SubProgressMonitor;

/**
 * CommonProjectCreater is a helper class for all buildsystem project creaters
 *
 */
public class CommonProjectCreater {
	
	/**
	 * Language choice shown in combo viewers; only C reports isC true, which createProject uses to
	 * skip the C++ nature.
	 */
	public static enum ProgrammingLanguage implements IComboViewerElement {


		C("C", true), 
		CPP("C++", false);

		private final String guiRepresentation;
		private final boolean c;

		private ProgrammingLanguage(String guiRepresentation, boolean c) {
			this.guiRepresentation = guiRepresentation;
			this.c = c;
		}

		public String getGuiRepresentation() {
			return guiRepresentation;
		}

		public boolean isC() {
			return c;
		}

		@Override
		public String getComboName() {
			return getGuiRepresentation();
		}
	}

	/**
	 * getConfigurations, getConfigPattern and getProjectNature must be non-null since all are
	 * dereferenced; a null language or location is allowed.
	 */
	public static IProject createProject(ProjectData projectData, SubProgressMonitor subProgressMonitor) throws OperationCanceledException, CoreException, BuildException {
		
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        //Create an empty project
        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectData.getProjectName());
        IProjectDescription projectDescription = workspace.newProjectDescription(projectData.getProjectName());
        
        subProgressMonitor.beginTask("Settings", 5);

        // Only locations outside the workspace are set explicitly
        if ( projectData.getLocation() != null && !Platform.getLocation().isPrefixOf(projectData.getLocation()) )
            projectDescription.setLocation(projectData.getLocation());
        
       
        // createCDTProject creates the project with the description, so the location chosen above
        // takes effect here; the open check below handles a project left closed.
        CCorePlugin.getDefault().createCDTProject(projectDescription, project, new SubProgressMonitor(subProgressMonitor, 1));
        
        if (!project.isOpen()) 
            project.open(new SubProgressMonitor(subProgressMonitor, 1));
     
        // Only an explicit C language skips the C++ nature; a null language falls into the else
        // branch and gets both natures.
        if (projectData.getLanguage() != null && projectData.getLanguage().isC() ) 
            CProjectNature.addCNature(project, new SubProgressMonitor(subProgressMonitor, 1));
        else {
            CProjectNature.addCNature(project, new SubProgressMonitor(subProgressMonitor, 1));
            CCProjectNature.addCCNature(project, new SubProgressMonitor(subProgressMonitor, 1));
        }
            
		// Every project gets the global buildsystem nature plus the nature of the selected project
		// kind.
		ToolchainFrameworkPlugin.addProjectNature(project, "com.rt.hightec.buildsystem.global.project.nature");

        ToolchainFrameworkPlugin.addProjectNature(project, projectData.getProjectNature().getProjectNatureID());
        
        CoreModel coreModel = CoreModel.getDefault();
        // Build info and a managed project of the nature's project type must exist before
        // configurations can be created on it.
        IManagedBuildInfo buildInfo = ManagedBuildManager.createBuildInfo(project);
        IManagedProject managedProject = ManagedBuildManager.createManagedProject(project, projectData.getProjectNature().getProjectType());
        buildInfo.setManagedProject(managedProject);
		// The C project description is filled in the loop and stored only once, by
		// setProjectDescription after it, so all configurations appear together.
		ICProjectDescription cProjectDescription = coreModel.createProjectDescription(project, false);


        //Create and add configurations to the project
		for (String curConfig : projectData.getConfigurations()) {
			
			
			// Config ids are the pattern id plus a random suffix, e.g. pattern id a.b with 12345
			// gives a.b.12345, so several configurations from one pattern stay distinct.
			int rand = ManagedBuildManager.getRandomNumber();
			String configPatternId = projectData.getConfigPattern().getId();
			String configId = configPatternId + "." + rand;
			IConfiguration config = managedProject.createConfiguration(projectData.getConfigPattern(), configId);
			config.setArtifactName(projectData.getProjectName());

			CConfigurationData configData = config.getConfigurationData();
			// The visible configuration name is the requested name, while the id stays the
			// generated one.
			configData.setName(curConfig);
			cProjectDescription.createConfiguration(ManagedBuildManager.CFG_DATA_PROVIDER_ID, configData);
			
			// Enable makefile generation
			config.getEditableBuilder().setManagedBuildOn(!projectData.getMakefileProject());
		}
		
		subProgressMonitor.worked(1);
		coreModel.setProjectDescription(project, cProjectDescription);
		subProgressMonitor.done();
		
		// Listeners are told of the new project with event type 20 only after its description has
		// been stored.
		CommonFrameworkPlugin.getDefault().getCreationEventService().notifyProjectCreation(
				new ResourceCreationEvent(20, project, "com.rt.hightec.framework.buildsystem", ToolchainFrameworkPlugin.getDefault() ) , new SubProgressMonitor(subProgressMonitor, 10) );

		return project;
	}

	/**
	 * Adds each include path to the managed build settings in array order; an empty array changes
	 * nothing.
	 */
	public static void setIncludePaths(IProject project , String[] includePaths) throws BuildException {
		
		for (String actInclude : includePaths) {
			new IncludePathManipulator().addPathToMBS(project, actInclude, false);
		}
	}

	/**
	 * Fallback when the setup has no source files: writes the plugin's resources/main template
	 * into src/main.c, or src/main.cpp when isC is false, and puts that file on the link list.
	 */
	public static void createDefaultSetup(IProject project, boolean isC) throws IOException, ProcessFailureException, ProjectHandlingException {
		String mainName = "main.c";
		if ( ! isC)
			mainName = "main.cpp";
		// Assumes the src folder already exists under the project location; createSetupFiles
		// creates it just before calling here.
		File file = new File(project.getLocation() + File.separator + "src"  + File.separator + mainName );
		file.createNewFile();

		ArrayList<IResource> sourceFiles = new ArrayList<IResource>();
		// The absolute path is made relative to the project location to get a workspace handle,
		// e.g. <location>/src/main.c becomes src/main.c.
		sourceFiles.add(project.getFile(new Path( file.getAbsolutePath() ).makeRelativeTo(project.getLocation())));

		// Opened only now, since copyFile closes it: a failure above leaves no stream open.
		InputStream is = ToolchainFrameworkPlugin.getDefault().getFile("resources/main");
		FileCopy.copyFile(is, file);
		
		// A failure to set the link option is reported through ExceptionHandler and does not abort
		// setup.
		try {
			initialFilesToLinkOption(project, sourceFiles);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}

	/**
	 * Linker file and symbol keys are configuration names, since they are passed as the
	 * configuration to setOption and matched against getConfigNames.
	 */
	public static void createSetupFiles(IProject project, BoardSetup setup, SubProgressMonitor subProgressMonitor) 
			throws ProcessFailureException, IOException, ProjectCreaterException, CoreException, ProjectHandlingException, ExtensionException, BuildException {
		
		// Total work is one unit per header, source and linker file plus four; e.g. 2 headers, 1
		// source and 1 linker file give 8.
		subProgressMonitor.beginTask("Create setupdata:", setup.getHeaders().size() + setup.getSource().size() + setup.getDefaultLinkerFiles().size() + 4);
		
		//Add header files
		IFolder hfolder = createSourceFolder(project, "h", new SubProgressMonitor(subProgressMonitor, 1)); //$NON-NLS-1$
		for (File header : setup.getHeaders()) {
			// A missing h folder stops setup with ProjectCreaterException before the first copy.
			if (!hfolder.exists() ) {
				throw new ProjectCreaterException("The setup header files couldn't be copied."  //$NON-NLS-1$
						, "Maybe the header folder doesn't exist in the project \"" + project.getName() + "\""); //$NON-NLS-1$ //$NON-NLS-2$
			}
			
			subProgressMonitor.subTask("Copy " + header.getName() ); //$NON-NLS-1$
			FileCopy.copyFileToFolder( header, hfolder.getLocation().toFile(), false);
			subProgressMonitor.worked(1);
		}

		//Add source files
		IFolder sfolder = createSourceFolder(project, "src", new SubProgressMonitor(subProgressMonitor, 1)); //$NON-NLS-1$
		List<File> files = setup.getSource();
		if ( ! files.isEmpty() ) { //Detects an available startup file

			List<IResource> fileList = new ArrayList<IResource>();
			for (File startupFile : files ) {
				if (!sfolder.exists() ) {
					throw new ProjectCreaterException("The setup source files couldn't be copied." //$NON-NLS-1$
							, "Maybe the source folder doesn't exist in the project \"" + project.getName() + "\""); //$NON-NLS-1$ //$NON-NLS-2$
				}
				
				subProgressMonitor.subTask("Copy " + startupFile.getName() ); //$NON-NLS-1$
				// The copied file, not the setup original, is recorded, so the link option refers
				// to the project's copy.
				File file = FileCopy.copyFileToFolder( startupFile, sfolder.getLocation().toFile() , false);
				fileList.add(project.getFile(new Path( file.getAbsolutePath() ).makeRelativeTo(project.getLocation())));
				subProgressMonitor.worked(1);
			}

			try {
				initialFilesToLinkOption(project, fileList);
			} catch (Exception e) {
				ExceptionHandler.handle(e);
			}
		} else {
			// isC is true only when the project has the C nature without the C++ nature, matching
			// how createProject assigns natures.
			createDefaultSetup(project, project.hasNature(CProjectNature.C_NATURE_ID) && ! project.hasNature(CCProjectNature.CC_NATURE_ID) );
		}

		// Without model support, linker scripts are copied into ld and set per configuration; with
		// it, the whole model folder is copied instead.
		if(! setup.isModelSupported()){
			//Add linkerscript
			IFolder lfolder = createSourceFolder(project, "ld", new SubProgressMonitor(subProgressMonitor, 1)); //$NON-NLS-1$
			for (String key : setup.getDefaultLinkerFiles().keySet()) {
				// Null keys and null files are skipped, but the progress unit is still consumed
				// for each key.
				if ( key != null) {
					File curLdfFile = setup.getDefaultLinkerFiles().get(key);
					
					if (curLdfFile != null) {
						File file = FileCopy.copyFileToFolder( curLdfFile, lfolder.getLocation().toFile(), false);
						HTProjectManager projectManager = new HTProjectManager(project);
						// The copied script's absolute path is set as the -T linker flag for the
						// configuration named by key.
						projectManager.setOption(key, new FlagOptionIdentifier("-T", Prototypes.PROTOTYP_LINKERS), file.getAbsolutePath(), true); //$NON-NLS-1$
					}
				}
				
				subProgressMonitor.worked(1);
			}
		} else {
			IFolder mfolder = createSourceFolder(project, "models", new SubProgressMonitor(subProgressMonitor, 1)); //$NON-NLS-1$
			subProgressMonitor.subTask("Copy " + mfolder.getName() ); //$NON-NLS-1$
			FileCopy.copyFolderRecursiv(setup.getModelFolder(), mfolder.getLocation().toFile());
			subProgressMonitor.worked(1);
			// Refreshed before the event, so the copied ldf_configuration.lm is known to the
			// workspace when listeners receive event type 11.
			project.refreshLocal(IResource.DEPTH_INFINITE, null);
			
			CommonFrameworkPlugin.getDefault().getCreationEventService().notifyProjectCreation(
					new ResourceCreationEvent(11, mfolder.getFile("ldf_configuration.lm"), "com.rt.hightec.framework.buildsystem", ToolchainFrameworkPlugin.getDefault()) , new SubProgressMonitor(subProgressMonitor, 10) );
		}

		// Makes all files copied through java.io visible to the workspace before symbols and
		// options are written.
		project.refreshLocal(IResource.DEPTH_INFINITE, new SubProgressMonitor(subProgressMonitor, 1));

		createSymbols(project, setup, new SubProgressMonitor(subProgressMonitor, 4));
		
		// mcpu and target configuration are set last, after symbols, each through a new
		// HTProjectManager.
		new HTProjectManager(project).setGlobalMcpu(setup.getTc_ui_id());
		new HTProjectManager(project).setTargetConf(setup);
		subProgressMonitor.done();
	}

	/**
	 * Converts each source resource to its object file's project-relative OS path in quotes,
	 * keeping list order, then writes those as the files-to-link option.
	 */
	public static void initialFilesToLinkOption(IProject project, List<IResource> list) throws BuildException, CoreException, ProjectHandlingException, ExtensionException {
		String[] convertedObjFiles = new String[list.size()];
		int i = 0;

		for (IResource curDepFile : list) {
			convertedObjFiles[i] = AbstractPathManipulator.withQuotes(ObjectFileOrderInterface.getObjectFileForSource(curDepFile).getProjectRelativePath().toOSString());
			i++;
		}

		initialFilesToLinkOption(project, convertedObjFiles);
	}

	/**
	 * Sets the linker's filesToLink option on every configuration of the project to the given
	 * strings.
	 */
	public static void initialFilesToLinkOption(IProject project, String[] list) throws BuildException, CoreException, ProjectHandlingException, ExtensionException {
		new HTProjectManager(project).setOptionForAllConfigs(new IDOptionIdentifier("com.rt.hightec.framework.buildsystem.abstract.hightec.tool.linker.general.description.filesToLink", Prototypes.PROTOTYP_LINKERS), list, true);
	}

	/**
	 * Sets the default symbols of the setup for the matching configurations.
	 * @param project
	 * @param setup
	 * @param subProgressMonitor
	 * @throws ProjectHandlingException 
	 * @throws ExtensionException 
	 * @throws BuildException 
	 * @throws CoreException 
	 */
	public static void createSymbols(IProject project, BoardSetup setup, SubProgressMonitor subProgressMonitor) throws ProjectHandlingException, ExtensionException, BuildException, CoreException {
		subProgressMonitor.beginTask("Create setupdata:", 1 + 3); //$NON-NLS-1$

		for (String key : setup.getDefaultSymbols().keySet()) {
			// Only keys naming an existing configuration are applied and others are ignored; the
			// value goes in as a -D compiler flag.
			if ( ArrayUtil.contains(new HTProjectInformations(project).getConfigNames(), key) ) {
				new HTProjectManager(project).setOption(key, new FlagOptionIdentifier("-D", Prototypes.PROTOTYP_COMPILERS), setup.getDefaultSymbols().get(key), true); //$NON-NLS-1$
			}
		}

		subProgressMonitor.done();
	}
	
	/**
	 * Delegates to CDT's source folder creation and returns the handle; callers check exists()
	 * themselves before copying into it.
	 */
	public static IFolder createSourceFolder(IProject project, String defaultFolderName, IProgressMonitor subProgressMonitor) throws ProcessFailureException  {
		SourceFolderCreater folderCreater = new SourceFolderCreater();
		folderCreater.createSourceFolder(project.getName(), defaultFolderName, subProgressMonitor);
		return project.getFolder(defaultFolderName);
	}

	
}

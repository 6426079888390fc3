package com.rt.hightec.framework.buildsystem.project.manage;

import com.rt.hightec.framework.buildsystem.exception.ProjectHandlingException;
import com.rt.hightec.framework.buildsystem.extension.ExtensionException;
import com.rt.hightec.framework.buildsystem.extension.Prototypes;
import com.rt.hightec.framework.buildsystem.installation.setup.BoardSetup;
import com.rt.hightec.framework.buildsystem.project.creation.SourceFolderCreater;
import com.rt.hightec.framework.buildsystem.project.manage.interfaces.IHTProjectManager;
import com.rt.hightec.framework.buildsystem.project.manage.option.identifier.AbstractOptionIdentifier;
import com.rt.hightec.framework.buildsystem.project.manage.option.identifier.FlagOptionIdentifier;
import com.rt.hightec.framework.buildsystem.project.manage.option.identifier.IDOptionIdentifier;
import com.rt.hightec.framework.common.core.check.Checker;
import com.rt.hightec.framework.common.core.file.FileCopy;
import com.rt.hightec.framework.common.core.project.ProjectManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICSourceEntry;
import org.eclipse.cdt.core.settings.model.util.CDataUtil;
import org.eclipse.cdt.core.templateengine.process.ProcessFailureException;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.internal.core.TargetPlatform;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

/**
 * Manages one project's build settings. Each option change is either saved at once or only marks
 * the project dirty, depending on autoSerialization. A clean project is never written.
 */
public class HTProjectManager extends ProjectManager implements IHTProjectManager {

	SourceFolderCreater sourceFolderCreater;
	
	private final HTProjectInformations projectInfo;
	
	private boolean autoSerialization = true;	// If this property is enable all changes is serialized in the cproject/xml file
	
	private boolean isDirty = false;	//True while a change is not serialized in the cproject/xml file yet
	
	
	public HTProjectManager(final HTProjectInformations init_ProjectInfo)
	{
		super(init_ProjectInfo.getProject());
		
		projectInfo = init_ProjectInfo;
		
		// One folder creator per manager, used whenever a copy targets a folder the project does
		// not have yet.
		sourceFolderCreater = new SourceFolderCreater();
	}
	
	public HTProjectManager(final IProject init_Project)
	{
		this(new HTProjectInformations(init_Project));
	}
	
	@Override
	public void copyFileToHeaderFolder(File file) throws ProcessFailureException, IOException {
		this.copyFileToProject("h", file);
	}
	
	@Override
	public void copyFileToHeaderFolder(List<File> files) throws ProcessFailureException, IOException  {
		for (File f : files)
		{
			this.copyFileToProject("h", f);
		}
	}
	
	
	/**
	 * This method copies a given file to the given folder into the current project and returns the new file created this way.
	 * 
	 * @param targetFolder The name of the folder where the file should be copied.
	 * @param file The file that should be copied.
	 * @return Returns the copied file within the project folders.
	 * @throws ProcessFailureException Throws this exception when file can not be copied and/or the target folder can not be found.
	 * @throws IOException Is thrown when the file could not be added.
	 */
	@Override
	public File copyFileToProject(String targetFolder, File file) throws ProcessFailureException, IOException {
		
		/*If the folder doesn't exists, create it*/
		if (!projectInfo.isFolderAvailable(targetFolder) ) {
			// The folder is created first so that getLocation below resolves to a folder that
			// exists.
			createSourceFolder(targetFolder);
		}
		
		final IProject project = this.projectInfo.getProject();
		// Only the source file's name is kept. A file with the same name already in the target
		// folder is reused, because createNewFile leaves an existing file in place and the copy
		// still runs into it.
		File projectFile = new File(project.getFolder(targetFolder).getLocation().toOSString() + File.separator + file.getName());
		
		
		/* Create new file */
		projectFile.createNewFile();
		
		FileCopy.copyFile(file, projectFile);
		return projectFile;
	}
	
	@Override
	public void copyFileToSrcFolder(File file) throws ProcessFailureException, IOException {
		this.copyFileToProject("src", file);
	}
	
	@Override
	public void copyFileToSrcFolder(List<File> files) throws ProcessFailureException, IOException  {
			for (File f : files)
			{
				this.copyFileToProject("src", f);
			}
	}
	

	@Override
	public File createDebugFolder(String projectDir) throws CoreException 
	{

		// The path is relative to the project location. mkdirs also creates any missing parent
		// folders.
		File outputDirectory = new File(this.projectInfo.getProject().getLocation() + File.separator + projectDir);
		if(!outputDirectory.exists()) {
			outputDirectory.mkdirs();
		}
		
		// The folder was created on disk outside the workspace API, so the project is refreshed
		// before the workspace can see it.
		this.refreshProject();
		
		return outputDirectory;
	}
	
	@Override
	public void createSourceFolder(String sourceFolderName) throws ProcessFailureException
	{
		sourceFolderCreater.createSourceFolder(this.projectInfo.getProject().getName(), sourceFolderName, null);
	}
	
	@Override
	public boolean isAutoSerialization() {
		return this.autoSerialization;
	}

	/*
	 * @Description: Returns true if a option token is in the given blacklist.
	 */
	private boolean isBlackListOption(IOption option, List<String> optionBlackList) {
		// Options are compared by base id rather than full id. An empty blacklist matches nothing.
		for (String blackListOption : optionBlackList)
		{
			if (option.getBaseId().equals(blackListOption))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isDirty() {
		return isDirty;
	}
	
	/*
	 * @Description: Reset all options in the list. If the basicValueType is bool,string or stringlist. Enumeration options (ENUMERATED) not changing.
	 * 
	 */
	private void resetOptions(List<String> optionBlackList, List<HashMap<String,Object>> listOfOptionsForConfigs) throws BuildException, ProjectHandlingException
	{
		// Each map describes one option of a configuration, keyed by the ProjectManagerConstants
		// map keys.
		for (HashMap<String,Object> optionMap : listOfOptionsForConfigs) 
		{
			IOption option = (IOption)(optionMap.get(ProjectManagerConstants.MAP_KEY_OPTION));
			// Enumerated options keep their value. Only boolean, string and string-list options
			// are cleared, and any other value type is left untouched.
			if (option.getBasicValueType() == IOption.ENUMERATED)
			{
				continue;
			}
			
			if (this.isBlackListOption(option, optionBlackList))
			{
				continue;
			}
			
			if (option.getBasicValueType() == IOption.BOOLEAN)
			{
				// Replace mode is used so a string list is emptied rather than merged with an
				// empty array.
				this.setOption(optionMap, false, true);
			}
			else if(option.getBasicValueType() == IOption.STRING_LIST)
			{
				this.setOption(optionMap, new String[0], true);
			}
			else if(option.getBasicValueType() == IOption.STRING)
			{
				// Even the empty string passes through convertToProjectPath in setOption before it
				// is applied.
				this.setOption(optionMap, "", true);
			}
		}
	}
	
	@Override
	public void resetOptions(List<String> optionBlackList,String configName) throws BuildException, ProjectHandlingException
	{
		// With serialization off, each reset only marks the project dirty, and a single save at
		// the end writes everything.
		autoSerialization = false;	//Disable auto serialization for performance improvement
		
		// "ALL_CONFIGS" is matched by value, so a configuration with exactly that name cannot be
		// reset on its own.
		if(configName.equals(ProjectManagerConstants.ALL_CONFIGS))
		{
			IConfiguration[] configurations = this.projectInfo.getConfigurations();
			
			for(int i = 0; i < configurations.length; i++)
			{
				resetOptions(optionBlackList, projectInfo.getAllOptionsOfConfig(configurations[i]));
			}
		}
		else
		{
			resetOptions(optionBlackList, projectInfo.getAllOptionsOfConfig(projectInfo.getConfigByName(configName)));
		}
		
		/*Serialize the cproject setttings */
		this.saveProjectSettings();
		// Reached only after a successful save. An exception from a reset or from the save leaves
		// auto-serialization off.
		autoSerialization = true; //Enable auto serialization again
	}
	
	@Override
	public void saveProjectSettings() throws ProjectHandlingException {

		// When nothing is pending this is a no-op and nothing is written.
		if (isDirty)
		{
			// isDirty is cleared only on success. On failure it stays true, so a later save writes
			// the same changes again.
			boolean success = ManagedBuildManager.saveBuildInfo(this.projectInfo.getProject(), true);
			
			if (success)
			{
				isDirty = false;	//Set isDirty to false, our project is clean again
			}
			else
			{
				throw new ProjectHandlingException("The project settings couldn't be serialized", "unknown");
			}
		}
	}
	
	@Override
	public void setAutoSerialization(boolean autoSerialization) throws ProjectHandlingException {
		// Turning serialization on first flushes pending changes. If that save throws, the flag
		// keeps its old value.
		if(autoSerialization)
		{
			if(isDirty)	//If something has changed, make the new project settings persistence
			{
				saveProjectSettings();
			}
		}
		this.autoSerialization = autoSerialization;
	}

	@Override
	public void setDirty(boolean isDirty) {
		// Setting false means the next save writes nothing, even if options were changed.
		this.isDirty = isDirty;
	}
	
	/*
	 * @Description: Use this method if you want change the option of a config whit the HashMap created with projectInfo.getOption()
	 * 
	 */
	private void setOption(HashMap<String,Object> optionMap, Object value, boolean replaceOption) throws ProjectHandlingException, BuildException
	{		
		IOption option = (IOption)(optionMap.get(ProjectManagerConstants.MAP_KEY_OPTION));
		this.setOption((IConfiguration)(optionMap.get(ProjectManagerConstants.MAP_KEY_CONFIG)), (IHoldsOptions)(optionMap.get(ProjectManagerConstants.MAP_KEY_HOLDER)), option, value, replaceOption);		
	}
	
	private void setOption(IConfiguration configuration, IHoldsOptions holder, IOption option, Object value, boolean replaceOption) throws ProjectHandlingException, BuildException
	{
		// Every String passes through convertToProjectPath before use, including enum ids,
		// "true"/"false" and misc commands.
		if(value instanceof String)
		{
			/*Convert the given path into a project path*/
			value = projectInfo.convertToProjectPath((String) value);
		}
		
		// An enumerated value may be given as an applicable value, its enumerated id or its
		// command. getEnumToSet turns it into the value that is stored.
		if(option != null && option.getBasicValueType() == IOption.ENUMERATED) {
			
			if (!(value instanceof String))
			{
				throw new ProjectHandlingException("The value could not be set for the enummeration option (" + option.getName() + ").", "The value is not of the type String.");
			}
			
			String enumToSet = (String) value;
			
			
			/*Check if the enumId to set is applicable for the option*/
			enumToSet = this.getEnumToSet(option, enumToSet);
			
			configuration.setOption(holder, option, enumToSet);
			
			ManagedBuildManager.setOption(configuration, holder, option, enumToSet);
		}
		
		// This is a new if chain, so an enumerated option matches none of the branches below and
		// goes straight to the save step.
		if (option != null && option.getBasicValueType() == IOption.BOOLEAN) {
			
			if (value instanceof Boolean)
			{
				boolean valueToSet = (Boolean) value;
				ManagedBuildManager.setOption(configuration, holder, option, valueToSet);
			}
			else if (value instanceof String)
			{
				// Only "true", ignoring case, gives true. Any other string, such as "yes" or "1",
				// sets false.
				boolean valueToSet = Boolean.parseBoolean((String) value);
				ManagedBuildManager.setOption(configuration, holder, option, valueToSet);
			}
			else
			{
				throw new ProjectHandlingException("The value could not be set for the boolean option (" + option.getName() + ").", "The value is not of the type Boolean or String true/false.");
			}
		} else if (option != null && option.getBasicValueType() == IOption.STRING) {
						
			if (!(value instanceof String))
			{
				throw new ProjectHandlingException("The value could not be set for the String option (" + option.getName() + ").", "The value is not of the type String.");
			}
			
			ManagedBuildManager.setOption(configuration, holder, option, (String) value);
		} else if (option != null && option.getBasicValueType() == IOption.STRING_LIST) {
			
			String[] oldValue = option.getBasicStringListValue();
			
			/*If we don't want to override the values */
			if(replaceOption == false) {
				
				if (value instanceof String)
				{
					String valueToSet = (String) value;
					
					/*If the value is not available in the stringList*/
					if(!Checker.contains(oldValue, valueToSet)) {
						
						// Example: old [a, b] with "c" gives [a, b, c].
						String[] mergedOptionValues = new String[oldValue.length + 1];
						
						System.arraycopy(oldValue, 0, mergedOptionValues, 0, oldValue.length);
						mergedOptionValues[oldValue.length] = valueToSet;
						
						ManagedBuildManager.setOption(configuration, holder, option, mergedOptionValues);
					}
					
				}
				else if(value instanceof String[])
				{
					// Arrays are appended without a duplicate check. Example: old [a, b] with [b,
					// c] gives [a, b, b, c].
					String[] newValue = (String[])value;
					String[] mergedOptionValues = new String[oldValue.length + newValue.length];
					
					System.arraycopy(oldValue, 0, mergedOptionValues, 0, oldValue.length);
					
					int counter = 0;
					
					for(int i = oldValue.length; i < mergedOptionValues.length; i++, counter++) {
						mergedOptionValues[i] = newValue[counter];
					}

					
					ManagedBuildManager.setOption(configuration, holder, option, mergedOptionValues);
				}
				else
				{
					throw new ProjectHandlingException("The value could not be set for the String-List option (" + option.getName() + ").", "The value is not of the type String or String[].");
				}
			/*If we want to override the values */
			} else {
				
				// Replace mode: a single String becomes a one-element list. Any other type sets
				// nothing.
				if (value instanceof String)
				{
					String[] stringArray = new String[1];
					stringArray[0] = (String)value;
					
					ManagedBuildManager.setOption(configuration, holder, option, stringArray);
				}
				else if(value instanceof String[])
				{
					ManagedBuildManager.setOption(configuration, holder, option, (String[])value);
				}
			}
	}
		/* Save settings*/
		this.isDirty = true;
		if(this.autoSerialization == true) {
			this.saveProjectSettings();
		}
	}
	
	
	/**
	 * Returns the enum id from a given option
	 *
	 * @param option The option that contains the enumeration
	 * @param searchedEnumID The internal name of the enumeration information like -mcpu
	 * @return Return the enum-id
	 * @throws BuildException
	 * @throws ProjectHandlingException
	 */
	private String getEnumToSet(IOption option, String searchedEnumID) throws BuildException, ProjectHandlingException
	{
		// For each applicable value, the checks run in this order: the value itself, its
		// enumerated id, then its command. The first match wins. No match, or no applicable
		// values, throws.
		for (String currentEnumId : option.getApplicableValues()) {
			if (searchedEnumID.equals(currentEnumId)) {
				return searchedEnumID;
			} else if (option.getEnumeratedId(currentEnumId).equals(searchedEnumID)) {
				
				return currentEnumId;
			} else if (option.getEnumCommand(currentEnumId).equals(searchedEnumID)) {
				return currentEnumId;
			}
		}
		
		throw new ProjectHandlingException("The Enum with the id oder value \"" + searchedEnumID + "\" couldn't be found", "The option is not an enummeration option or doesn't contains a enummeration with this id or value");
		
	}

	

	/*
	 * @Description: Set the options with the name.
	 *
	 * @param configName The name of the build configuration identifier (e.G Debug or Release)
	 * @param optionToFind The identifier of the option you want change their value.
	 * @param value The new option value, the type of this parameter depend on the getValueType()
	 */
	@Override
	public void setOption(String configName, AbstractOptionIdentifier optionToFind, Object value, boolean replaceOption) throws ProjectHandlingException, BuildException, CoreException, ExtensionException {
		
		// Only String, Boolean and String[] are accepted. Null is rejected here and reported in
		// the message.
		if((value instanceof String || value instanceof Boolean || value instanceof String[]) == false) {
			
			String valueType = "unknown";
			String valueToShow = "unknown";
			if(value == null) {
				valueToShow = "The value is null";
			} else {
				valueType = value.getClass().toString();
				valueToShow = value.toString();
				valueToShow = ("The value has a incompatible type. (type: " + valueType + " value: "+valueToShow + ")");
			} 
			
			throw new ProjectHandlingException("The option with the option identifier \""+optionToFind.getOptIdentifier()+"\" couldn't be found for the build-configuration \""+ configName +"\"", " The type of the value was not boolean, String or String[] (" + valueToShow + ")");
		}
		
		HashMap<String,Object> optionInfos = projectInfo.getOption(configName, optionToFind);
		
		
		/* Get the option, or throw if there is none */
		IOption option = projectInfo.getFoundOption(optionInfos, configName, optionToFind);
		
		// Misc options take one command string. A null command means the option is neither set nor
		// saved.
		if(this.projectInfo.isMiscOption(option)) {
			
			String cmd = convertCmdForMiscOption(optionToFind, value);
			
			if(cmd != null) {
				this.setOption(optionInfos, cmd, replaceOption);
			}
			
		} else {
			this.setOption(optionInfos, value, replaceOption);	
		}
	}

	/*
	 * @Description: Convert a given command to a new command for the miscoptions. If e.G startupOpt containing boolean option like enable
	 * debugging.
	 */
	private String convertCmdForMiscOption(AbstractOptionIdentifier optionToFind, Object value) throws BuildException, ProjectHandlingException {
		
		/*Check if the value to set is a boolean and the identifier of the type FlagOptionIdentifier*/
		if(value instanceof Boolean && optionToFind instanceof FlagOptionIdentifier) {
			
			// For a flag identifier, true yields the flag itself, and false yields null so the
			// option is left as it is.
			if((Boolean)value == true) {
				return optionToFind.getOptIdentifier();
			}
			
		} else if(value instanceof String && optionToFind instanceof FlagOptionIdentifier) {
			
			// A flag identifier followed directly by the value. Example: identifier "-O" with "2"
			// gives "-O2".
			return (optionToFind.getOptIdentifier() + (String)value);
			
		} else {
			
			// Every other combination passes the value on unchanged as the command, which only a
			// String can be.
			if (!(value instanceof String))
			{
				throw new ProjectHandlingException("The value could not be set for the misc option (" + optionToFind.getOptIdentifier() + ").", "The value is not of the type String.");
			}
			return (String)value;
		}
		
		return null;
	}
	
	@Override
	public void setOptionForAllConfigs(AbstractOptionIdentifier optionToFind, Object value, boolean replaceOption) throws ProjectHandlingException, BuildException, CoreException, ExtensionException {

		final IConfiguration[] configurations = this.projectInfo.getConfigurations();
		
		// Each configuration is looked up and set separately, so with auto-serialization on there
		// is one save per configuration. An exception stops the loop, and earlier configurations
		// keep their change.
		for(int i = 0; i < configurations.length;i++)
		{
			this.setOption(configurations[i].getName(), optionToFind, value, replaceOption);
		}
	}
	
	
	/*
	 * @Description: Excludes files from the building process (no compileer run and no object file creation).
	 */
	public void excludeFileFromBuild(List<IFile> filesToExclude,String configName) throws ProjectHandlingException, CoreException
	{
		for (IFile file : filesToExclude) 
		{
			excludeFileFromBuild(file,configName);
		}
	}
	
	/*
	 * @Description: Excludes a file from the building process of the given configuration or of all configurations.
	 */
	public void excludeFileFromBuild(IFile fileToExclude, String configName) throws ProjectHandlingException, CoreException
	{
		// This description is modified in place and written back for every configuration that
		// changes.
		final ICProjectDescription cpDesc = CoreModel.getDefault().getProjectDescription(this.projectInfo.getProject()); 
	
		/*If ALL_CONFIGS is set iterate through all to change all*/
		if(configName.equals(ProjectManagerConstants.ALL_CONFIGS)) {
			ICConfigurationDescription[] descs = cpDesc.getConfigurations();
			
			for ( int i = 0; i < descs.length; i++ ) {
				
				this.excludeFileFromBuild(fileToExclude, cpDesc, descs[i]);			
			}
			
		} else {
			/*Otherwise change only if the given configuration*/
			this.excludeFileFromBuild(fileToExclude, cpDesc, cpDesc.getConfigurationByName(configName));
		}
	}
	
	/*
	 * @Description: Marks the given file as excluded in the source entries of the given configuration, if it isn't already.
	 */
	private void excludeFileFromBuild(IFile file, ICProjectDescription desc ,ICConfigurationDescription configDesc) throws ProjectHandlingException, CoreException
	{
		ICSourceEntry[] srcEntries = configDesc.getSourceEntries();
		
		// An already excluded file causes no write at all.
		boolean isExcluded = CDataUtil.isExcluded ( file.getFullPath(), srcEntries );
		
		if (isExcluded == false)
		{
			// The arguments mark the path as a file (not a folder) that is excluded.
			ICSourceEntry[] newEntries = CDataUtil.setExcluded ( file.getFullPath(), false, true, srcEntries );

			configDesc.setSourceEntries(newEntries);
			// With ALL_CONFIGS, the same description object is written once per configuration
			// changed.
			CCorePlugin.getDefault().setProjectDescription(projectInfo.getProject(), desc, true, null);
		}
	}

	public HTProjectInformations getProjectInfo() {
		return this.projectInfo;
	}
	
	/**
	 * Set the MCPU type which is ID-Based for all configurations.
	 * The special entry "Default" is ignored.
	 * @param mcpu name of the mcpu as found in the project
	 * @throws CoreException 
	 * @throws ExtensionException 
	 * @throws ProjectHandlingException 
	 * @throws BuildException 
	 */
	public void setGlobalMcpu(String mcpu) throws BuildException, ProjectHandlingException, CoreException, ExtensionException {
		// "Default" in any letter case leaves the option unchanged.
		if(!mcpu.equalsIgnoreCase("Default")) {
			IDOptionIdentifier optionToChange = new IDOptionIdentifier(HTProjectInformations.MCPU_OPTION_ID, Prototypes.PrototypTool.TOOLCHAIN);
			this.setOptionForAllConfigs(optionToChange, this.projectInfo.findMcpuID(mcpu), false);
		}
	}

	/**
	 * Set the TargetConf as the target platform name of all configurations.
	 * @param boardsetup Contains the boardClass, udeConf and board Vendor entries.
	 * 
	 * @throws ProjectHandlingException
	 */
	public void setTargetConf(BoardSetup boardsetup) throws ProjectHandlingException {
		// A null board setup changes nothing. A configuration is renamed only when both board
		// class and UDE configuration are present.
		if(boardsetup != null) {
			String boardClass = boardsetup.getBoardClass();
			String udeConf = boardsetup.getBoardUDEDebugConf();
			String boardVendor = boardsetup.getBoardVendor();

			IConfiguration[] cfgs = this.getProjectInfo().getConfigurations();
			for (IConfiguration cfg : cfgs) {
				if(boardClass != null && udeConf != null) {
					((TargetPlatform) cfg.getToolChain().getTargetPlatform()).setName(boardVendor + File.separator + boardClass + File.separator + udeConf);
					this.isDirty = true;
					this.saveProjectSettings();
					
				}
				
			}
		}
	}
	
	/**
	 * Sets the rebuild state of all tools of every configuration whose super class id matches the
	 * given prototype tool and marks them dirty.
	 * @param toolToChange The prototype tool whose matching tools are changed
	 * @param activeState The rebuild state to set
	 * @throws CoreException 
	 */
	public void setRebuildStateForTool(Prototypes.PrototypTool toolToChange, boolean activeState) throws CoreException {
		IConfiguration[] cfgs = this.getProjectInfo().getConfigurations();
		for (IConfiguration iConfiguration : cfgs) {
			
			// Tools are matched through the prototype's id as their superclass id, so every
			// derived tool in each configuration is affected.
			ITool[] tools = iConfiguration.getToolsBySuperClassId(toolToChange.getId());
			
			for (ITool tool : tools) {
				 tool.setRebuildState(activeState);
				 tool.setDirty(true);
			}
		}
	}
}

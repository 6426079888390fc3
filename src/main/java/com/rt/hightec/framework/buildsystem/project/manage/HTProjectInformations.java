/*
 * Wraps an Eclipse project that uses CDT managed build, caches its build info and configurations,
 * and answers questions about configurations, build options, project files and the mcpu target
 * option. update() reloads the cached info and configs from ManagedBuildManager. getConfigByName,
 * the string-based getOption, getReadOnlyOption and getValueForOption call it first, while
 * getConfigNames, getConfigurations and getBuildInfo return whatever the last refresh stored.
 * Option lookups return a HashMap keyed by ProjectManagerConstants that holds the configuration,
 * the option holder (toolchain or tool) and the option. getFoundOption turns a map without an
 * option into an exception. Static helpers classify files by their extension.
 */
package com.rt.hightec.framework.buildsystem.project.manage;

import com.rt.hightec.framework.buildsystem.exception.ProjectHandlingException;
import com.rt.hightec.framework.buildsystem.extension.ExtensionException;
import com.rt.hightec.framework.buildsystem.extension.Prototypes;
import com.rt.hightec.framework.buildsystem.project.manage.interfaces.IHTProjectInformations;
import com.rt.hightec.framework.buildsystem.project.manage.option.identifier.AbstractOptionIdentifier;
import com.rt.hightec.framework.buildsystem.project.manage.option.identifier.IDOptionIdentifier;
import com.rt.hightec.framework.common.core.check.Checker;
import com.rt.hightec.framework.common.core.project.ProjectManager;
import com.rt.hightec.framework.common.core.version.VersionInfo;
import com.rt.hightec.framework.common.core.version.VersionInfoException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNatureDescriptor;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

/**
 * Utility to ease the work with a HighTec project.
 *
 */
public class HTProjectInformations extends ProjectManager implements IHTProjectInformations {

    /**
     * Superclass ID of the toolchain option whose enumerated values list the mcpu targets;
     * getAllPossibleMcpuFlags and findMcpuID read it from the active configuration.
     */
    public static final String MCPU_OPTION_ID = "com.rt.hightec.framework.buildsystem.abstract.toolchain.new.hardwaretarget.mcu.type";
    /**
     * Superclass ID of the toolchain version option; getVersion and isNewProjectStructure both
     * test whether the default configuration's toolchain has it.
     */
    public static final String TOOLCHAIN_VERSION_OPTION_ID = "com.rt.hightec.framework.buildsystem.version.new";

    /**
     * Always the owning IProject, even when the constructor receives a file or folder.
     */
    protected IProject project;
    protected String boardName;
    /**
     * Replaced as a whole on every update(), so an array a caller obtained earlier from
     * getConfigurations keeps the old configurations.
     */
    protected IConfiguration[] configs;

    protected IManagedBuildInfo info;

    /**
     * Set once in the constructor from the project's C nature and never refreshed.
     */
    protected boolean isCProject = false;

    /**
     * Extension of the first configuration's artifact, captured once at construction; getProType
     * returns it.
     */
    private final String artifactExtension;

    /**
     * update() has to run before configs[0] is read, because configs is only assigned there.
     */
    public HTProjectInformations(IResource project) {
        super(project);
        this.project = project.getProject();
        update();
        artifactExtension = configs[0].getArtifactExtension();
        isCProject = CoreModel.hasCNature(getProject());
    }

    /**
     * Builds one map per option: every option of every tool in getTools order first, then the
     * toolchain's own options. It reads the given configuration directly and does not refresh the
     * cache.
     */
    public List<HashMap<String, Object>> getAllOptionsOfConfig(IConfiguration conf) {
        List<HashMap<String, Object>> result = new ArrayList<HashMap<String, Object>>();

        // TOOL OPTIONS
        ITool[] tool = conf.getTools();
        for (int i = 0; i < tool.length; i++) {
            IOption[] opt = tool[i].getOptions();
            for (int x = 0; x < opt.length; x++) {
                result.add(getOptionHashMap(conf, tool[i], opt[x]));
            }
        }

        // GENERAL OPTIONS
        IOption[] genOptions = conf.getToolChain().getOptions();
        for (int i = 0; i < genOptions.length; i++) {
            result.add(getOptionHashMap(conf, conf.getToolChain(), genOptions[i]));
        }

        return result;
    }

    @Override
    public IManagedBuildInfo getBuildInfo() {
        return info;
    }

    @Override
    public IConfiguration getConfigByName(String name) throws ProjectHandlingException {
        // The configuration is matched by exact, case-sensitive name, and the first match wins if
        // names repeat; a null name fails at name.equals.
        update();
        for (int i = 0; i < configs.length; i++) {
            if (name.equals(configs[i].getName())) {
                return configs[i];
            }
        }
        throw new ProjectHandlingException("The build-configuration couldn't be found", "The project \"" + getProject().getName()
                + "\" doesn't contains a build-configuration with the name \"" + name + " \"");
    }

    /**
     * Lookup order is the toolchain first, then the first tool the identifier matches. Only that
     * one tool is searched; if it lacks the option, the search restarts for that tool's misc
     * option (once) and later tools are never tried.
     */
    protected HashMap<String, Object> getOption(IConfiguration conf, AbstractOptionIdentifier opt) throws ProjectHandlingException,
            BuildException, ExtensionException {
        HashMap<String, Object> result = new HashMap<String, Object>();
        // The configuration goes in first, so even a failed lookup returns a map holding it.
        result.put(ProjectManagerConstants.MAP_KEY_CONFIG, conf);

        // Toolchain options take precedence over every tool option with the same identifier.
        IOption returnOption = getOption(conf.getToolChain(), opt);
        if (returnOption != null) {
            result.put(ProjectManagerConstants.MAP_KEY_HOLDER, conf.getToolChain());
            result.put(ProjectManagerConstants.MAP_KEY_OPTION, returnOption);

            return result;
        }

        // TOOL OPTIONS
        ITool tool[] = conf.getTools();
        for (int i = 0; i < tool.length; i++) {
            // Every branch inside this if returns, so only the first tool the identifier matches
            // is ever examined.
            if (opt.matchTool(tool[i])) {
                returnOption = getOption(tool[i], opt);
                if (returnOption != null) {

                    result.put(ProjectManagerConstants.MAP_KEY_HOLDER, tool[i]);
                    result.put(ProjectManagerConstants.MAP_KEY_OPTION, returnOption);
                    return result;
                }

                // The tool lacks its misc option too, so the map holds only "config".
                if (opt.getOptIdentifier().equals(getMiscIDForTool(tool[i]))) {
                    return result;
                }
                // Fall back to the misc option of the matching tool
                AbstractOptionIdentifier miscIdentifier = new IDOptionIdentifier(getMiscIDForTool(tool[i]), Prototypes.getPrototypTool(tool[i]));
                return getOption(conf, miscIdentifier);
            }
        }

        // No tool matched, so the map holds only the configuration and MAP_KEY_OPTION reads as
        // null.
        return result;
    }

    /**
     * Linear scan of the holder's options; the first match is returned, or null when none matches.
     */
    protected IOption getOption(IHoldsOptions optionHolder, AbstractOptionIdentifier optionIdentifier) throws BuildException {
        IOption[] options = optionHolder.getOptions();
        for (int x = 0; x < options.length; x++) {
            if (optionIdentifier.matchOption(options[x])) {
                return options[x];
            }
        }
        return null;
    }

    /**
     * Retrieves the option according to the given configuration name
     * and the identifier
     */
    public HashMap<String, Object> getOption(String configName, AbstractOptionIdentifier opt) throws ProjectHandlingException,
            BuildException, ExtensionException {
        update();
        // Resolving the name throws ProjectHandlingException for an unknown configuration before
        // any option search starts.
        return getOption(getConfigByName(configName), opt);
    }

    public IOption getReadOnlyOption(String configName, AbstractOptionIdentifier opt) throws ProjectHandlingException, BuildException,
    ExtensionException {
        update();
        // Unlike getValueForOption, this returns null rather than throwing when no option is
        // found, because the map may lack MAP_KEY_OPTION.
        return (IOption) getOption(getConfigByName(configName), opt).get(ProjectManagerConstants.MAP_KEY_OPTION);
    }

    /**
     * Produces the same three keys that getOption fills on success, so callers can treat both
     * kinds of map alike.
     */
    protected HashMap<String, Object> getOptionHashMap(IConfiguration conf, IHoldsOptions option, IOption opt) {
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put(ProjectManagerConstants.MAP_KEY_HOLDER, option);
        result.put(ProjectManagerConstants.MAP_KEY_OPTION, opt);
        result.put(ProjectManagerConstants.MAP_KEY_CONFIG, conf);
        return result;
    }

    /**
     * Retrieves the value for an option according to the given configuration
     * name and the identifier.
     */
    @Override
    public Object getValueForOption(String configName, AbstractOptionIdentifier opt) throws ProjectHandlingException, BuildException,
            ExtensionException {
        update();
        // The map from getOption passes through getFoundOption, which throws if no option was
        // found, so getValue is only called on a real option.
        return getFoundOption(getOption(getConfigByName(configName), opt), configName, opt).getValue();
    }

    /**
     * Returns the option of a map that getOption gave for the configuration name and the identifier,
     * and throws when the lookup found none.
     */
    protected IOption getFoundOption(HashMap<String, Object> optionInfos, String configName, AbstractOptionIdentifier opt) throws ProjectHandlingException {
        IOption option = (IOption) optionInfos.get(ProjectManagerConstants.MAP_KEY_OPTION);
        if (option == null) {
            throw new ProjectHandlingException("The option for the option identifier \""+opt.getOptIdentifier()+" \" couldn't be found", "The build configuration \""+ configName +"\"has no option for the given option identifier");
        }
        return option;
    }

    /**
     * Maps a tool to the misc option ID of its family. Plain and UUR compilers share
     * UUR_COMPILER's ID, linkers share UUR_LINKER's, and the archiver has its own. Any tool
     * matching none of these gets the assembler's misc ID.
     */
    protected String getMiscIDForTool(ITool tool) throws ExtensionException {

        if (Prototypes.PrototypTool.COMPILER_C.match(tool) || Prototypes.PrototypTool.COMPILER_CPP.match(tool)
                || Prototypes.PrototypTool.UUR_COMPILER.match(tool)) {
            return Prototypes.PrototypTool.UUR_COMPILER.getMiscID();
        }
        else if (Prototypes.PrototypTool.LINKER_C.match(tool) || Prototypes.PrototypTool.LINKER_CPP.match(tool)
                || Prototypes.PrototypTool.UUR_LINKER.match(tool)) {
            return Prototypes.PrototypTool.UUR_LINKER.getMiscID();
        }
        else if (Prototypes.PrototypTool.ARCHIVER.match(tool)) {
            return Prototypes.PrototypTool.ARCHIVER.getMiscID();
        }
        else {
            return Prototypes.PrototypTool.ASSEMBLER.getMiscID();
        }
    }

    /**
     * Returns the name of the configuration to which the file belongs
     *
     * @param file
     * @return the name of the configuration or an empty string if there is no
     *         configuration
     * @throws ProjectHandlingException if the file doesn't exist in the project
     */
    @Override
    public String getConfNameFor(IFile file) throws ProjectHandlingException {
        // Stays empty when no ancestor folder is named like a configuration, including for files
        // placed directly in the project root.
        String result = "";
        // Existence is checked through the project-relative path, so a file that resolves into
        // another project fails here.
        if (!project.getFile(file.getProjectRelativePath()).exists()) {
            throw new ProjectHandlingException("The file \"" + file.getName() + "\" couldn't be found", "The file \"" + file.getName()
                    + "\" doesn't exist in the project \"" + project.getName() + "\"");
        }

        IPath filePath = file.getParent().getLocation();
        IContainer fileParent = file.getParent();

        // Walks up from the file's parent to the project location, and every ancestor named like a
        // configuration overwrites result, so the outermost one wins. For example, with
        // configurations Debug and Release, Debug/src/Release/a.c first sets Release and then
        // Debug, giving "Debug". The names come from the cached configs.
        while (!filePath.equals(project.getLocation())) {
            if (Checker.contains(getConfigNames(), fileParent.getName())) {
                result = fileParent.getName();
            }
            fileParent = fileParent.getParent();
            filePath = fileParent.getLocation();
        }
        return result;
    }

    @Override
    public File getConfigBinary(String configName) {
        // The binary is the first element detectFileWithExt returns for "elf" in the
        // configuration's folder, or null when it finds none.
        File[] elfFiles = detectFileWithExt(getConfigFolder(configName), "elf");
        if (elfFiles.length > 0) {
            return elfFiles[0];
        }

        return null;
    }

    public VersionInfo getVersion() throws VersionInfoException, BuildException {

        // The version is read from the default configuration only.
        IOption option = info.getDefaultConfiguration().getToolChain().getOptionBySuperClassId(TOOLCHAIN_VERSION_OPTION_ID);

        if (option == null) {

            // Projects without the version option are reported as 1.0.0 with a marker qualifier
            // instead of failing.
            return new VersionInfo(1, 0, 0, "orginal_version_not_available");

        }
        String version = option.getStringValue();
        return new VersionInfo(version);

    }

    protected void update() {
        // The true flag asks ManagedBuildManager to load the build info if it is not loaded yet.
        info = ManagedBuildManager.getBuildInfo(getProject(), true);
        configs = info.getManagedProject().getConfigurations();
    }

    @Override
    public boolean isCProject() {
        return isCProject;
    }

    @Override
    public boolean isFolderAvailable(String name) {
        return getProject().getFolder(name).exists();
    }

    public static boolean isCSource(IFile file) {
        // The comparison is case-sensitive, so "a.C" is not a C source, unlike the lowercasing in
        // isASMSource.
        return file.getFileExtension().equals("c");
    }

    public static boolean isASMSource(IFile file) {
        // Lowercasing first lets .s, .S, .asm and .ASM all count as assembler sources.
        if (file.getFileExtension().toLowerCase().equals("s")
                || file.getFileExtension().toLowerCase().equals("asm")) {
            return true;
        }
        return false;
    }

    public static boolean isHeader(IFile file) {
        return file.getFileExtension().equals("h");
    }

    public static boolean isLinkerFile(IFile file) {
        // Linker scripts are recognized by the case-sensitive extensions "ld" and "x".
        if (file.getFileExtension().equals("ld") || file.getFileExtension().equals("x")) {
            return true;
        }

        return false;
    }

    public static boolean isCPPSource(IFile file) {
        return file.getFileExtension().equals("cpp");
    }

    @Override
    public File getFile(String projectPath) {
        // Resolves a project-relative path to an absolute file-system File through the resource's
        // location; the file need not exist.
        return project.getFile(projectPath).getLocation().toFile();
    }

    @Override
    public IFile getIFilebyPath(String elfPath) {
        // Removes every occurrence of the project's absolute OS path, leaving a project-relative
        // path. For example, "/ws/proj/Debug/a.elf" with the project at "/ws/proj" becomes
        // "/Debug/a.elf".
        elfPath = elfPath.replace(project.getLocation().toOSString(), "");
        return project.getFile(elfPath);
    }

    @Override
    public String convertToProjectPath(String absolutePath) {
        // Substitutes the CDT project-directory macro for the absolute location, so "/ws/proj/inc"
        // becomes "${ProjDirPath}/inc".
        return absolutePath.replace(project.getLocation().toOSString(), "${ProjDirPath}");
    }

    @Override
    public IConfiguration getActiveConfiguration() {
        // Reads fresh build info rather than the cached info field and treats the default
        // configuration as the active one.
        return ManagedBuildManager.getBuildInfo(project).getDefaultConfiguration();
    }

    public String[] getProjectNatures() throws CoreException {
        return project.getDescription().getNatureIds();
    }

    public IProjectNatureDescriptor[] getProjectNatureDescriptors() throws CoreException {
        String[] allNatures = getProjectNatures();
        // One descriptor per nature ID, in the same order; the workspace gives null for a nature
        // it has no descriptor for.
        IProjectNatureDescriptor[] result = new IProjectNatureDescriptor[allNatures.length];
        IWorkspace workspace = ResourcesPlugin.getWorkspace();

        for (int i = 0; i < allNatures.length; i++) {
            result[i] = workspace.getNatureDescriptor(allNatures[i]);
        }
        return result;
    }

    @Override
    public String[] getConfigNames() {
        // Names follow the order of the cached configs, and no refresh happens here.
        String[] result = new String[configs.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = configs[i].getName();
        }
        return result;
    }

    @Override
    public IConfiguration[] getConfigurations() {
        return configs;
    }

    public static boolean isValidProject(IProject project) {
        // A project counts as valid exactly when CDT has managed build info for it.
        if (ManagedBuildManager.getBuildInfo(project) != null) {
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public String getActiveConfigurationName() {
        return ManagedBuildManager.getBuildInfo(project).getDefaultConfiguration().getName();
    }

    @Override
    public File getConfigFolder(String confName) {
        // The configuration's output directory is taken to be a folder named after the
        // configuration directly under the project; getFile is used only to reach its location.
        return project.getFile(confName).getLocation().toFile();
    }

    @Override
    public String getProType() {
        return artifactExtension;
    }

    /**
     * A file without an extension, such as a makefile, is no source.
     */
    public static boolean isTranslateableFile(IResource input) {
        // The IFile and non-null extension checks come first, so extensionless files such as
        // makefiles never reach the equals calls.
        if (input instanceof IFile && input.getFileExtension() != null) {
            if (CoreModel.hasCNature(input.getProject()) && input.getFileExtension().equals("c")) {
                return true;
            }

            if (CoreModel.hasCCNature(input.getProject()) && input.getFileExtension().equals("cpp")) {
                return true;
            }

            // Both .S and .s count as assembler sources; .c and .cpp
            // count only when the project has the matching nature.
            if (input.getFileExtension().equals("asm") || input.getFileExtension().equals("S") || input.getFileExtension().equals("s")) {
                return true;
            }
        }
        return false;
    }

    public String[] getAllPossibleMcpuFlags() throws BuildException {
        // Lists every applicable value of the mcpu option on the active configuration's toolchain;
        // a toolchain without that option fails at the dereference.
        return getActiveConfiguration().getToolChain().getOptionBySuperClassId(MCPU_OPTION_ID).getApplicableValues();
    }

    /**
     * Searches the options for a matching enumeration. If there isn't a match -
     * a null value will be returned
     */
    public String findMcpuID(String mcpuID) throws BuildException {

        // The first lookup uses the string as given. If that fails, it retries other notations of
        // the flag, such as with or without a leading dash or the "-mcpu=" prefix.
        IOption option = getActiveConfiguration().getToolChain().getOptionBySuperClassId(MCPU_OPTION_ID);

        String result = findMcpuID(option, mcpuID);

        if (result != null) { // if we have a result - just pass it through
            return result;
        }

        // Retry with the other notations of the mcpu flag
        if (mcpuID.contains("-")) {
            // Every dash is removed, not just the leading one, so "-mcpu=x1" becomes "mcpu=x1";
            // the next try strips "-mcpu=" to leave "x1".
            result = findMcpuID(option, mcpuID.replace("-", ""));
            if (result != null) { // if we have a result - just pass it through
                return result;
            }

            result = findMcpuID(option, mcpuID.replace("-mcpu=", ""));
            if (result != null) { // if we have a result - just pass it through
                return result;
            }
        }
        else {
            // An input without a dash is tried as "-x1" and then as "-mcpu=x1".
            result = findMcpuID(option, "-" + mcpuID);
            if (result != null) {
                return result;
            }

            result = findMcpuID(option, "-mcpu=" + mcpuID);
            if (result != null) {
                return result;
            }
        }

        return null;
    }

    public String findMcpuID(IOption option, String toSearch) throws BuildException {

        // Case-insensitive substring match in applicable-value order, returning the first hit's
        // enumerated ID; a short search such as "x1" also matches "x12" if that value comes first.
        for (String value : option.getApplicableValues()) {

            if (value.toUpperCase().contains(toSearch.toUpperCase())) {
                return option.getEnumeratedId(value);
            }
        }

        return null;
    }

    public boolean isNewProjectStructure() {
        // Same presence test that getVersion uses to choose between the real and the fallback
        // version.
        IOption option = info.getDefaultConfiguration().getToolChain().getOptionBySuperClassId(TOOLCHAIN_VERSION_OPTION_ID);

        if (option != null)
            return true;

        return false;
    }

    public boolean isMiscOption(IOption option) throws ExtensionException {

        IBuildObject parent = option.getParent();
        if (parent instanceof ITool) {
            ITool tool = (ITool) parent;

            // The superclass's base ID is preferred, so an option derived from a misc option still
            // counts; options whose parent is not a tool, such as toolchain options, never count.
            String optID = option.getBaseId();
            IOption subOpt = option.getSuperClass();
            if (subOpt != null) {
                optID = subOpt.getBaseId();
            }
            if (optID.equals(getMiscIDForTool(tool))) {
                return true;
            }
        }

        return false;
    }

    public String getBoard() {
        // The board is the target platform name of the active configuration's toolchain.
        return getActiveConfiguration().getToolChain().getTargetPlatform().getName();
    }
}

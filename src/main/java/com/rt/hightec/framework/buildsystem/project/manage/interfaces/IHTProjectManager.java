package com.rt.hightec.framework.buildsystem.project.manage.interfaces;

import com.rt.hightec.framework.buildsystem.exception.ProjectHandlingException;
import com.rt.hightec.framework.buildsystem.extension.ExtensionException;
import com.rt.hightec.framework.buildsystem.project.manage.option.identifier.AbstractOptionIdentifier;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.eclipse.cdt.core.templateengine.process.ProcessFailureException;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.core.runtime.CoreException;

/**
 * The Interface IHTProjectManager provides methods to manipulate and save a HTProject.
 * 
 * @see IConfiguration
 * @see IProject
 */
public interface IHTProjectManager {

    /**
     * Checks if the Gen project is dirty.
     *
     * @return true, if the Gen project is dirty
     */
    public boolean isDirty();

    /**
     * Used to copy a given file into the project header folder.
     *
     * @param file
     *            the file
     * @throws ProcessFailureException
     * @throws IOException
     * @see FileLinker
     */
    void copyFileToHeaderFolder(File file) throws ProcessFailureException, IOException;

    /**
     * Adds the given files to the project.
     *
     * @param srcToInclude
     *            the src to include
     * @throws ProcessFailureException
     * @throws IOException
     */
    void copyFileToHeaderFolder(List<File> srcToInclude) throws ProcessFailureException, IOException;

    /**
     * Adds the file to the project.
     *
     * @param filePathPro
     *            the file path in the project
     * @param file
     *            the file
     * @return the file
     * @throws ProcessFailureException
     * @throws IOException
     */
    File copyFileToProject(String filePathPro, File file) throws ProcessFailureException, IOException;

    /**
     * Used to copy a given file into the project source folder.
     *
     * @param file
     *            the file
     * @throws ProcessFailureException
     * @throws IOException
     * @see FileLinker
     */
    void copyFileToSrcFolder(File file) throws ProcessFailureException, IOException;

    /**
     * Adds the given files to the project.
     *
     * @param srcToInclude
     *            the src to include
     * @throws ProcessFailureException
     * @throws IOException
     */
    void copyFileToSrcFolder(List<File> srcToInclude) throws ProcessFailureException, IOException;

    /**
     * Create the debug folder for a given proName.
     *
     * @param proName
     *            the project name
     * @return the file
     * @throws CoreException
     */
    File createDebugFolder(String proName) throws CoreException;

    /**
     * Creates a new folder in the project tree.
     *
     * @param folderName
     *            the name of the folder
     * @throws ProcessFailureException
     */
    void createSourceFolder(String folderName) throws ProcessFailureException;

    /**
     * Checks if the auto save is enabled, saving gen project settings to do not loose customer settings at reconfiguration.
     *
     * @return true, if auto save is enabled
     */
    public boolean isAutoSerialization();

    /**
     * The build configname will be resetted to original versions. Please do not forget to do this manually! (the ExtensionManger)
     * 
     * @param optionIds
     *            identifier of the option. @see OptionIDSet
     * @param configName
     *            the config name
     * @throws BuildException
     * @throws ProjectHandlingException
     */
    public void resetOptions(List<String> optionIds, String configName) throws BuildException, ProjectHandlingException;

    /**
     * Save the project settings, if auto saving is enabled, else do nothing.
     * 
     * @throws ProjectHandlingException
     */
    public void saveProjectSettings() throws ProjectHandlingException;

    /**
     * Automatic saving (will be done after every setOption call on project) is enabled.
     * 
     * @param enabled
     *            if true automatic saving is enabled
     * @throws ProjectHandlingException
     */
    public void setAutoSerialization(boolean enabled) throws ProjectHandlingException;

    /**
     * Sets the dirty.
     *
     * @param isDirty
     *            the new dirty
     */
    public void setDirty(boolean isDirty);

    /**
     * Sets the option for a specific configuration. <br>
     *
     * @param configName
     *            the build configuration name
     * @param identifier
     *            an instance of {@link AbstractOptionIdentifier}
     * @param option
     *            the option value (String or collection of strings)
     * @throws ProjectHandlingException
     *             if an exception occurred
     * @throws BuildException
     * @throws CoreException
     * @throws ExtensionException
     */
    public void setOption(String configName, AbstractOptionIdentifier identifier, Object option, boolean save) throws ProjectHandlingException,
            BuildException, CoreException, ExtensionException;

    /**
     * Sets the option value for all configurations. See {@link #setOption(String, AbstractOptionIdentifier, Object, boolean)}, but editing all configurations in parallel.
     *
     * @param identifier
     *            an instance of {@link AbstractOptionIdentifier}
     * @param option
     *            the option value (String or collection of strings)
     * @throws ProjectHandlingException
     * @throws ProjectHandlingException
     *             if an exception occurred
     * @throws BuildException
     * @throws CoreException
     * @throws ExtensionException
     */
    public void setOptionForAllConfigs(AbstractOptionIdentifier identifier, Object option, boolean save) throws ProjectHandlingException,
            BuildException, CoreException, ExtensionException;

}

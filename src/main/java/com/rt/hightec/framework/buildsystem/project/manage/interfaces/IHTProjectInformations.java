package com.rt.hightec.framework.buildsystem.project.manage.interfaces;

import com.rt.hightec.framework.buildsystem.exception.ProjectHandlingException;
import com.rt.hightec.framework.buildsystem.extension.ExtensionException;
import com.rt.hightec.framework.buildsystem.project.manage.option.identifier.AbstractOptionIdentifier;

import java.io.File;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

/**
 * The Interface IHTProjectInformations provides the method to access information's about a HTProject. This includes the access to the corresponding IProject.
 *
 * A Project consist of its configurations, which are containing the option settings.
 * 
 * @see IConfiguration
 * @see IProject
 */
public interface IHTProjectInformations {

    /**
     * Converts a filePath/folderPath to a .project path.
     * Example:
     * C:\\Workspaces\\TC17xx\\prog1\\Release -> /prog1/Release.
     *
     * @param path
     *            the path
     * @return the string
     */
    public String convertToProjectPath(String path);

    /**
     * Checks if this is a c-project (sourcecode) or a mcal project (code for registers).
     *
     * @return true, if is c project
     */
    boolean isCProject();

    /**
     * Checks if the folder is available.
     *
     * @param string
     *            the string
     * @return true, if the folder is available
     */
    public boolean isFolderAvailable(String string);

    /**
     * Gets the active configuration.
     *
     * @return the active configuration
     */
    public IConfiguration getActiveConfiguration();

    /**
     * Gets the active configuration name.
     *
     * @return the active configuration name
     */
    public String getActiveConfigurationName();

    /**
     * Returns the build info.
     *
     * @return the build info of the gen project
     */
    public IManagedBuildInfo getBuildInfo();

    /**
     * Used to receive the binary corresponding to the config.
     *
     * @param configName
     *            the config name
     * @return the file (.elf) binary
     */
    public File getConfigBinary(String configName);

    /**
     * Gets the configuration with the given name, which is created by the user.
     *
     * @param cfgName
     *            the config name
     * @return the configuration by name
     * @throws ProjectHandlingException
     */
    public IConfiguration getConfigByName(String cfgName) throws ProjectHandlingException;

    /**
     * Gets the output folder of the corresponding configuration.
     *
     * @param configName
     *            the config name
     * @return the config folder
     */
    public File getConfigFolder(String configName);

    /**
     * Returns the configurations names.
     *
     * @return the config names
     */

    public String[] getConfigNames();

    /**
     * Returns the configurations of the gen project the project handler is activated.
     *
     * @return the configurations
     */
    public IConfiguration[] getConfigurations();

    /**
     * Returns the name of configuration which the active mcal (active passed to project handler with constructor) is wired to.
     *
     * @return the conf name to mcal eltern
     * @throws ProjectHandlingException
     */
    public String getConfNameFor(IFile actualMcalElement) throws ProjectHandlingException;

    /**
     * Returns file for path.
     *
     * @param fileName
     *            the file name
     * @return the file
     */
    public File getFile(String fileName);

    /**
     * Used to retrieve the file handle for a given configuration.
     *
     * @param filePath
     *            the file path
     * @return the iFile by path
     */
    public IFile getIFilebyPath(String filePath);

    /**
     * Return the handled IProject.
     *
     * @return the project
     */
    public IProject getProject();

    /**
     * Returns the device for the corresponding project.
     * 
     * @return
     */
    public String getProType();

    /**
     * Returns the option value by the corresponding identifier.
     *
     * @param configName
     * @param identifier
     * @return
     * @throws ProjectHandlingException
     * @throws BuildException
     * @throws ExtensionException
     */
    public Object getValueForOption(String configName, AbstractOptionIdentifier identifier) throws ProjectHandlingException,
            BuildException, ExtensionException;
}

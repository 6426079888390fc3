/*
 * Bindable model of the new-project choices consumed by CommonProjectCreater.createProject. Each
 * setter stores the value and fires a property change named by the matching *_ID constant, with
 * old and new value, so bound widgets track edits. The constructors fire nothing.
 */
package com.rt.hightec.framework.buildsystem.project.creation.iface;

import com.rt.hightec.framework.buildsystem.project.AbstractBuildsystemProjectNature;
import com.rt.hightec.framework.buildsystem.project.creation.iface.CommonProjectCreater.ProgrammingLanguage;
import com.rt.hightec.framework.common.core.ui.jface.binding.HTDomainModel;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.runtime.IPath;

/**
 * Contains all informations for the configuration of a new HighTec project.
 *
 */
public class ProjectData extends HTDomainModel {

	/**
	 * Property names used in change events; they match the field names.
	 */
	public static final String PROJECT_NAME_ID = "projectName"; //$NON-NLS-1$
	private String projectName;

	public static final String LOCATION_PATH_ID = "location"; //$NON-NLS-1$
	/**
	 * A null path, or one inside the workspace, leaves the project at the default location.
	 */
	private IPath location;

	public static final String CONFIGURATIONS_ID = "configurations"; //$NON-NLS-1$
	/**
	 * Each entry becomes one configuration in createProject, so the array must be set before
	 * creation.
	 */
	private String[] configurations;

	public static final String LANGUAGE_ID = "language"; //$NON-NLS-1$
	/**
	 * null is allowed; createProject then adds both the C and the C++ natures.
	 */
	private ProgrammingLanguage language;

	public static final String CONFIG_PATTERN_ID = "configPattern"; //$NON-NLS-1$
	/**
	 * Template that every configuration is copied from; its id prefixes the generated
	 * configuration ids.
	 */
	private IConfiguration configPattern;

	public static final String PROJECT_NATURE_ID = "projectNature"; //$NON-NLS-1$
	private AbstractBuildsystemProjectNature projectNature;

	public static final String MAKE_FILE_PROJECT_ID = "makefileProject"; //$NON-NLS-1$
	/**
	 * When true, createProject turns managed makefile generation off for each configuration.
	 */
	private boolean makefileProject;

	public ProjectData(	String projectName, IPath location, String[] configurations, ProgrammingLanguage language,
			IConfiguration configPattern, AbstractBuildsystemProjectNature projectNature, boolean makefileProject) {
		super();
		this.projectName = projectName;
		this.location = location;
		this.configurations = configurations;
		this.language = language;
		this.configPattern = configPattern;
		this.projectNature = projectNature;
		this.makefileProject = makefileProject;
	}
	
	public ProjectData(	String projectName, IPath location, String[] configurations, ProgrammingLanguage language,
		IConfiguration configPattern, AbstractBuildsystemProjectNature projectNature) {
		// The six-argument form defaults makefileProject to false.
		this(projectName,location, configurations, language, configPattern, projectNature, false);
	}

	/**
	 * Leaves every reference field null, to be filled through the setters.
	 */
	public ProjectData() {
		makefileProject = false;
	}

	public void setProjectName(String projectName) {
		String oldValue = this.projectName;
		this.projectName = projectName;
		propertyChangeSupport.firePropertyChange(PROJECT_NAME_ID, oldValue, projectName);
	}

	public void setLocation(IPath location) {
		IPath oldValue = this.location;
		this.location = location;
		propertyChangeSupport.firePropertyChange(LOCATION_PATH_ID, oldValue, location);
	}

	/**
	 * The array is stored and later returned as given, without a copy, so callers share it.
	 */
	public void setConfigurations(String[] configurations) {
		String[] oldValue = this.configurations;
		this.configurations = configurations;
		propertyChangeSupport.firePropertyChange(CONFIGURATIONS_ID, oldValue, configurations);
	}

	public void setLanguage(ProgrammingLanguage language) {
		ProgrammingLanguage oldValue = this.language;
		this.language = language;
		propertyChangeSupport.firePropertyChange(LANGUAGE_ID, oldValue, language);
	}

	public void setConfigPattern(IConfiguration configPattern) {
		IConfiguration oldValue = this.configPattern;
		this.configPattern = configPattern;
		propertyChangeSupport.firePropertyChange(CONFIG_PATTERN_ID, oldValue, configPattern);
	}

	public void setProjectNature(AbstractBuildsystemProjectNature projectNature) {
		AbstractBuildsystemProjectNature oldValue = this.projectNature;
		this.projectNature = projectNature;
		propertyChangeSupport.firePropertyChange(PROJECT_NATURE_ID, oldValue, projectNature);
	}
	
	public void setMakefileProject(boolean makefileProject) {
		boolean oldValue = this.makefileProject;
		this.makefileProject = makefileProject;
		// PropertyChangeSupport skips the event when old and new values are equal, e.g. setting
		// false while already false notifies nobody.
		propertyChangeSupport.firePropertyChange(MAKE_FILE_PROJECT_ID, oldValue, makefileProject);
	}

	public String getProjectName() {
		return projectName;
	}

	public IPath getLocation() {
		return location;
	}

	public String[] getConfigurations() {
		return configurations;
	}
	
	public ProgrammingLanguage getLanguage() {
		return language;
	}
	
	public IConfiguration getConfigPattern() {
		return configPattern;
	}

	public AbstractBuildsystemProjectNature getProjectNature() {
		return projectNature;
	}

	public boolean getMakefileProject() {
		return makefileProject;
	}
}

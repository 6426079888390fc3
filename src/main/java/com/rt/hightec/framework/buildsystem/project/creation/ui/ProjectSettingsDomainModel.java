/*
 * Holds the four choices made on the settings page, each paired with a public property name that
 * the page's data binding uses to reach it. Each setter fires a property change event carrying the
 * old and the new value, so bound widgets and listeners stay in step. performFinish reads the
 * final values through the getters.
 */
package com.rt.hightec.framework.buildsystem.project.creation.ui;

import com.rt.hightec.framework.buildsystem.installation.setup.BoardSetup;
import com.rt.hightec.framework.buildsystem.project.creation.iface.CommonProjectCreater.ProgrammingLanguage;
import com.rt.hightec.framework.buildsystem.project.creation.iface.ProjectConfigPattern;
import com.rt.hightec.framework.common.core.ui.jface.binding.HTDomainModel;

public class ProjectSettingsDomainModel extends HTDomainModel {

	/**
	 * These IDs are the event names and also the keys the settings page passes to its bind calls,
	 * so both must stay identical.
	 */
	public static final String LANGUAGE_ID = "language";
	private ProgrammingLanguage language;
	
	public static final String CONFIG_PATTERN_ID = "configPattern";
	private ProjectConfigPattern configPattern;
	
	public static final String BOARD_ID = "board";
	private BoardSetup board;

	public static final String MAKE_FILE_PROJECT_ID = "makefileProject";
	private boolean makefileProject;
	
	public ProjectSettingsDomainModel() {
		super();
	}

	public void setLanguage(ProgrammingLanguage language) {
		// The old value is read before the assignment in the third argument runs, so the event
		// carries old then new; equal non-null values fire no event.
		propertyChangeSupport.firePropertyChange(LANGUAGE_ID, this.language, this.language = language);
	}

	public void setConfigPattern(ProjectConfigPattern configPattern) {
		propertyChangeSupport.firePropertyChange(CONFIG_PATTERN_ID, this.configPattern, this.configPattern = configPattern);
	}

	public void setBoard(BoardSetup board) {
		propertyChangeSupport.firePropertyChange(BOARD_ID, this.board, this.board = board);
	}
	
	public void setMakefileProject(boolean makefileProject) {
		// Uses the boolean overload, so an event fires only when the flag actually changes.
		propertyChangeSupport.firePropertyChange(MAKE_FILE_PROJECT_ID, this.makefileProject, this.makefileProject = makefileProject);
	}
	
	public ProjectConfigPattern getConfigPattern() {
		return configPattern;
	}
	
	public ProgrammingLanguage getLanguage() {
		return language;
	}
	
	public BoardSetup getBoard() {
		return board;
	}

	public boolean getMakefileProject() {
		return makefileProject;
	}
}

/*
 * Name and location page of the project creation wizard, built on CDT's new-project page.
 * validatePage adds checks on top of the base one: a name without spaces, no name clash in the
 * workspace (ignoring case) or on disk, a path shorter than 235 characters and a writable parent.
 * When the Next button fires, doNextHandling offers to create a missing location and sends the
 * user back to this page if they refuse or creation fails. getLocationPath appends the project
 * name to locations outside the workspace.
 */
package com.rt.hightec.framework.buildsystem.project.creation.ui;

import com.rt.hightec.framework.buildsystem.ToolchainFrameworkPlugin;
import com.rt.hightec.framework.common.core.file.AccessControl;
import com.rt.hightec.framework.common.core.properties.HTProperties;
import com.rt.hightec.framework.common.core.resources.HTResources;
import com.rt.hightec.framework.common.core.ui.wizard.WizardButtonControl;
import com.rt.hightec.framework.common.core.ui.wizard.page.type.IButtonControlPage;

import java.io.File;

import org.eclipse.cdt.managedbuilder.core.IProjectType;
import org.eclipse.cdt.ui.templateengine.pages.NewProjectCreationPage;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

public class ProjectCreationPage extends NewProjectCreationPage implements SelectionListener, IButtonControlPage {

	private final WizardButtonControl buttonControl;
	private final HTProperties languageProperties = ToolchainFrameworkPlugin.getDefault().getLanguageProperties();
	
	public ProjectCreationPage(IProjectType type, WizardButtonControl control) {
		this(type.getName(), control);
	}
	
	public ProjectCreationPage(String name, WizardButtonControl buttonControl) {
		// The title is the translated prefix plus the project type name, and is also used as the
		// page name by setTitle below.
		super(ToolchainFrameworkPlugin.getDefault().getTranslation("wizard.page.settings.titel.praefix") + name);
		setDescription(languageProperties.getProperty("wizard.page.settings.description.praefix") + name);
		setTitle(getName());
		this.buttonControl = buttonControl;
		setImageDescriptor(HTResources.getGlobalImage("resources/logos/htc_logo_64x64.png"));
	}

	@Override
	protected boolean validatePage() {
		// Cleared first so an error from an earlier check does not linger; warnings set with
		// setMessage are not cleared here.
		setErrorMessage(null);
		if (getProjectName() == null || getProjectName().length() == 0) {
			setErrorMessage("Please enter a project name.");
			return false;
		}
		boolean ret = super.validatePage();
		if (!ret) {
			return ret;
		}

		// A missing location only warns, because doNextHandling offers to create it later.
		if (!getProjectParentPath().toFile().exists()) {
			setMessage("Please enter a valid project location.", WARNING);
		}

		// get list of projects in the workspace
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IProject[] projects = workspace.getRoot().getProjects();
		boolean inWorkSpace = false;

		// check for a name match between the starting project name
		// and the names of existing projects in the workspace
		for (IProject project : projects) {
			// The comparison ignores case, so "Demo" clashes with an existing project "demo".
			if (project.getName().toLowerCase().equals(
					getProjectName().toLowerCase())) {
				inWorkSpace = true;
			}
		}

		if (inWorkSpace) {
			setErrorMessage("A project with that name already exists.");
			return false;
		}
		
		File fileProject =  new File(getProjectParentPath().toOSString() + File.separator + getProjectName());
		if (fileProject.exists()) {
			setErrorMessage("A project with that name already exists at this place on disk.");
			return false;
		}
		

		// Counts the parent path, one separator and the name; a 190-character parent with a
		// 12-character name gives 203, accepted but above 200, so the warning reports 32
		// characters left.
		int length = fileProject.getParentFile().toString().length()  + getProjectName().length() + 1;
		if (length >= 235) {
			setErrorMessage("Path of project location is too long. Please chose a location with a path length < 235");
			return false;
		}

		if (length > 200) {
	        setMessage("The location contains " + String.valueOf(length) + " characters. There are only " + String.valueOf(235 - length) + " charactes left for project structure", WARNING);	
		}

		// spaces are not allowed in project names
		if (getProjectName().contains(" ")) {
			setErrorMessage("A project name with spaces is an invalid name.");
			return false;
		}

		if (getProjectParentPath().toFile().exists()) {
			// Checked only when the parent exists, since a missing location is handled by the
			// creation prompt instead.
			if (AccessControl.isReadOnly(fileProject.getParentFile())) {
				setErrorMessage("The location is read only.");
				return false;
			}
		}
		return ret;
	}
	
	@Override
	public IPath getLocationPath() {
		IPath locationPath = super.getLocationPath();
		
		// Inside the workspace root the base path is used as is; elsewhere the name is appended,
		// e.g. /data/work with name demo becomes /data/work/demo.
		if (!ResourcesPlugin.getWorkspace().getRoot().getLocation().isPrefixOf(locationPath)) {
			locationPath = locationPath.addTrailingSeparator().append(getProjectName());
		} 
		
		return locationPath;
	}

	/**
	 * The unmodified base location, meaning the directory that will contain the project folder.
	 */
	public IPath getProjectParentPath() {
		return super.getLocationPath();
	}
	
	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		doNextHandling();
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		doNextHandling();
	}
	
	private void doNextHandling() {
		// The result is ignored; the call only refreshes the page messages before moving on.
		validatePage();
		buttonControl.getPrevButton().setEnabled(true);
		// Assumes the next page is a WizardPage; in this wizard it is the settings page.
		WizardPage nextPage = (WizardPage)getNextPage();
		nextPage.setErrorMessage(null);
		File file = getProjectParentPath().toFile();
		if (!file.exists()) {
			boolean ok = MessageDialog.openConfirm(
												getShell(),
												"Confirm", 
												"The location \"" + getProjectParentPath().toOSString() + "\" does not exist. Do you want to create this location?");
			
			if (ok) {
				try {
					// mkdirs also creates missing parent folders and returns false when the
					// directory could not be made.
					if (!file.mkdirs()) {
						popUpCreationError();
					}  else {
						buttonControl.getFinishButton().setEnabled(true);
					}
				} catch (Exception e2) {
					popUpCreationError();
				}
			} else {
				// Refusing keeps the settings page incomplete and returns the user to this page
				// with Previous disabled.
				nextPage.setErrorMessage("The location \"" + getProjectParentPath().toOSString() + "\" does not exist.");
				nextPage.setPageComplete(false);
				getContainer().showPage(this);
				buttonControl.getPrevButton().setEnabled(false);
			}
		}
	}

	private void popUpCreationError() {
		String message = "The location \"" + getProjectParentPath().toOSString() + "\" can't created. Do you have rights to create this location?";
		MessageDialog.openError(
				getShell(),
				"Error", 
				message);
		getContainer().showPage(this);
		buttonControl.getPrevButton().setEnabled(false);
		buttonControl.getFinishButton().setEnabled(false);
	}

	@Override
	public boolean isPageComplete() {
		// validatePage runs on every call, so messages are recomputed each time the wizard checks
		// completion.
		if (validatePage() && getErrorMessage() == null) {
			return true;
		} 
		return false;
	}

	@Override
	public WizardButtonControl getButtonControl() {
		return buttonControl;
	}
}

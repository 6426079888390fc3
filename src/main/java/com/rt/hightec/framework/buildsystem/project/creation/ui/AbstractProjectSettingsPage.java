/*
 * Settings page of the project creation wizard where the user picks a board, a makefile option, a
 * programming language and a configuration pattern. Each control is bound to a property of the
 * shared ProjectSettingsDomainModel. createSubControl builds and binds the widgets, initPage then
 * fills the combos and selects their first entries, and dispose releases them. Ticking the
 * makefile option disables the language and pattern combos. initPage renames and sorts the board
 * array in place, so the caller's array and BoardSetup objects change too.
 */
package com.rt.hightec.framework.buildsystem.project.creation.ui;

import com.rt.hightec.framework.buildsystem.ToolchainFrameworkPlugin;
import com.rt.hightec.framework.buildsystem.installation.setup.BoardSetup;
import com.rt.hightec.framework.buildsystem.installation.setup.BoardSetupComperator;
import com.rt.hightec.framework.buildsystem.project.creation.iface.CommonProjectCreater.ProgrammingLanguage;
import com.rt.hightec.framework.buildsystem.project.creation.iface.ProjectConfigPattern;
import com.rt.hightec.framework.common.core.Exception.ExceptionHandler;
import com.rt.hightec.framework.common.core.Exception.SystemRuntimeException;
import com.rt.hightec.framework.common.core.properties.HTProperties;
import com.rt.hightec.framework.common.core.ui.GUICouple;
import com.rt.hightec.framework.common.core.ui.GUIFactory;
import com.rt.hightec.framework.common.core.ui.HighTecControl;
import com.rt.hightec.framework.common.core.ui.jface.binding.AbstractDomainModelPage;
import com.rt.hightec.framework.common.core.ui.jface.combo.HTComboViewer;

import java.util.Arrays;

import org.eclipse.cdt.managedbuilder.core.IProjectType;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class AbstractProjectSettingsPage extends AbstractDomainModelPage<ProjectSettingsDomainModel>  {

	private HighTecControl<Button> makefileProjectButton;
	private GUICouple<Label, HTComboViewer> language;
	private GUICouple<Label, HTComboViewer> proSelectBox;
	private GUICouple<Label, HTComboViewer> hardwSelectBox;
	private final ProgrammingLanguage[] languageNames;
	private final ProjectConfigPattern[] projectConfigPattern;
	/**
	 * Boards passed in by the wizard; initPage reorders this array and temporarily renames its
	 * entries.
	 */
	private final BoardSetup[] hardwareNames;
	private final IProjectType pType;

	public AbstractProjectSettingsPage(
			final ProgrammingLanguage[] languageNames,
			final ProjectConfigPattern[] projectConfigPattern,
			final BoardSetup[] hardwareNames,
			final IProjectType pType,
			final ProjectSettingsDomainModel model) {
		super(model, new DataBindingContext());
		this.languageNames = languageNames;
		this.hardwareNames = hardwareNames;
		this.projectConfigPattern = projectConfigPattern;
		this.pType = pType;
	}

	@Override
	public boolean isPageComplete() {
		// Complete only while this page is displayed, so the wizard cannot finish from another
		// page before the user has seen these settings.
		if (isCurrentPage() && super.isPageComplete()) {
			return true;
		}
		return false;
	}

	@Override
	public Control createSubControl(final Composite parent) {
		try {
			// A two-column grid gives each row a label and a control; the raw label further down
			// fills the label cell so the checkbox sits in the right column.
			HighTecControl<Composite> container = GUIFactory.createContainer(parent, 2);
			
			hardwSelectBox = GUIFactory.createLabeledCombo(container, languageProperties.getProperty("hardware.selection"), hardwareNames, SWT.NONE);
			hardwSelectBox.getRightSite().setHGrow(true);
			// BOARD_ID names the model property the selected board is written to; the other
			// bindings below follow the same pattern.
			bindSelectableViewer(hardwSelectBox.getRightSite().getOrginal(), ProjectSettingsDomainModel.BOARD_ID);
			
			GUIFactory.createRawLabel(container);
			
			makefileProjectButton = GUIFactory.createButton(container, SWT.CHECK, languageProperties.getProperty("makefile.project"));
			makefileProjectButton.setHAligment(SWT.LEFT);
			
			bindSWTSelection(makefileProjectButton.getOrginal(), ProjectSettingsDomainModel.MAKE_FILE_PROJECT_ID);

			// The listener uses language and proSelectBox, which are created after this point;
			// that works because the listener only runs on user clicks after the page is built.
			makefileProjectButton.getOrginal().addSelectionListener(new SelectionListener() {
				
				@Override
				public void widgetSelected(SelectionEvent e) {
					if(makefileProjectButton.getOrginal().getSelection()){
						// Only the combos are disabled; their bound model values are kept, so
						// performFinish still receives a language and a pattern.
						language.getRightSite().getOrginal().getCombo().setEnabled(false);
						proSelectBox.getRightSite().getOrginal().getCombo().setEnabled(false);
					} else {
						language.getRightSite().getOrginal().getCombo().setEnabled(true);
						proSelectBox.getRightSite().getOrginal().getCombo().setEnabled(true);
					}
				}
				
				@Override
				public void widgetDefaultSelected(SelectionEvent e) {
					
				}
			});
			
			language = GUIFactory.createLabeledCombo(container, languageProperties.getProperty("language.selection"), languageNames, SWT.NONE);
			language.getRightSite().setHGrow(true);
			bindSelectableViewer(language.getRightSite().getOrginal(), ProjectSettingsDomainModel.LANGUAGE_ID);
			
			proSelectBox = GUIFactory.createLabeledCombo(container, languageProperties.getProperty("projectTyp.selection"), projectConfigPattern, SWT.NONE);
			proSelectBox.getRightSite().setHGrow(true);
			bindSelectableViewer(proSelectBox.getRightSite().getOrginal(), ProjectSettingsDomainModel.CONFIG_PATTERN_ID);
			
			return container.getOrginal();
		} catch (Exception e) {
			// On any failure the page shows the message and returns no control, leaving later
			// combo fields unset for initPage and dispose.
			setErrorMessage(languageProperties.getProperty("message.unknown.ecxeption") + e.getMessage());
			ExceptionHandler.handle(e);
			return null;
		}
	}

	@Override
	public HTProperties getLanguageProperties() {
		return ToolchainFrameworkPlugin.getDefault().getLanguageProperties();
	}

	@Override
	public String getDescription() {
		return languageProperties.getProperty("wizard.page.settings.description.praefix") + pType.getName();
	}

	@Override
	public String getTitle() {
		return languageProperties.getProperty("wizard.page.settings.titel.praefix") + pType.getName();
	}

	@Override
	public void initPage() {
		// Relies on createSubControl having built all three combos; if it failed, this line
		// throws.
		final HTComboViewer proTypeViewer = proSelectBox.getRightSite().getOrginal();
		proTypeViewer.setInput(projectConfigPattern);
		// Index 0 is preselected; with the wizard's array that is the executable pattern.
		proTypeViewer.getCombo().select(0);
		
		
		language.getRightSite().getOrginal().setInput(languageNames);
		language.getRightSite().getOrginal().getCombo().select(0);


		// At least one board is required
		if (hardwareNames.length <= 0) {
			// Thrown rather than shown as a page error, so a build system without boards stops the
			// page setup.
			throw new SystemRuntimeException(languageProperties.getProperty("exception.no.hardware.data.found"), languageProperties.getProperty("exception.no.hardware.data.found.reason"));
		}
		
		// Prefix the default board so that it is sorted first, then strip the prefix again
		for (BoardSetup boardSetup : hardwareNames) {
			// Only an exact name match gets the prefix; the name is changed on the BoardSetup
			// objects themselves, so it has to be restored before anything displays it.
			if (boardSetup.getBoardName().equals("Default")) {
				boardSetup.setBoardName("1#" + boardSetup.getBoardName());
			}
		}

		Arrays.sort(hardwareNames, new BoardSetupComperator());

		for (BoardSetup boardSetup : hardwareNames) {
			// contains rather than startsWith, so every "1#" in any board name is removed, e.g.
			// "A1#B" would be shown as "AB".
			if (boardSetup.getBoardName().contains("1#")) { 
				boardSetup.setBoardName(boardSetup.getBoardName().replace("1#", ""));
			}
		}

		// The input is set after sorting, so combo order follows the sorted array and index 0 is
		// its first board.
		hardwSelectBox.getRightSite().getOrginal().setInput(hardwareNames);
		hardwSelectBox.getRightSite().getOrginal().getCombo().select(0);


	}
	
	@Override
	public void dispose() {
		super.dispose();
		// Assumes createSubControl completed; the wizard disposes pages even when this page was
		// never shown.
		hardwSelectBox.getRightSite().dispose();
		language.getRightSite().dispose();
		proSelectBox.getRightSite().dispose();
		makefileProjectButton.dispose();
	}
}

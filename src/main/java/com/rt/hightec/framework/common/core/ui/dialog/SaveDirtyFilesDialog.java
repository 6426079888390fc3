/*
 * Shows the resources as a check list labelled by their full workspace paths, plus a check box for
 * always saving. okPressed copies the checked elements and the check box state into fields before
 * the dialog closes, and the getters read those fields after open returns.
 */
package com.rt.hightec.framework.common.core.ui.dialog;

import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks which of the modified resources to save, all checked at first, and whether to save always
 * from now on. OK gives the checked resources as result; Cancel returns {@link #CANCEL}.
 */
public class SaveDirtyFilesDialog extends Dialog {

	private final List<IResource> resources;
	/**
	 * When null, configureShell leaves the shell text unchanged.
	 */
	private String title;
	/**
	 * Null until createDialogArea has run.
	 */
	private CheckboxTableViewer viewer;
	private Button alwaysSave;
	private Object[] result = new Object[0];
	/**
	 * Stays false unless OK is pressed with the check box selected.
	 */
	private boolean alwaysSaveSelected;

	public SaveDirtyFilesDialog(final Shell parent, final List<IResource> resources) {
		super(parent);
		this.resources = resources;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	@Override
	protected void configureShell(final Shell shell) {
		super.configureShell(shell);
		if (this.title != null) {
			shell.setText(this.title);
		}
	}

	@Override
	protected Control createDialogArea(final Composite parent) {
		final Composite area = (Composite) super.createDialogArea(parent);
		new Label(area, SWT.NONE).setText("Select the resources to save:");
		this.viewer = CheckboxTableViewer.newCheckList(area, SWT.BORDER);
		this.viewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
		this.viewer.setContentProvider(ArrayContentProvider.getInstance());
		this.viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(final Object element) {
				// Every element of the input must be an IResource, or this cast fails.
				return ((IResource) element).getFullPath().toString();
			}
		});
		this.viewer.setInput(this.resources);
		// Called after setInput, since only elements already in the viewer can be checked.
		this.viewer.setAllChecked(true);
		this.alwaysSave = new Button(area, SWT.CHECK);
		this.alwaysSave.setText("Always save modified resources before building");
		return area;
	}

	@Override
	protected void okPressed() {
		// Read before super.okPressed, which closes the dialog and disposes these widgets, after
		// which they can no longer be queried.
		this.result = this.viewer.getCheckedElements();
		this.alwaysSaveSelected = this.alwaysSave.getSelection();
		super.okPressed();
	}

	/**
	 * The checked resources after OK, else none.
	 */
	public Object[] getResult() {
		return this.result;
	}

	public boolean isAlwaysSaveSelected() {
		return this.alwaysSaveSelected;
	}
}

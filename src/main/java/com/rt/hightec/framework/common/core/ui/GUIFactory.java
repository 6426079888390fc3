/*
 * Each factory method creates its widget in the parent's composite and wraps it in a
 * HighTecControl, through which callers set its grid layout data. The grid fills its cells row by
 * row in creation order, so the order of the calls decides where each control lands.
 */
package com.rt.hightec.framework.common.core.ui;

import com.rt.hightec.framework.common.core.ui.jface.combo.HTComboViewer;
import com.rt.hightec.framework.common.core.ui.jface.combo.IComboViewerElement;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Makes the controls of the HighTec pages, laid out in a grid.
 */
public final class GUIFactory {

	private GUIFactory() {
	}

	public static HighTecControl<Composite> createContainer(final Composite parent, final int columns) {
		final Composite container = new Composite(parent, SWT.NONE);
		// The false argument gives each column a width of its own rather than making all columns
		// equally wide.
		container.setLayout(new GridLayout(columns, false));
		return new HighTecControl<>(container, container);
	}

	/**
	 * A label and a read-only combo of the elements, named by their combo names.
	 */
	public static GUICouple<Label, HTComboViewer> createLabeledCombo(final HighTecControl<Composite> parent, final String label,
			final IComboViewerElement[] elements, final int style) {
		final Label labelControl = new Label(parent.getOrginal(), SWT.NONE);
		labelControl.setText(label);
		final HTComboViewer viewer = new HTComboViewer(parent.getOrginal(), SWT.READ_ONLY | style);
		viewer.setInput(elements);
		// The combo's wrapper keeps the viewer as its original but the combo as its control, so
		// layout and dispose act on the SWT widget.
		return new GUICouple<>(new HighTecControl<>(labelControl, labelControl), new HighTecControl<>(viewer, viewer.getCombo()));
	}

	public static HighTecControl<Label> createRawLabel(final HighTecControl<Composite> parent) {
		final Label label = new Label(parent.getOrginal(), SWT.NONE);
		return new HighTecControl<>(label, label);
	}

	public static HighTecControl<Button> createButton(final HighTecControl<Composite> parent, final int style, final String text) {
		final Button button = new Button(parent.getOrginal(), style);
		button.setText(text);
		return new HighTecControl<>(button, button);
	}
}

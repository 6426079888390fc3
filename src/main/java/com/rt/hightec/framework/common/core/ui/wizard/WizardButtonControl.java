package com.rt.hightec.framework.common.core.ui.wizard;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The Back, Next and Finish buttons of a wizard's dialog, found by their ids
 * ({@link IDialogConstants}) once the dialog has made them.
 */
public class WizardButtonControl {

	private final IWizard wizard;

	public WizardButtonControl(final IWizard wizard) {
		this.wizard = wizard;
	}

	/**
	 * The listener is told when the button with the id (e.g. IDialogConstants.NEXT_ID = 15) is
	 * pressed, after the dialog has handled it.
	 */
	public void addButtomListener(final int buttonId, final SelectionListener listener) {
		getButton(buttonId).addSelectionListener(listener);
	}

	public Button getPrevButton() {
		return getButton(IDialogConstants.BACK_ID);
	}

	public Button getFinishButton() {
		return getButton(IDialogConstants.FINISH_ID);
	}

	private Button getButton(final int buttonId) {
		final Button button = findButton(this.wizard.getContainer().getShell(), buttonId);
		if (button == null) {
			throw new IllegalStateException("The wizard dialog has no button " + buttonId);
		}
		return button;
	}

	/**
	 * JFace dialogs keep the id of each button as its data.
	 */
	private static Button findButton(final Composite composite, final int buttonId) {
		for (final Control child : composite.getChildren()) {
			if (child instanceof Button && Integer.valueOf(buttonId).equals(child.getData())) {
				return (Button) child;
			}
			if (child instanceof Composite) {
				final Button button = findButton((Composite) child, buttonId);
				if (button != null) {
					return button;
				}
			}
		}
		return null;
	}
}

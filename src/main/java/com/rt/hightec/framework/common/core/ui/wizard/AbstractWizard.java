package com.rt.hightec.framework.common.core.ui.wizard;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * A wizard of the pages given by getIWizardPages, in that order. Once its dialog has made the
 * buttons and the page controls, doButtonRegistration is called.
 */
public abstract class AbstractWizard extends Wizard {

	private final WizardButtonControl buttonControl = new WizardButtonControl(this);

	public abstract IWizardPage[] getIWizardPages();

	/**
	 * The pages are made with the display realm as default realm, which their data bindings need.
	 */
	@Override
	public void addPages() {
		if (Realm.getDefault() == null) {
			Realm.runWithDefault(DisplayRealm.getRealm(Display.getCurrent()), this::addIWizardPages);
		} else {
			addIWizardPages();
		}
	}

	private void addIWizardPages() {
		for (final IWizardPage page : getIWizardPages()) {
			addPage(page);
		}
	}

	@Override
	public void createPageControls(final Composite pageContainer) {
		super.createPageControls(pageContainer);
		doButtonRegistration();
	}

	/**
	 * Hook to register listeners on the dialog's buttons.
	 */
	protected void doButtonRegistration() {
	}

	public WizardButtonControl getButtonControl() {
		return this.buttonControl;
	}
}

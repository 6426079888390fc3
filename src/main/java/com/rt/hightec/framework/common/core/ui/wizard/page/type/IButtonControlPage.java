package com.rt.hightec.framework.common.core.ui.wizard.page.type;

import com.rt.hightec.framework.common.core.ui.wizard.WizardButtonControl;

/**
 * A wizard page that works with the wizard dialog's buttons.
 */
public interface IButtonControlPage {

	WizardButtonControl getButtonControl();
}

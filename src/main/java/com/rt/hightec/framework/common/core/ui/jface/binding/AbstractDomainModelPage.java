package com.rt.hightec.framework.common.core.ui.jface.binding;

import com.rt.hightec.framework.common.core.Exception.SystemRuntimeException;
import com.rt.hightec.framework.common.core.properties.HTProperties;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.typed.BeanProperties;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.databinding.viewers.typed.ViewerProperties;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A wizard page whose widgets are bound to bean properties of a model. The page's control comes
 * from createSubControl; initPage then fills the widgets, and their state is written into the
 * model, which follows every later change of the widgets.
 */
public abstract class AbstractDomainModelPage<T extends HTDomainModel> extends WizardPage {

	private final T model;
	private final DataBindingContext bindingContext;
	protected HTProperties languageProperties;

	protected AbstractDomainModelPage(final T model, final DataBindingContext bindingContext) {
		super(model.getClass().getName());
		this.model = model;
		this.bindingContext = bindingContext;
		this.languageProperties = getLanguageProperties();
	}

	public abstract HTProperties getLanguageProperties();

	public abstract Control createSubControl(Composite parent);

	public abstract void initPage();

	/**
	 * A SystemRuntimeException from initPage is shown as the page's error.
	 */
	@Override
	public void createControl(final Composite parent) {
		final Control control = createSubControl(parent);
		if (control == null) {
			setControl(new Composite(parent, SWT.NONE));
			return;
		}
		setControl(control);
		try {
			initPage();
			this.bindingContext.updateModels();
		} catch (final SystemRuntimeException e) {
			setErrorMessage(e.getMessage());
			setPageComplete(false);
		}
	}

	/**
	 * Binds the single selection of the viewer to the model property.
	 */
	protected void bindSelectableViewer(final StructuredViewer viewer, final String property) {
		this.bindingContext.bindValue(ViewerProperties.singleSelection().observe(viewer),
				BeanProperties.value(property).observe(this.bindingContext.getValidationRealm(), this.model));
	}

	/**
	 * Binds the selection of the (check) button to the boolean model property.
	 */
	protected void bindSWTSelection(final Button button, final String property) {
		this.bindingContext.bindValue(WidgetProperties.buttonSelection().observe(button),
				BeanProperties.value(property).observe(this.bindingContext.getValidationRealm(), this.model));
	}

	@Override
	public void dispose() {
		this.bindingContext.dispose();
		super.dispose();
	}
}

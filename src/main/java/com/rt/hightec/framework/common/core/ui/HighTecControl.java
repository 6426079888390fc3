package com.rt.hightec.framework.common.core.ui;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;

/**
 * A widget or viewer made by {@link GUIFactory} in a grid, with its control's layout.
 */
public class HighTecControl<T> {

	private final T orginal;
	private final Control control;

	HighTecControl(final T orginal, final Control control) {
		this.orginal = orginal;
		this.control = control;
	}

	public T getOrginal() {
		return this.orginal;
	}

	/**
	 * Lets the control take the free width of its grid cell.
	 */
	public void setHGrow(final boolean grow) {
		final GridData data = getGridData();
		data.grabExcessHorizontalSpace = grow;
		if (grow) {
			data.horizontalAlignment = GridData.FILL;
		}
	}

	public void setHAligment(final int alignment) {
		getGridData().horizontalAlignment = alignment;
	}

	public void dispose() {
		if (!this.control.isDisposed()) {
			this.control.dispose();
		}
	}

	private GridData getGridData() {
		if (!(this.control.getLayoutData() instanceof GridData)) {
			this.control.setLayoutData(new GridData());
		}
		return (GridData) this.control.getLayoutData();
	}
}

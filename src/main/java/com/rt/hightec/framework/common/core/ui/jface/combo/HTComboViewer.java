/*
 * Sets its own content and label providers, so the input can be an array or a collection and each
 * element shows its combo name. Any other element shows String.valueOf of it, e.g. null as "null".
 */
package com.rt.hightec.framework.common.core.ui.jface.combo;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Composite;

/**
 * A combo viewer of an array of {@link IComboViewerElement}s, shown by their combo names.
 */
public class HTComboViewer extends ComboViewer {

	public HTComboViewer(final Composite parent, final int style) {
		super(parent, style);
		setContentProvider(ArrayContentProvider.getInstance());
		setLabelProvider(new LabelProvider() {
			@Override
			public String getText(final Object element) {
				return element instanceof IComboViewerElement ? ((IComboViewerElement) element).getComboName() : String.valueOf(element);
			}
		});
	}
}

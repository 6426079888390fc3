// Stand-in for Eclipse's workbench: a dialog that lets the user pick elements from a list, each shown by the label
// provider.
package org.eclipse.ui.dialogs;

import java.util.*;
import java.util.List;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.*;

public class ElementListSelectionDialog extends Dialog {
	private final ILabelProvider labelProvider;
	private String title = "";
	private String message = "";
	private Object[] elements = new Object[0];
	private boolean allowDuplicates = true;
	private boolean multiple;
	private Object[] result;
	private org.eclipse.swt.widgets.List list;
	private final List<Object> shown = new ArrayList<>();

	public ElementListSelectionDialog(Shell parent, ILabelProvider renderer) {
		super(parent);
		labelProvider = renderer;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setElements(Object[] elements) {
		this.elements = elements;
	}

	/** Without duplicates, an element whose label an earlier one already has is left out. */
	public void setAllowDuplicates(boolean allowDuplicates) {
		this.allowDuplicates = allowDuplicates;
	}

	public void setMultipleSelection(boolean multipleSelection) {
		multiple = multipleSelection;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title);
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		// Unlike Eclipse's dialog, this one has no filter text field above the list, so every kept
		// element always shows.
		new Label(area, SWT.NONE).setText(message);
		list = new org.eclipse.swt.widgets.List(area, SWT.BORDER | SWT.V_SCROLL | (multiple ? SWT.MULTI : SWT.SINGLE));
		list.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		List<String> labels = new ArrayList<>();
		for (Object element : elements) {
			String label = labelProvider.getText(element);
			if (allowDuplicates || !labels.contains(label)) {
				labels.add(label);
				shown.add(element);
				list.add(label);
			}
		}
		if (!shown.isEmpty()) {
			list.select(0);
		}
		list.addListener(SWT.DefaultSelection, e -> okPressed());
		return area;
	}

	protected void okPressed() {
		List<Object> selected = new ArrayList<>();
		for (int i : list.getSelectionIndices()) {
			selected.add(shown.get(i));
		}
		result = selected.toArray();
		super.okPressed();
	}

	/** The first chosen element, or null. */
	public Object getFirstResult() {
		return result == null || result.length == 0 ? null : result[0];
	}
}

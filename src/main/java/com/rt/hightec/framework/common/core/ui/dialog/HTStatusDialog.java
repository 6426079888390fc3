/*
 * Builds one tree item per shown status and recurses into each item's children. A multi-status
 * root is not an item itself, and its children become the top-level items, while a status that is
 * not a multi-status is shown as the single item. The dialog has only an OK button.
 */
package com.rt.hightec.framework.common.core.ui.dialog;

import com.rt.hightec.framework.common.core.system.HTStatus;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Shows a status tree titled by the status: each status with its severity icon and message.
 * Statuses below the given minimum severity (e.g. IStatus.INFO hides OK entries) are left out.
 */
public class HTStatusDialog extends Dialog {

	private final HTStatus status;
	private final int minSeverity;

	public HTStatusDialog(final Shell parent, final HTStatus status, final int minSeverity) {
		super(parent);
		this.status = status;
		this.minSeverity = minSeverity;
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	@Override
	protected void configureShell(final Shell shell) {
		super.configureShell(shell);
		shell.setText(String.valueOf(this.status.getTitle()));
	}

	@Override
	protected Control createDialogArea(final Composite parent) {
		final Composite area = (Composite) super.createDialogArea(parent);
		final Tree tree = new Tree(area, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		final GridData data = new GridData(GridData.FILL_BOTH);
		// Size hints in pixels for the first size; the dialog is resizable and the tree fills its
		// area.
		data.widthHint = 500;
		data.heightHint = 200;
		tree.setLayoutData(data);
		// Only addItems filters by severity, so a status that is not a multi-status is shown even
		// when it lies below minSeverity.
		if (this.status.isMultiStatus()) {
			addItems(tree, null, this.status);
		} else {
			addItem(tree, null, this.status);
		}
		return area;
	}

	private void addItems(final Tree tree, final TreeItem parent, final IStatus parentStatus) {
		for (final IStatus child : parentStatus.getChildren()) {
			// A child below the minimum is skipped together with its whole subtree, even when one
			// of its descendants would reach the minimum.
			if (child.getSeverity() >= this.minSeverity) {
				addItem(tree, parent, child);
			}
		}
	}

	private void addItem(final Tree tree, final TreeItem parent, final IStatus itemStatus) {
		final TreeItem item = parent == null ? new TreeItem(tree, SWT.NONE) : new TreeItem(parent, SWT.NONE);
		item.setText(String.valueOf(itemStatus.getMessage()));
		item.setImage(getImage(itemStatus.getSeverity()));
		addItems(tree, item, itemStatus);
		// Every item is expanded, so the whole shown tree is open from the start.
		item.setExpanded(true);
	}

	private static Image getImage(final int severity) {
		// With IStatus's values OK 0, INFO 1, WARNING 2, ERROR 4 and CANCEL 8, CANCEL also gets
		// the error icon, and OK gets no image.
		if (severity >= IStatus.ERROR) {
			return JFaceResources.getImage(DLG_IMG_MESSAGE_ERROR);
		} else if (severity == IStatus.WARNING) {
			return JFaceResources.getImage(DLG_IMG_MESSAGE_WARNING);
		} else if (severity == IStatus.INFO) {
			return JFaceResources.getImage(DLG_IMG_MESSAGE_INFO);
		}
		return null;
	}

	@Override
	protected void createButtonsForButtonBar(final Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}
}

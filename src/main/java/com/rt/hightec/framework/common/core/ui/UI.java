package com.rt.hightec.framework.common.core.ui;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Access to the display, shells and dialogs from any thread.
 */
public final class UI {

	private UI() {
	}

	/**
	 * The workbench's display, or the default display when no workbench runs.
	 */
	public static Display getDisplay() {
		final IWorkbench workbench = getWorkbench();
		if (workbench != null && !workbench.getDisplay().isDisposed()) {
			return workbench.getDisplay();
		}
		return Display.getDefault();
	}

	/**
	 * In the display thread the active shell, else the shell of the active workbench window. Other
	 * threads get null, which lets a dialog take the active shell as parent when it opens.
	 */
	public static Shell getShell() {
		final Display display = getDisplay();
		if (display.getThread() != Thread.currentThread()) {
			return null;
		}
		final Shell shell = display.getActiveShell();
		if (shell != null) {
			return shell;
		}
		final IWorkbench workbench = getWorkbench();
		final IWorkbenchWindow window = workbench == null ? null : workbench.getActiveWorkbenchWindow();
		return window == null ? null : window.getShell();
	}

	/**
	 * Opens the dialog later in the display thread without waiting for it to close, so neither the
	 * caller nor the display thread is blocked.
	 */
	public static void openDialog(final Dialog dialog) {
		dialog.setBlockOnOpen(false);
		getDisplay().asyncExec(dialog::open);
	}

	private static IWorkbench getWorkbench() {
		try {
			return PlatformUI.getWorkbench();
		} catch (final IllegalStateException e) {
			return null;
		}
	}
}

package com.rt.hightec.framework.common.core.Exception;

import com.rt.hightec.framework.common.CommonFrameworkPlugin;
import com.rt.hightec.framework.common.core.system.HTStatus;
import com.rt.hightec.framework.common.core.ui.UI;
import com.rt.hightec.framework.common.core.ui.dialog.HTStatusDialog;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.ui.PlatformUI;

/**
 * Logs problems to the error stream and reports them to the user in a status dialog. Callable
 * from any thread; it never blocks and never rethrows.
 */
public final class ExceptionHandler {

	private ExceptionHandler() {
	}

	public static void handle(final Throwable t) {
		log(t);

		try {
			PlatformUI.getWorkbench();
		} catch (final IllegalStateException noWorkbench) {
			// Without a workbench there is nobody to show it to.
			return;
		}
		String reason = null;
		if (t instanceof SystemException) {
			reason = ((SystemException) t).getReason();
		} else if (t instanceof SystemRuntimeException) {
			reason = ((SystemRuntimeException) t).getReason();
		}
		final HTStatus status = HTStatus.createRootStatus("An error occurred");
		status.addChildren(new HTStatus(CommonFrameworkPlugin.PLUGIN_ID, t));
		if (reason != null) {
			status.addChildren(new HTStatus(IStatus.INFO, CommonFrameworkPlugin.PLUGIN_ID, reason));
		}
		// The parent shell is taken when the dialog opens on the display thread.
		UI.openDialog(new HTStatusDialog(null, status, IStatus.INFO));
	}

	public static void log(final Throwable t) {
		System.err.println("[" + CommonFrameworkPlugin.PLUGIN_ID + "] " + t);
		t.printStackTrace();
	}
}

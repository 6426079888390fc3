// Stand-in for Eclipse's workbench: access to the one workbench, which the host creates.
package org.eclipse.ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.internal.Workbench;

public final class PlatformUI {
	private static IWorkbench workbench;

	private PlatformUI() {
	}

	/** Creates the workbench on the display, replacing any made before. */
	public static IWorkbench createWorkbench(Display display) {
		workbench = new Workbench(display);
		return workbench;
	}

	public static IWorkbench getWorkbench() {
		if (workbench == null) {
			throw new IllegalStateException("Workbench has not been created yet.");
		}
		return workbench;
	}
}

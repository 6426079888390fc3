// Stand-in for Eclipse's workbench: a workbench failure, a CoreException as in Eclipse.
package org.eclipse.ui;

import org.eclipse.core.runtime.*;

public class WorkbenchException extends CoreException {
	private static final long serialVersionUID = 1L;

	public WorkbenchException(String message) {
		this(message, null);
	}

	public WorkbenchException(String message, Throwable cause) {
		super(new Status(IStatus.ERROR, "org.eclipse.ui", 0, message, cause));
	}
}

// Stand-in for Eclipse's workbench: a view or editor could not be created.
package org.eclipse.ui;

public class PartInitException extends WorkbenchException {
	private static final long serialVersionUID = 1L;

	public PartInitException(String message) {
		super(message);
	}

	public PartInitException(String message, Throwable cause) {
		super(message, cause);
	}
}

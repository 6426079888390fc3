// Stand-in for CDT: a failed step of a project template.
package org.eclipse.cdt.core.templateengine.process;

public class ProcessFailureException extends Exception {
	private static final long serialVersionUID = 1L;

	public ProcessFailureException(String msg) {
		super(msg);
	}

	public ProcessFailureException(String msg, Throwable cause) {
		super(msg, cause);
	}
}

/*
 * Exception for project handling failures: each constructor passes its arguments unchanged to
 * ToolchainFrameworkException, and the Throwable variant forwards its second argument as the
 * cause.
 */
package com.rt.hightec.framework.buildsystem.exception;

public class ProjectHandlingException extends ToolchainFrameworkException {

		private static final long serialVersionUID = 1621216502167677093L;

		public ProjectHandlingException(String message, String reason, Exception cause) {
			super(message, reason, cause);
		}

		public ProjectHandlingException(String message, String reason) {
			super(message, reason);
		}

		public ProjectHandlingException(String message, Throwable reason) {
			super(message, reason);
		}

}

/*
 * Toolchain framework exception that adds nothing to SystemException: each constructor forwards
 * its message, reason text and optional cause directly to the matching SystemException
 * constructor, so subclasses share those three forms.
 */
package com.rt.hightec.framework.buildsystem.exception;

import com.rt.hightec.framework.common.core.Exception.SystemException;

public class ToolchainFrameworkException extends SystemException {

	private static final long serialVersionUID = 3586548018778858594L;

	public ToolchainFrameworkException(String message, String reason, Exception cause) {
		super(message, reason, cause);
	}
	
	public ToolchainFrameworkException(String message, String reason) {
		super(message, reason);
	}

	public ToolchainFrameworkException(String message, Throwable cause) {
		super(message, cause);
	}

}

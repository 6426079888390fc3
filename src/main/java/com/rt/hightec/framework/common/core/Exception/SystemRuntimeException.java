/*
 * Unchecked exception with a message and a reason; ExceptionHandler.handle adds a non-null reason
 * as an info entry below the error.
 */
package com.rt.hightec.framework.common.core.Exception;

/**
 * Unchecked counterpart of {@link SystemException}.
 */
public class SystemRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final String reason;

	public SystemRuntimeException(final String message, final String reason) {
		super(message);
		this.reason = reason;
	}

	String getReason() {
		return this.reason;
	}
}

package com.rt.hightec.framework.common.core.Exception;

/**
 * Checked exception of the HighTec plug-ins: a short message for the user and a reason telling
 * what to check.
 */
public class SystemException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String reason;

	public SystemException(final String message, final String reason, final Exception cause) {
		super(message, cause);
		this.reason = reason;
	}

	public SystemException(final String message, final String reason) {
		this(message, reason, null);
	}

	public SystemException(final String message, final Throwable cause) {
		super(message, cause);
		this.reason = null;
	}

	String getReason() {
		return this.reason;
	}
}

package com.rt.hightec.framework.common.core.version;

/**
 * A text is not a version.
 */
public class VersionInfoException extends Exception {

	private static final long serialVersionUID = 1L;

	public VersionInfoException(final String message) {
		super(message);
	}
}

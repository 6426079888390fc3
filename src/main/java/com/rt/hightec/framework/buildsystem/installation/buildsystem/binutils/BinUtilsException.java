/*
 * Signals a failure in finding or using a binutils tool, passing a message, an optional hint for
 * the user and an optional cause on to SystemException.
 */
package com.rt.hightec.framework.buildsystem.installation.buildsystem.binutils;

import com.rt.hightec.framework.common.core.Exception.SystemException;

public class BinUtilsException extends SystemException {

	private static final long serialVersionUID = -5359339624546563011L;

	public BinUtilsException(String message, String hint, Exception cause) {
		super(message, hint, cause);
	}

	public BinUtilsException(String message, String hint) {
		super(message, hint);
	}

	public BinUtilsException(String message, Throwable cause) {
		super(message,cause);
	}

}

/*
 * Marks objdump failures as a subtype of BinUtilsException, so handlers of BinUtilsException also
 * catch them; each constructor hands its arguments to the matching parent constructor.
 */
package com.rt.hightec.framework.buildsystem.installation.buildsystem.binutils.objdump;

import com.rt.hightec.framework.buildsystem.installation.buildsystem.binutils.BinUtilsException;

public class ObjectDumpException extends BinUtilsException {

	private static final long serialVersionUID = -1233128835214962144L;

	public ObjectDumpException(String message, String hint, Exception cause) {
		super(message, hint, cause);
	}

	public ObjectDumpException(String message, String hint) {
		super(message, hint);
	}

	public ObjectDumpException(String message, Throwable cause) {
		super(message,cause);
	}
}

/*
 * Exception thrown by the prototype lookups in this package, for example when a tool's superclass
 * chain holds no known prototype; every constructor forwards its arguments directly to
 * SystemException.
 */
package com.rt.hightec.framework.buildsystem.extension;

import com.rt.hightec.framework.common.core.Exception.SystemException;

public class ExtensionException extends SystemException {

	private static final long serialVersionUID = 2679670491090339014L;

	public ExtensionException(String message, String reason, Exception cause) {
		super(message, reason, cause);
	}
	
	public ExtensionException(String message, String reason) {
		super(message, reason);
	}

	public ExtensionException(String message, Throwable cause) {
		super(message, cause);
	}
}

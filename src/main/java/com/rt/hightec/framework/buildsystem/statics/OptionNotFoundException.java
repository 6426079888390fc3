/*
 * Raised by OptionManipulatingStatics.getOption when an option holder has no option with the
 * wanted id; each constructor hands its arguments unchanged to SystemException.
 */
package com.rt.hightec.framework.buildsystem.statics;

import com.rt.hightec.framework.common.core.Exception.SystemException;

public class OptionNotFoundException extends SystemException {

	private static final long serialVersionUID = 170596294877830863L;

	public OptionNotFoundException(String message, String detailMessage,
			Exception e) {
		super(message, detailMessage, e);
	}

	public OptionNotFoundException(String message, String detailMessage) {
		super(message, detailMessage);
	}

	public OptionNotFoundException(String message, Throwable e) {
		super(message, e);
	}

}

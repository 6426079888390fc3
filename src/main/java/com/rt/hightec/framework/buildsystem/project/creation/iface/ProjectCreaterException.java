/*
 * SystemException raised during project setup, e.g. by createSetupFiles when a target folder is
 * missing; the constructors pass a short message, a detail message and an optional cause to the
 * superclass.
 */
package com.rt.hightec.framework.buildsystem.project.creation.iface;

import com.rt.hightec.framework.common.core.Exception.SystemException;

public class ProjectCreaterException extends SystemException {

	private static final long serialVersionUID = 3540339122701719172L;

	public ProjectCreaterException(String shortMessage, String detailMessage, Exception e) {
		super(shortMessage, detailMessage, e);
	}

	public ProjectCreaterException(String shortMessage, String detailMessage) {
		super(shortMessage, detailMessage);
	}

	public ProjectCreaterException(String shortMessage, Throwable e) {
		super(shortMessage, e);
	}

}

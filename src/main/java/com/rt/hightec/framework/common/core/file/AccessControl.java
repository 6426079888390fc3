package com.rt.hightec.framework.common.core.file;

import java.io.File;

/**
 * Access rights of files.
 */
public final class AccessControl {

	private AccessControl() {
	}

	/**
	 * True if this process may not write into the file or folder.
	 */
	public static boolean isReadOnly(final File file) {
		return !file.canWrite();
	}
}

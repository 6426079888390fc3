package com.rt.hightec.framework.common.core.file;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts file names with an extension, given without the dot (e.g. "elf").
 */
public class ExtFilenameFilter implements FilenameFilter {

	private final String extension;

	public ExtFilenameFilter(final String extension) {
		this.extension = extension;
	}

	@Override
	public boolean accept(final File dir, final String name) {
		return name.endsWith("." + this.extension);
	}
}

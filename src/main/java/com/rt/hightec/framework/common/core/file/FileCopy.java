package com.rt.hightec.framework.common.core.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies files and folders on disk.
 */
public final class FileCopy {

	private FileCopy() {
	}

	/**
	 * Writes the stream into the target, replacing its content, and closes the stream.
	 */
	public static void copyFile(final InputStream in, final File target) throws IOException {
		try (InputStream source = in) {
			Files.copy(source, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	public static void copyFile(final File source, final File target) throws IOException {
		Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Copies the file into the folder under its name and returns the copy. An existing file of that
	 * name is replaced only if overwrite is true.
	 */
	public static File copyFileToFolder(final File source, final File targetFolder, final boolean overwrite) throws IOException {
		final File target = new File(targetFolder, source.getName());
		if (overwrite || !target.exists()) {
			copyFile(source, target);
		}
		return target;
	}

	/**
	 * Copies the content of the source folder, with all subfolders, into the target folder.
	 */
	public static void copyFolderRecursiv(final File sourceFolder, final File targetFolder) throws IOException {
		targetFolder.mkdirs();
		final File[] files = sourceFolder.listFiles();
		if (files == null) {
			throw new IOException("Not a folder: " + sourceFolder);
		}
		for (final File file : files) {
			final File target = new File(targetFolder, file.getName());
			if (file.isDirectory()) {
				copyFolderRecursiv(file, target);
			} else {
				copyFile(file, target);
			}
		}
	}
}

package com.rt.hightec.framework.common.core.file;

import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.CRC32;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;

/**
 * Keeps a checksum of a file's content as a persistent property of the resource, so a change of
 * the content can be told from a touch.
 */
public final class FileCheckSum {

	private static final QualifiedName CHECKSUM = new QualifiedName("com.rt.hightec.framework.common", "checksum");

	private FileCheckSum() {
	}

	/**
	 * True if a checksum is stored and equals the checksum of the current content.
	 */
	public static boolean checkSummOkay(final IResource resource) throws CoreException, IOException {
		final String stored = resource.getPersistentProperty(CHECKSUM);
		return stored != null && stored.equals(checkSum(resource));
	}

	public static void saveCheckSum(final IResource resource) throws CoreException, IOException {
		resource.setPersistentProperty(CHECKSUM, checkSum(resource));
	}

	private static String checkSum(final IResource resource) throws IOException {
		final CRC32 crc = new CRC32();
		crc.update(Files.readAllBytes(resource.getLocation().toFile().toPath()));
		return Long.toHexString(crc.getValue());
	}
}

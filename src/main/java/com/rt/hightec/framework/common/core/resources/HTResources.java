package com.rt.hightec.framework.common.core.resources;

import java.io.InputStream;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Bundled resources and images.
 */
public final class HTResources {

	private HTResources() {
	}

	/**
	 * The image at the class-path path, e.g. "resources/logos/htc_logo_16x16.png"; the missing
	 * image if there is none.
	 */
	public static ImageDescriptor getGlobalImage(final String path) {
		return ImageDescriptor.createFromURL(HTResources.class.getClassLoader().getResource(path));
	}

	/**
	 * The resource at path found through the loader, or null.
	 */
	public static InputStream getResource(final String path, final ClassLoader loader) {
		return loader.getResourceAsStream(path);
	}
}

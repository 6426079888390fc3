// Stand-in for Eclipse's workspace (org.eclipse.core.resources): the access to the one open workspace.
package org.eclipse.core.resources;

import java.io.File;

public final class ResourcesPlugin {
	private static Workspace workspace;

	private ResourcesPlugin() {
	}

	/**
	 * Opens the workspace on a folder (created if missing), reading its projects and metadata. Replaces the
	 * workspace opened before.
	 */
	public static synchronized IWorkspace openWorkspace(File folder) {
		workspace = new Workspace(folder);
		return workspace;
	}

	public static synchronized IWorkspace getWorkspace() {
		if (workspace == null) {
			throw new IllegalStateException("Workspace is not open: call ResourcesPlugin.openWorkspace(File) first");
		}
		return workspace;
	}
}

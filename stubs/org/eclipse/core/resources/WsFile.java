// Stand-in for Eclipse's workspace (org.eclipse.core.resources): a file handle.
package org.eclipse.core.resources;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

class WsFile extends Resource implements IFile {
	WsFile(Workspace ws, IPath path) {
		super(ws, path);
	}

	@Override
	public int getType() {
		return FILE;
	}

	@Override
	public void create(InputStream source, boolean force, IProgressMonitor monitor) throws CoreException {
		// With force, this stub overwrites an existing file; Eclipse's create fails for any
		// existing resource and uses force only for an unknown local file.
		if (exists() && !force || !getParent().exists()) {
			throw Workspace.error("Resource '" + path + "' cannot be created: it exists or its parent does not.", null);
		}
		write(source, monitor);
	}

	@Override
	public InputStream getContents() throws CoreException {
		checkExists();
		try {
			return new FileInputStream(getLocation().toFile());
		} catch (IOException e) {
			throw Workspace.error("Resource '" + path + "' cannot be read.", e);
		}
	}

	@Override
	public void setContents(InputStream source, boolean force, boolean keepHistory, IProgressMonitor monitor) throws CoreException {
		checkExists();
		// keepHistory and force are ignored here.
		write(source, monitor);
	}

	private void write(InputStream source, IProgressMonitor monitor) throws CoreException {
		ws.run(m -> {
			try (InputStream in = source == null ? InputStream.nullInputStream() : source) {
				Files.copy(in, getLocation().toFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				throw Workspace.error("Resource '" + path + "' cannot be written.", e);
			}
			ws.change(path, FILE, IResourceDelta.CHANGED, IResourceDelta.CONTENT);
			ws.refresh(this, DEPTH_ZERO, true);
		}, monitor);
	}
}

// Stand-in for Eclipse's IDE: the editor input of a workspace file.
package org.eclipse.ui.part;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.IEditorInput;

public class FileEditorInput implements IEditorInput {
	private final IFile file;

	public FileEditorInput(IFile file) {
		this.file = file;
	}

	public IFile getFile() {
		return file;
	}

	public String getName() {
		return file.getName();
	}

	/** The file for IFile, IResource (or any type the file is). */
	public <T> T getAdapter(Class<T> adapter) {
		return adapter.isInstance(file) ? adapter.cast(file) : null;
	}

	public boolean equals(Object o) {
		return o instanceof FileEditorInput && file.equals(((FileEditorInput) o).file);
	}

	public int hashCode() {
		return file.hashCode();
	}
}

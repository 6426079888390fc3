// Stand-in for Eclipse's text editor: a plain StyledText on a workspace file; dirty once its text changes, doSave
// writes the file back. getAdapter(StyledText.class) gives the widget.
package org.eclipse.ui.editors.text;

import java.io.*;
import java.nio.charset.StandardCharsets;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.*;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.*;
import org.eclipse.ui.part.WorkbenchPart;

public class TextEditor extends WorkbenchPart implements IEditorPart {
	private IEditorInput input;
	private IFile file;
	private String content;
	private StyledText text;
	private volatile boolean dirty;

	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setSite(site);
		this.input = input;
		file = input.getAdapter(IFile.class);
		if (file == null) {
			throw new PartInitException("Not a file: " + input.getName());
		}
		try (InputStream in = file.getContents()) {
			content = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (CoreException | IOException e) {
			throw new PartInitException("Cannot read " + file.getName(), e);
		}
	}

	public void createPartControl(Composite parent) {
		text = new StyledText(parent, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		text.setText(content);
		text.addModifyListener(e -> dirty = true);
	}

	public IEditorInput getEditorInput() {
		return input;
	}

	/** Writes the text through IFile.setContents; may be called from any thread. */
	public void doSave(IProgressMonitor monitor) {
		String[] current = new String[1];
		text.getDisplay().syncExec(() -> current[0] = text.getText());
		try {
			file.setContents(new ByteArrayInputStream(current[0].getBytes(StandardCharsets.UTF_8)), true, true, monitor);
			dirty = false;
		} catch (CoreException e) {
			throw new IllegalStateException("Cannot save " + file.getName(), e);
		}
	}

	public void doSaveAs() {
	}

	public boolean isDirty() {
		return dirty;
	}

	/** As in Eclipse's text editors, Save As is allowed. */
	public boolean isSaveAsAllowed() {
		return true;
	}

	public boolean isSaveOnCloseNeeded() {
		return dirty;
	}

	public <T> T getAdapter(Class<T> adapter) {
		return adapter.isInstance(text) ? adapter.cast(text) : super.getAdapter(adapter);
	}
}

// Stand-in for Eclipse's workbench: a part with contents that can be saved.
package org.eclipse.ui;

import org.eclipse.core.runtime.IProgressMonitor;

public interface ISaveablePart {
	void doSave(IProgressMonitor monitor);

	void doSaveAs();

	boolean isDirty();

	boolean isSaveAsAllowed();

	boolean isSaveOnCloseNeeded();
}

// Stand-in for Eclipse's workbench: the input of an editor; adapts to its resource.
package org.eclipse.ui;

import org.eclipse.core.runtime.IAdaptable;

public interface IEditorInput extends IAdaptable {
	String getName();
}

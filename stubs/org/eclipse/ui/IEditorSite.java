// Stand-in for Eclipse's workbench: the site of an editor.
package org.eclipse.ui;

public interface IEditorSite extends IWorkbenchPartSite {
}

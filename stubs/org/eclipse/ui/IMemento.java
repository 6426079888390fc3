// Stand-in for Eclipse's workbench: an element of a parsed XML document (read side only).
package org.eclipse.ui;

public interface IMemento {
	IMemento getChild(String type);

	IMemento[] getChildren(String type);

	String getString(String key);
}

// Stand-in for Eclipse's debug UI: a launch group (Run or Debug) with its mode and history.
package org.eclipse.debug.ui;

public interface ILaunchGroup {
	String getIdentifier();

	String getMode();

	String getLabel();
}

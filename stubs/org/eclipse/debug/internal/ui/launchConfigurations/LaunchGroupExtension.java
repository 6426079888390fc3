// Stand-in for Eclipse's debug UI: a launch group.
package org.eclipse.debug.internal.ui.launchConfigurations;

import org.eclipse.debug.ui.ILaunchGroup;

public class LaunchGroupExtension implements ILaunchGroup {
	private final String id;
	private final String mode;
	private final String label;

	/**
	 * Built from plain strings, not Eclipse's extension element.
	 */
	public LaunchGroupExtension(String id, String mode, String label) {
		this.id = id;
		this.mode = mode;
		this.label = label;
	}

	public String getIdentifier() {
		return id;
	}

	public String getMode() {
		return mode;
	}

	public String getLabel() {
		return label;
	}
}

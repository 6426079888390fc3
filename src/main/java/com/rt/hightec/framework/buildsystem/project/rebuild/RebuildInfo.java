/*
 * Pairs a build tool with the file extensions whose changes should mark that tool for rebuild;
 * ChangedResource filters by the extensions and RebuildTrigger flags the tool.
 */
package com.rt.hightec.framework.buildsystem.project.rebuild;

import com.rt.hightec.framework.buildsystem.extension.Prototypes;

public class RebuildInfo {
	
	private Prototypes.PrototypTool toolToReact;
	private String[]      extensionToReact;

	public RebuildInfo(Prototypes.PrototypTool toolToReact, String[] extensionToReact) {
		this.toolToReact = toolToReact;
		this.extensionToReact = extensionToReact;
	}
	
	/**
	 * Wraps the single extension in a one-element array.
	 */
	public RebuildInfo(Prototypes.PrototypTool toolToReact, String extensionToReact) {
		this(toolToReact, new String[]{extensionToReact});
	}

	public Prototypes.PrototypTool getToolToReact() {
		return toolToReact;
	}

	public String[] getExtensionToReact() {
		return extensionToReact;
	}
}

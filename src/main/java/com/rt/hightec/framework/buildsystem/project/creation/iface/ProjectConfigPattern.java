/*
 * Wraps a pattern IConfiguration for combo viewers, showing the configuration's name and handing
 * back the wrapped configuration unchanged.
 */
package com.rt.hightec.framework.buildsystem.project.creation.iface;

import com.rt.hightec.framework.common.core.ui.jface.combo.IComboViewerElement;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;

public class ProjectConfigPattern implements IComboViewerElement {

	private final IConfiguration patternConfig;
	
	public ProjectConfigPattern(IConfiguration config) {
		patternConfig = config;
	}

	@Override
	public String getComboName() {
		return patternConfig.getName();
	}
	
	public IConfiguration getPatternConfig() {
		return patternConfig;
	}

}

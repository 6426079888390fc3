/*
 * Configures the inherited build action for a full rebuild by supplying a title from the language
 * properties and the REBUILD build type.
 */
package com.rt.hightec.framework.buildsystem.action;

import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Workbench action that rebuilds the active project.
 */
public class RebuildActiveProjectAction extends AbstractBuildUIAction implements IWorkbenchWindowActionDelegate {

	@Override
	protected String getBuildTitle() {
		return languageProperties.getProperty("transaction.project.build.rebuild");
	}

	@Override
	protected AbstractBuildTransaction.BuildType getBuildType() {
		return AbstractBuildTransaction.BuildType.REBUILD;
	}
}

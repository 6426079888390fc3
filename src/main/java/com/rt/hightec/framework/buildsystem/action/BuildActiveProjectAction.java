/*
 * Concrete build action for the active project: it supplies a localized title and the INCREMENTAL
 * type, so run performs one incremental build over the project and its references.
 */
package com.rt.hightec.framework.buildsystem.action;

import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * UI action to build the active project incrementally
 */
public class BuildActiveProjectAction extends AbstractBuildUIAction implements IWorkbenchWindowActionDelegate {

	@Override
	protected String getBuildTitle() {
		return this.languageProperties.getProperty("transaction.project.build.build");
	}

	@Override
	protected AbstractBuildTransaction.BuildType getBuildType() {
		return AbstractBuildTransaction.BuildType.INCREMENTAL;
	}

}

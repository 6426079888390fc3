/*
 * Picks out include-path options for the shared path setter and supplies their current entries,
 * which it extends by one path unless replace is true.
 */
package com.rt.hightec.framework.buildsystem.project.manage.helper;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IOption;

/**
 * Helper Class for handling include paths
 * 
 * 
 */
public class IncludePathManipulator extends AbstractPathManipulator {

	@Override
	int getPathType() {
		return IOption.INCLUDE_PATH;
	}

	String[] getPaths(IOption optionRefer) throws BuildException {
		return optionRefer.getIncludePaths();
	}

}

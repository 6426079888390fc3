/*
 * Picks out library-file options for the shared path setter, which appends the quoted path to the
 * entries read here, or replaces them when replace is true.
 */
package com.rt.hightec.framework.buildsystem.project.manage.helper;

import java.util.ArrayList;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IOption;

/**
 * Helper Class for handling included libraries
 *
 */public class LibraryManipulator extends AbstractPathManipulator {
	 int getPathType() {
		return IOption.LIBRARY_FILES;
	}

	 String[] getPaths(IOption optionRefer) throws BuildException {
				// Casts the raw option value to a string list and copies it into an array the base
				// class grows by one.
				@SuppressWarnings("unchecked")
				ArrayList<String> paths = (ArrayList<String>) optionRefer.getValue();
			return paths.toArray(new String[paths.size()]);
	}
}

// Stand-in for CDT: a source folder of a configuration with its excluded paths.
package org.eclipse.cdt.core.settings.model;

import org.eclipse.core.runtime.IPath;

public interface ICSourceEntry {
	/** The folder, relative to the project ("" for the project itself). */
	String getName();

	/** Excluded paths, relative to the folder. */
	IPath[] getExclusionPatterns();
}

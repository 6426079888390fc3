// Stand-in for CDT: an element of the managed build model.
package org.eclipse.cdt.managedbuilder.core;

public interface IBuildObject {
	String getId();

	String getName();

	/** The id without the numeric suffix that project copies get, e.g. "a.tool.4711" gives "a.tool". */
	String getBaseId();
}

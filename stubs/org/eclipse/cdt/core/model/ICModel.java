// Stand-in for CDT: the root of the C model.
package org.eclipse.cdt.core.model;

public interface ICModel extends ICElement {
	ICProject getCProject(String name);
}

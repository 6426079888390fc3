// Stand-in for CDT: an element of the C model.
package org.eclipse.cdt.core.model;

import org.eclipse.core.resources.IResource;

public interface ICElement {
	String getElementName();

	IResource getResource();
}

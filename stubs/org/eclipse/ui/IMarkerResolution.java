// Stand-in for Eclipse's IDE: a quick fix for a marker.
package org.eclipse.ui;

import org.eclipse.core.resources.IMarker;

public interface IMarkerResolution {
	String getLabel();

	void run(IMarker marker);
}

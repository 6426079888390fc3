// Stand-in for Eclipse's IDE: the quick fixes of the markerResolution extension.
package org.eclipse.ui.ide;

import org.eclipse.core.resources.IMarker;
import org.eclipse.ui.IMarkerResolution;

public interface IMarkerHelpRegistry {
	boolean hasResolutions(IMarker marker);

	IMarkerResolution[] getResolutions(IMarker marker);
}

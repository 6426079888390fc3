// Stand-in for Eclipse's IDE: makes the quick fixes of a marker (org.eclipse.ui.ide.markerResolution extension).
package org.eclipse.ui;

import org.eclipse.core.resources.IMarker;

public interface IMarkerResolutionGenerator {
	IMarkerResolution[] getResolutions(IMarker marker);
}

// Stand-in for Eclipse's IDE: a generator that says first whether it has quick fixes.
package org.eclipse.ui;

import org.eclipse.core.resources.IMarker;

public interface IMarkerResolutionGenerator2 extends IMarkerResolutionGenerator {
	boolean hasResolutions(IMarker marker);
}

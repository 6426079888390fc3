// Stand-in for Eclipse's IDE: the marker help registry, filled from the org.eclipse.ui.ide.markerResolution extension
// (a generator counts for its marker type and every sub-type).
package org.eclipse.ui.ide;

import java.util.*;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.*;
import org.eclipse.ui.internal.Extensions;
import org.w3c.dom.Element;

public final class IDE {
	private static final IMarkerHelpRegistry REGISTRY = new IMarkerHelpRegistry() {
		public boolean hasResolutions(IMarker marker) {
			return getResolutions(marker).length > 0;
		}

		public IMarkerResolution[] getResolutions(IMarker marker) {
			List<IMarkerResolution> result = new ArrayList<>();
			for (Element e : Extensions.elements("org.eclipse.ui.ide.markerResolution", "markerResolutionGenerator")) {
				try {
					String type = e.getAttribute("markerType");
					if (!type.isEmpty() && !marker.isSubtypeOf(type)) {
						continue;
					}
					IMarkerResolutionGenerator generator = (IMarkerResolutionGenerator) Extensions.create(e, "class");
					if (!(generator instanceof IMarkerResolutionGenerator2)
							|| ((IMarkerResolutionGenerator2) generator).hasResolutions(marker)) {
						result.addAll(Arrays.asList(generator.getResolutions(marker)));
					}
				} catch (CoreException ex) {
					System.err.println(ex.getStatus().getMessage()); // as Eclipse logs it; this generator adds nothing
				}
			}
			return result.toArray(new IMarkerResolution[0]);
		}
	};

	private IDE() {
	}

	public static IMarkerHelpRegistry getMarkerHelpRegistry() {
		return REGISTRY;
	}
}

// Stand-in for Eclipse's IDE: a quick fix with a description and an image.
package org.eclipse.ui;

import org.eclipse.swt.graphics.Image;

public interface IMarkerResolution2 extends IMarkerResolution {
	String getDescription();

	Image getImage();
}

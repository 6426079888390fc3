// Stand-in for Eclipse's workspace (org.eclipse.core.resources): a listener to resource change events.
package org.eclipse.core.resources;

import java.util.EventListener;

public interface IResourceChangeListener extends EventListener {
	void resourceChanged(IResourceChangeEvent event);
}

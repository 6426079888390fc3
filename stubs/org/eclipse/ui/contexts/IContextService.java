// Stand-in for Eclipse's workbench: activates key-binding contexts (there are no key bindings here; the ids are only kept).
package org.eclipse.ui.contexts;

import java.util.Collection;

public interface IContextService {
	IContextActivation activateContext(String contextId);

	Collection<String> getActiveContextIds();
}

// Stand-in for Eclipse's workbench: an activated context.
package org.eclipse.ui.contexts;

public interface IContextActivation {
	String getContextId();
}

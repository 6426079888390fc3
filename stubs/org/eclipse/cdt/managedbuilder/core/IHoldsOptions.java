// Stand-in for CDT: a tool or tool-chain holding options.
package org.eclipse.cdt.managedbuilder.core;

public interface IHoldsOptions extends IBuildObject {
	/** Own options and those inherited through the superclass chain, in a stable order. */
	IOption[] getOptions();

	boolean needsRebuild();
}

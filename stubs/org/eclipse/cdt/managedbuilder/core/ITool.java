// Stand-in for CDT: a tool of a tool-chain.
package org.eclipse.cdt.managedbuilder.core;

public interface ITool extends IHoldsOptions {
	/** The tool-chain (or resource configuration) holding this tool. */
	IBuildObject getParent();

	ITool getSuperClass();

	void setRebuildState(boolean rebuild);

	void setDirty(boolean isDirty);
}

// Stand-in for CDT: the tool-chain of a configuration.
package org.eclipse.cdt.managedbuilder.core;

public interface IToolChain extends IHoldsOptions {
	ITool[] getTools();

	ITargetPlatform getTargetPlatform();

	/** The option whose superclass chain holds an option with that id, or null. */
	IOption getOptionBySuperClassId(String optionId);
}

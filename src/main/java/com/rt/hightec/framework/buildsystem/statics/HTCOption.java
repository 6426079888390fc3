/*
 * Finds the tool chain behind an option holder. A tool chain is returned as itself. A tool yields
 * its parent tool chain, or the tool chain of its resource configuration's parent.
 */
package com.rt.hightec.framework.buildsystem.statics;

import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IResourceConfiguration;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;

public class HTCOption {
	
	/**
	 * Method for getting the tool chain
	 */
	public static IToolChain getToolchain(IHoldsOptions holdsOptions) {
		
		IToolChain toolchain = null;
		
		if (holdsOptions instanceof IToolChain) {
			toolchain = (IToolChain) holdsOptions;
		}
		else if (holdsOptions instanceof ITool) {
			IBuildObject parent = ((ITool)holdsOptions).getParent();
			if (parent instanceof IToolChain)
				toolchain = (IToolChain) parent;
			else if (parent instanceof IResourceConfiguration)
				toolchain = ((IResourceConfiguration)parent).getParent().getToolChain();
			
		}
		// This is null for any other holder, or for a tool whose parent is neither kind.
		return toolchain;
	}

}

// Stand-in for CDT: the builder of a tool-chain (the make command and its makefile generator).
package org.eclipse.cdt.managedbuilder.core;

public interface IBuilder extends IBuildObject {
	boolean isManagedBuildOn();

	void setManagedBuildOn(boolean on);
}

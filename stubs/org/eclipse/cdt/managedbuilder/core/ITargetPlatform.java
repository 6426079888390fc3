// Stand-in for CDT: the target platform of a tool-chain.
package org.eclipse.cdt.managedbuilder.core;

public interface ITargetPlatform extends IBuildObject {
}

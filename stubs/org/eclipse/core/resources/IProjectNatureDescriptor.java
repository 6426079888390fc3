// Stand-in for Eclipse's workspace (org.eclipse.core.resources): a nature declared by the org.eclipse.core.resources.natures extension.
package org.eclipse.core.resources;

public interface IProjectNatureDescriptor {
	String getNatureId();
}

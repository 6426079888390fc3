// Stand-in for CDT: the target platform of a tool-chain.
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.ITargetPlatform;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads from and writes to W3C DOM elements, whereas CDT uses extension and project storage
 * elements.
 */
public class TargetPlatform extends BuildObject implements ITargetPlatform {
	TargetPlatform(Element e, IBuildObject parent) {
		super(e, parent);
	}

	TargetPlatform(TargetPlatform sup, IBuildObject parent) {
		super(sup, null, parent);
	}

	public void setName(String name) {
		set("name", name);
	}

	Element write(Document d) {
		return write(d, "targetPlatform");
	}
}

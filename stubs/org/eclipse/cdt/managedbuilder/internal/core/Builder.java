// Stand-in for CDT: the builder of a tool-chain: command, arguments, buildfileGenerator and commandLauncher classes,
// managedBuildOn.
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IBuilder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Builder extends BuildObject implements IBuilder {
	Builder(Element e, IBuildObject parent) {
		super(e, parent);
	}

	Builder(Builder sup, IBuildObject parent) {
		super(sup, null, parent);
	}

	@Override
	public boolean isManagedBuildOn() {
		return !"false".equals(attr("managedBuildOn"));
	}

	@Override
	public void setManagedBuildOn(boolean on) {
		set("managedBuildOn", String.valueOf(on));
	}

	Element write(Document d) {
		return write(d, "builder");
	}
}

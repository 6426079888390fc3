// Stand-in for CDT: a tool. Its attributes for the makefile: command, outputFlag, outputPrefix, commandLinePattern,
// sources and outputs (file extensions, comma separated) and natureFilter (cnature, ccnature or both).
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Tool extends HoldsOptions implements ITool {
	boolean dirty;

	Tool(Element e, IBuildObject parent) {
		super(e, parent);
	}

	Tool(Tool sup, IBuildObject parent) {
		super(sup, parent);
	}

	@Override
	public IBuildObject getParent() {
		return parent;
	}

	@Override
	public ITool getSuperClass() {
		return (ITool) sup();
	}

	@Override
	public void setDirty(boolean isDirty) {
		dirty = isDirty;
	}

	/** The entries of a comma separated attribute, e.g. sources="c,cpp". */
	public List<String> list(String key) {
		return Arrays.asList(attr(key, "").trim().split("\\s*,\\s*"));
	}

	Element write(Document d) {
		Element e = write(d, "tool");
		writeOptions(d, e);
		return e;
	}
}

// Stand-in for CDT: a tool-chain with its tools, builder and target platform (the latter two inherited from the
// superclass when not its own).
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Takes its tools, builder and target platform from child XML elements and writes them back as DOM
 * elements, whereas CDT reads plugin extension elements and project storage elements.
 */
public class ToolChain extends HoldsOptions implements IToolChain {
	final List<Tool> tools = new ArrayList<>();
	private Builder builder;
	private TargetPlatform targetPlatform;

	ToolChain(Element e, IBuildObject parent) {
		super(e, parent);
		for (Element c : children(e, null)) {
			switch (c.getNodeName()) {
			case "tool":
				tools.add(new Tool(c, this));
				break;
			case "builder":
				builder = new Builder(c, this);
				break;
			case "targetPlatform":
				targetPlatform = new TargetPlatform(c, this);
				break;
			default:
			}
		}
	}

	/** A project copy of sup with copies of its tools, builder and target platform. */
	ToolChain(ToolChain sup, IBuildObject parent) {
		super(sup, parent);
		for (ITool t : sup.getTools()) {
			tools.add(new Tool((Tool) t, this));
		}
		if (sup.getBuilder() != null) {
			builder = new Builder(sup.getBuilder(), this);
		}
		if (sup.getTargetPlatform() != null) {
			targetPlatform = new TargetPlatform(sup.getTargetPlatform(), this);
		}
	}

	private ToolChain supChain() {
		return (ToolChain) sup();
	}

	@Override
	public ITool[] getTools() {
		return (tools.isEmpty() && supChain() != null ? supChain().getTools() : tools.toArray(new ITool[0]));
	}

	public Builder getBuilder() {
		return builder != null || supChain() == null ? builder : supChain().getBuilder();
	}

	@Override
	public TargetPlatform getTargetPlatform() {
		return targetPlatform != null || supChain() == null ? targetPlatform : supChain().getTargetPlatform();
	}

	@Override
	public IOption getOptionBySuperClassId(String optionId) {
		for (Option o : allOptions()) {
			if (o.derivesFrom(optionId)) {
				return o;
			}
		}
		return null;
	}

	Element write(Document d) {
		Element e = write(d, "toolChain");
		writeOptions(d, e);
		if (targetPlatform != null) {
			e.appendChild(targetPlatform.write(d));
		}
		if (builder != null) {
			e.appendChild(builder.write(d));
		}
		for (Tool t : tools) {
			e.appendChild(t.write(d));
		}
		return e;
	}
}

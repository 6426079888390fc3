// Stand-in for CDT: a tool or tool-chain with options.
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class HoldsOptions extends BuildObject implements IHoldsOptions {
	final List<Option> options = new ArrayList<>();
	boolean rebuild;

	HoldsOptions(Element e, IBuildObject parent) {
		super(e, parent);
		for (Element c : children(e, "option")) {
			options.add(new Option(c, this));
		}
	}

	HoldsOptions(HoldsOptions sup, IBuildObject parent) {
		super(sup, null, parent);
	}

	/** The superclass's options, each replaced by an own option derived from it, then other own options. */
	List<Option> allOptions() {
		List<Option> all = sup() == null ? new ArrayList<>() : ((HoldsOptions) sup()).allOptions();
		for (Option own : options) {
			int i = 0;
			while (i < all.size() && !own.derivesFrom(all.get(i).id)) {
				i++;
			}
			if (i < all.size()) {
				all.set(i, own);
			} else {
				all.add(own);
			}
		}
		return all;
	}

	@Override
	public IOption[] getOptions() {
		return allOptions().toArray(new IOption[0]);
	}

	/** The option of this holder that stands for option: itself, a copy made before, or a new copy. */
	public Option localOption(Option option) {
		for (Option own : options) {
			if (own.derivesFrom(option.id)) {
				return own;
			}
		}
		Option copy = new Option(option, this);
		options.add(copy);
		return copy;
	}

	@Override
	public boolean needsRebuild() {
		return rebuild;
	}

	public void setRebuildState(boolean rebuild) {
		this.rebuild = rebuild;
	}

	void writeOptions(Document d, Element e) {
		for (Option o : options) {
			e.appendChild(o.write(d));
		}
	}
}

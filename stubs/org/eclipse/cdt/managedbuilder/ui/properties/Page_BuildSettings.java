// Stand-in for CDT: the Build Settings property page of a project: its configurations (the active one first shown) and
// the option values of the chosen configuration's tool-chain and tools.
package org.eclipse.cdt.managedbuilder.ui.properties;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.internal.core.Option;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPropertyPage;

/**
 * Lists the option values of the chosen configuration read-only in a tree and removes the Apply
 * and Restore Defaults buttons, whereas CDT's page lets the options be edited on tabs.
 */
public class Page_BuildSettings extends PreferencePage implements IWorkbenchPropertyPage {
	private IAdaptable element;

	@Override
	public IAdaptable getElement() {
		return element;
	}

	@Override
	public void setElement(IAdaptable element) {
		this.element = element;
	}

	@Override
	protected Control createContents(Composite parent) {
		noDefaultAndApplyButton();
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayout(new GridLayout(2, false));
		IResource r = element instanceof IResource ? (IResource) element : element == null ? null : element.getAdapter(IResource.class);
		IManagedBuildInfo info = r == null ? null : ManagedBuildManager.getBuildInfo(r);
		if (info == null) {
			new Label(c, SWT.NONE).setText("The resource has no managed build settings.");
			return c;
		}
		new Label(c, SWT.NONE).setText("Configuration:");
		Combo combo = new Combo(c, SWT.READ_ONLY);
		Tree tree = new Tree(c, SWT.BORDER | SWT.FULL_SELECTION);
		tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		tree.setHeaderVisible(true);
		new TreeColumn(tree, SWT.LEFT).setText("Option");
		new TreeColumn(tree, SWT.LEFT).setText("Value");
		for (TreeColumn column : tree.getColumns()) {
			column.setWidth(300);
		}
		IConfiguration[] cfgs = info.getManagedProject().getConfigurations();
		for (IConfiguration cfg : cfgs) {
			combo.add(cfg.getName());
			if (cfg == info.getDefaultConfiguration()) {
				combo.select(combo.getItemCount() - 1);
			}
		}
		Runnable show = () -> {
			tree.removeAll();
			IConfiguration cfg = cfgs[combo.getSelectionIndex()];
			add(tree, cfg.getToolChain());
			for (ITool tool : cfg.getTools()) {
				add(tree, tool);
			}
		};
		combo.addListener(SWT.Selection, e -> show.run());
		show.run();
		return c;
	}

	@SuppressWarnings("unchecked")
	private static void add(Tree tree, IHoldsOptions holder) {
		TreeItem item = new TreeItem(tree, SWT.NONE);
		item.setText(String.valueOf(holder.getName()));
		for (IOption o : holder.getOptions()) {
			Option opt = (Option) o;
			Object v = opt.getValue();
			String text = v instanceof Iterable ? String.join(" ", (Iterable<String>) v) : String.valueOf(v);
			for (String entry : opt.getApplicableValues()) {
				text = text.equals(opt.getEnumeratedId(entry)) ? entry : text;
			}
			new TreeItem(item, SWT.NONE).setText(new String[] { String.valueOf(o.getName()), text });
		}
		item.setExpanded(true);
	}
}

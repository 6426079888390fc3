// Stand-in for Eclipse's Common Navigator: a tree of the workspace's projects and their members, labelled by the
// resource names and decorated by every lightweight decorator of the org.eclipse.ui.decorators extension; it follows
// the decorators' label changes and the workspace's changes until it is disposed.
package org.eclipse.ui.navigator;

import java.util.*;
import java.util.List;
import org.eclipse.core.resources.*;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.*;
import org.eclipse.jface.viewers.*;
import org.eclipse.swt.graphics.*;
import org.eclipse.swt.widgets.*;
import org.eclipse.ui.internal.Extensions;
import org.w3c.dom.Element;

public class CommonViewer extends TreeViewer {
	/** The viewer id is the navigator view's id (no viewer bindings are read here). */
	public CommonViewer(String viewerId, Composite parent, int style) {
		super(parent, style);
		setContentProvider(new ResourceContent());
		setLabelProvider(new DecoratingLabels());
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IResourceChangeListener refresher = event -> inUI(() -> refresh(true));
		root.getWorkspace().addResourceChangeListener(refresher, IResourceChangeEvent.POST_CHANGE);
		getControl().addDisposeListener(e -> root.getWorkspace().removeResourceChangeListener(refresher));
		setInput(root);
	}

	private void inUI(Runnable r) {
		Control control = getControl();
		if (!control.isDisposed()) {
			control.getDisplay().asyncExec(() -> {
				if (!control.isDisposed()) {
					r.run();
				}
			});
		}
	}

	private static class ResourceContent implements ITreeContentProvider {
		public Object[] getElements(Object input) {
			return ((IWorkspaceRoot) input).getProjects();
		}

		public Object[] getChildren(Object parent) {
			try {
				return parent instanceof IContainer && ((IContainer) parent).isAccessible()
						? ((IContainer) parent).members() : new Object[0];
			} catch (CoreException e) {
				return new Object[0];
			}
		}

		public Object getParent(Object element) {
			return element instanceof IResource ? ((IResource) element).getParent() : null;
		}

		public boolean hasChildren(Object element) {
			return getChildren(element).length > 0;
		}
	}

	/** Name plus prefixes and suffixes of the decorators; the decorators' font; the first overlay as the image. */
	private class DecoratingLabels extends LabelProvider implements IFontProvider, ILabelProviderListener {
		private final List<ILightweightLabelDecorator> decorators = new ArrayList<>();
		private final LocalResourceManager images = new LocalResourceManager(JFaceResources.getResources());

		DecoratingLabels() {
			// Every lightweight decorator is created and run on every element, its enablement and
			// object class ignored, unlike Eclipse, whose decorator manager honours those and the
			// user's on or off choice.
			for (Element e : Extensions.elements("org.eclipse.ui.decorators", "decorator")) {
				if (Boolean.parseBoolean(e.getAttribute("lightweight"))) {
					try {
						ILightweightLabelDecorator decorator = (ILightweightLabelDecorator) Extensions.create(e, "class");
						decorator.addListener(this);
						decorators.add(decorator);
					} catch (CoreException ex) {
						System.err.println(ex.getStatus().getMessage());
					}
				}
			}
		}

		private Decoration decorate(Object element) {
			Decoration d = new Decoration();
			for (ILightweightLabelDecorator decorator : decorators) {
				decorator.decorate(element, d);
			}
			return d;
		}

		public String getText(Object element) {
			Decoration d = decorate(element);
			String name = element instanceof IResource ? ((IResource) element).getName() : String.valueOf(element);
			return d.prefix + name + d.suffix;
		}

		public Image getImage(Object element) {
			ImageDescriptor overlay = decorate(element).overlay;
			// The first overlay alone becomes the image, with no resource icon under it and its
			// quadrant ignored, unlike Eclipse, which draws overlays onto the element's own icon.
			return overlay == null ? null : images.create(overlay);
		}

		public Font getFont(Object element) {
			return decorate(element).font;
		}

		public void labelProviderChanged(LabelProviderChangedEvent event) {
			inUI(() -> fireLabelProviderChanged(new LabelProviderChangedEvent(this, event.getElements())));
		}

		public void dispose() {
			for (ILightweightLabelDecorator decorator : decorators) { // made here, so disposed here, as Eclipse does at shutdown
				decorator.removeListener(this);
				decorator.dispose();
			}
			images.dispose();
			super.dispose();
		}
	}

	private static class Decoration implements IDecoration {
		String prefix = "";
		String suffix = "";
		ImageDescriptor overlay;
		Font font;

		public void addPrefix(String p) {
			prefix = p + prefix;
		}

		public void addSuffix(String s) {
			suffix = suffix + s;
		}

		public void addOverlay(ImageDescriptor image) {
			addOverlay(image, BOTTOM_RIGHT);
		}

		public void addOverlay(ImageDescriptor image, int quadrant) {
			if (overlay == null) {
				overlay = image;
			}
		}

		/**
		 * Decorator colours are dropped here, unlike Eclipse, which applies foreground and
		 * background colours to the label.
		 */
		public void setForegroundColor(Color color) {
		}

		public void setBackgroundColor(Color color) {
		}

		public void setFont(Font f) {
			font = f;
		}

		public IDecorationContext getDecorationContext() {
			return DecorationContext.DEFAULT_CONTEXT;
		}
	}
}

// Stand-in for Eclipse's workbench: the workbench and its windows on real Shells, each window with one page (views of
// the org.eclipse.ui.views extension and editors, all stacked in the client area; the plain text editor serves every
// editor id), and the part sites.
package org.eclipse.ui.internal;

import java.util.*;
import java.util.List;
import org.eclipse.core.runtime.*;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.*;
import org.eclipse.ui.*;
import org.eclipse.ui.contexts.*;
import org.eclipse.ui.editors.text.TextEditor;
import org.w3c.dom.Element;

public class Workbench implements IWorkbench {
	private final Display display;
	private final List<Window> windows = new ArrayList<>();
	private final Set<String> contexts = new LinkedHashSet<>();
	private final IContextService contextService = new IContextService() {
		// Ids are only ever added, and the activation cannot be deactivated, unlike in Eclipse.
		public IContextActivation activateContext(String contextId) {
			contexts.add(contextId);
			return () -> contextId;
		}

		public Collection<String> getActiveContextIds() {
			return contexts;
		}
	};

	public Workbench(Display display) {
		this.display = display;
	}

	/**
	 * The perspective id only sets the shell title and the input is ignored, where Eclipse would
	 * open that perspective.
	 */
	public IWorkbenchWindow openWorkbenchWindow(String perspectiveId, IAdaptable input) {
		Window window = new Window(perspectiveId);
		windows.add(window);
		return window;
	}

	public IWorkbenchWindow[] getWorkbenchWindows() {
		return windows.toArray(new IWorkbenchWindow[0]);
	}

	public IWorkbenchWindow getActiveWorkbenchWindow() {
		return windows.stream().filter(w -> w.shell == display.getActiveShell()).findFirst()
				.orElse(windows.isEmpty() ? null : windows.get(windows.size() - 1));
	}

	public Display getDisplay() {
		return display;
	}

	public boolean close() {
		new ArrayList<>(windows).forEach(Window::close);
		return true;
	}

	class Window implements IWorkbenchWindow, IWorkbenchPage {
		final Shell shell = new Shell(display);
		final Composite client = new Composite(shell, SWT.NONE);
		final Map<String, IViewPart> views = new LinkedHashMap<>();
		final List<IEditorPart> editors = new ArrayList<>();

		Window(String perspectiveId) {
			shell.setText(perspectiveId == null ? "Workbench" : "Workbench - " + perspectiveId);
			shell.setLayout(new FillLayout());
			client.setLayout(new FillLayout(SWT.VERTICAL));
			shell.setSize(1000, 700);
			shell.open();
		}

		public Shell getShell() {
			return shell;
		}

		public IWorkbench getWorkbench() {
			return Workbench.this;
		}

		public IWorkbenchPage[] getPages() {
			return new IWorkbenchPage[] { this };
		}

		public IWorkbenchPage getActivePage() {
			return this;
		}

		/**
		 * Views and editors are disposed without a save prompt and close always returns true,
		 * where Eclipse asks about dirty editors and can return false.
		 */
		public boolean close() {
			views.values().forEach(IViewPart::dispose);
			editors.forEach(IEditorPart::dispose);
			shell.dispose();
			windows.remove(this);
			return true;
		}

		public IWorkbenchWindow getWorkbenchWindow() {
			return this;
		}

		public IViewPart showView(String viewId) throws PartInitException {
			// An open view is returned as it is, without the activation Eclipse's showView
			// performs.
			IViewPart view = views.get(viewId);
			if (view != null) {
				return view;
			}
			Element e = Extensions.find("org.eclipse.ui.views", "view", viewId);
			if (e == null) {
				throw new PartInitException("No view with the id " + viewId);
			}
			try {
				view = (IViewPart) Extensions.create(e, "class");
			} catch (CoreException ex) {
				throw new PartInitException(ex.getStatus().getMessage(), ex);
			}
			view.init(new Site(viewId, this));
			views.put(viewId, view);
			show(view);
			return view;
		}

		private void show(IWorkbenchPart part) {
			Composite pane = new Composite(client, SWT.BORDER);
			pane.setLayout(new FillLayout());
			part.createPartControl(pane);
			client.layout(true, true);
		}

		public IViewPart findView(String viewId) {
			return views.get(viewId);
		}

		public IViewReference[] getViewReferences() {
			// Each reference ignores restore and gives the live view.
			return views.values().stream().map(v -> (IViewReference) restore -> v).toArray(IViewReference[]::new);
		}

		public IEditorPart openEditor(IEditorInput input, String editorId) throws PartInitException {
			for (IEditorPart editor : editors) {
				if (editor.getEditorInput().equals(input)) {
					return editor;
				}
			}
			IEditorPart editor = new TextEditor();
			editor.init(new Site(editorId, this), input);
			show(editor);
			editors.add(editor);
			return editor;
		}

		public IEditorPart getActiveEditor() {
			return editors.isEmpty() ? null : editors.get(editors.size() - 1);
		}

		public IEditorPart[] getDirtyEditors() {
			return editors.stream().filter(IEditorPart::isDirty).toArray(IEditorPart[]::new);
		}
	}

	class Site implements IViewSite, IEditorSite {
		final String id;
		final Window window;

		Site(String id, Window window) {
			this.id = id;
			this.window = window;
		}

		public String getId() {
			return id;
		}

		public IWorkbenchPage getPage() {
			return window;
		}

		public IWorkbenchWindow getWorkbenchWindow() {
			return window;
		}

		public Shell getShell() {
			return window.shell;
		}

		public <T> T getService(Class<T> api) {
			return api == IContextService.class ? api.cast(contextService) : null;
		}
	}
}

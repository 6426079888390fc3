/*
 * Saves the dirty editors open on resources that share a project with the given base resources.
 * These are either the ones the user picks in a dialog or, once the always-save preference is set,
 * all of them. Each execute first rebuilds editorResourceMap from every workbench window and page;
 * the dialog and both save paths then read that map.
 */
package com.rt.hightec.framework.buildsystem.project.event;

import com.rt.hightec.framework.common.CommonFrameworkPlugin;
import com.rt.hightec.framework.common.core.system.HTStatus;
import com.rt.hightec.framework.common.core.transaction.AbstractAction;
import com.rt.hightec.framework.common.core.ui.dialog.SaveDirtyFilesDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class SaveAllFilesAction extends AbstractAction {

	final Display standardDisplay = CommonFrameworkPlugin.getDefaultDisplay();
	/**
	 * Maps a resource to its dirty editor and is cleared and refilled by initResourceMap; if two
	 * editors show one resource, the last one found is kept.
	 */
	private final HashMap<IResource, IEditorPart> editorResourceMap = new HashMap<>();

	private IResource[] base;

	public SaveAllFilesAction(IResource[] base, String name, int order) {
		super(name, order);
		this.base = base;
	}

	public SaveAllFilesAction(IResource base, String name, int order) {
		super(name, order);
		this.base = new IResource[] { base };
	}

	@Override
	public HTStatus execute(IProgressMonitor monitor) {
		initResourceMap(base); /* init editor resource map from resource */

		ArrayList<IResource> resources = new ArrayList<>(editorResourceMap.keySet());
		// With no dirty editor in the matched projects, nothing is shown or saved and the result
		// is ok.
		if (!editorResourceMap.isEmpty()) {

			SaveDirtyFilesDialog dialog = new SaveDirtyFilesDialog(standardDisplay.getActiveShell(), resources);
			// The dialog is shown unless the preference parses to true; parseBoolean gives true
			// only for "true" in any letter case, so any other stored text keeps the dialog.
			if (getStoreInformation() == null || (getStoreInformation() != null && getStoreInformation() == false)) {
				dialog.setTitle("Save Resources");
				// Cancel saves nothing.
				if (dialog.open() == Window.CANCEL) {
					// Returning here also skips storing the always-save choice, even if it was
					// ticked.
					return HTStatus.cancel();
				}
				List<IResource> result = new ArrayList<IResource>();

				// Only the IResource entries of the dialog result are kept for saving.
				Object[] objects = dialog.getResult();
				for (Object obj : objects) {
					if (obj instanceof IResource) {
						result.add((IResource) obj);
					}
				}

				// The preference affects only later runs; this run still saves just the selected
				// resources.
				if (dialog.isAlwaysSaveSelected()) {
					storeAlwaysSaveSelection();
				}

				doSaveSelection(monitor, result);
			} else if (getStoreInformation()) {
				doSaveAll(monitor);
			}
		}

		return HTStatus.ok();
	}

	private synchronized void storeAlwaysSaveSelection() {
		CommonFrameworkPlugin.getDefault().getPreferenceStore().putValue("save.dirty.files.before.build.always",
				"true");
	}

	/**
	 * Returns null only when the store returns null, otherwise the parsed value.
	 */
	private synchronized Boolean getStoreInformation() {
		String booleanString = CommonFrameworkPlugin.getDefault().getPreferenceStore()
				.getString("save.dirty.files.before.build.always");

		if (booleanString == null) {
			return null;
		}

		return Boolean.parseBoolean(booleanString);
	}

	protected synchronized void initResourceMap(IResource[] resources) {
		editorResourceMap.clear();
		for (IResource iResource : resources) {

			// Matching is by project, so a base file still selects every dirty editor of its
			// project.
			final IProject project = iResource.getProject();

			/* get all dirty editors from pages */
			final IWorkbenchWindow[] windows = PlatformUI.getWorkbench().getWorkbenchWindows();
			for (int w = 0; w < windows.length; w++) {

				final IWorkbenchPage[] pages = windows[w].getPages();
				for (int p = 0; p < pages.length; p++) {

					final IEditorPart[] editors = pages[p].getDirtyEditors();
					for (int e = 0; e < editors.length; e++) {
						// Editors whose input does not adapt to a resource are skipped.
						final IResource resource = editors[e].getEditorInput().getAdapter(IResource.class);
						if (resource != null) {
							if (project.equals(resource.getProject())) {
								editorResourceMap.put(resource, editors[e]);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Saves every dirty editor of the map, as the dialog path saves the selected ones.
	 */
	private void doSaveAll(IProgressMonitor monitor) {
		final Collection<IEditorPart> collection = editorResourceMap.values();
		for (IEditorPart iEditorPart : collection) {
			iEditorPart.doSave(monitor);
		}
	}

	private void doSaveSelection(IProgressMonitor monitor, List<IResource> result) {
		for (IResource iResource : result) {
			editorResourceMap.get(iResource).doSave(monitor);
		}
	}

}

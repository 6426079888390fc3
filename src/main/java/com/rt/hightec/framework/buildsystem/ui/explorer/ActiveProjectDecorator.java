/*
 * Marks the active project in explorer labels with a bold font, a suffix naming its build
 * configuration, and an overlay icon when it has no problems. The decorator registers itself with
 * ActiveProjectService when built and leaves it in dispose. When the active project changes, every
 * registered label listener is told that all workspace projects changed, so old and new active
 * projects are redrawn.
 */
package com.rt.hightec.framework.buildsystem.ui.explorer;

import com.rt.hightec.framework.buildsystem.project.active.ActiveProjectService;
import com.rt.hightec.framework.buildsystem.project.active.IActiveProjectStateListener;
import com.rt.hightec.framework.common.CommonFrameworkPlugin;
import com.rt.hightec.framework.common.core.Exception.ExceptionHandler;
import com.rt.hightec.framework.common.core.resources.HTResources;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

public class ActiveProjectDecorator implements ILightweightLabelDecorator, IActiveProjectStateListener {
    
	/**
	 * Listeners from addListener, kept without duplicates.
	 */
	private final List<ILabelProviderListener> listeners = new ArrayList<ILabelProviderListener>();
	
	/**
	 * The bold font of the active project, made on the first decoration and disposed with this
	 * decorator.
	 */
	private Font boldFont;
	
	public ActiveProjectDecorator() {
		ActiveProjectService.getInstance().getListeners().add(this);
	}
	
	@Override
	public void decorate(Object element, IDecoration decoration) {
		if(element instanceof IProject){
			IProject project = (IProject) element;
			ImageDescriptor imageDescriptor = HTResources.getGlobalImage("resources/icons/eclipse/icon_aktive_project.gif");
			// This stays 0 if the marker search fails, so the overlay is then still shown.
			int severityError = 0;
			try {
				severityError = project.findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE);
			} 
			catch (CoreException e) {
				ExceptionHandler.handle(e);
			}
			
			if(ActiveProjectService.getInstance().isActiveProject(project)){
				String configurationName = ManagedBuildManager.getBuildInfo(project).getConfigurationName();
				// The overlay shows only with no problem markers or only info ones:
				// findMaxProblemSeverity gives -1 for none, 0 for info, and higher values for
				// warnings and errors.
				if(severityError<=0){
					decoration.addOverlay(imageDescriptor, IDecoration.BOTTOM_LEFT);				
				}
				// With appendix text "active" and configuration Debug, the suffix reads " active
				// - Debug", with two spaces before the dash.
				decoration.addSuffix(" " + CommonFrameworkPlugin.getDefault().getTranslation("active.project.appendix" ) + " " + " - " + configurationName);
				// The font is made once and reused; Display.getCurrent is null off the UI thread,
				// so the default display is used then.
				if(boldFont == null){
					FontData[] fontDatas = JFaceResources.getDefaultFont().getFontData();
					FontData fontData = new FontData(fontDatas[0].getName(), fontDatas[0].getHeight(), SWT.BOLD);
					Display current = Display.getCurrent();
					if(current == null){
						current = Display.getDefault();
					}				
					boldFont = new Font(current, fontData);
				}
				decoration.setFont(boldFont);
			}
		}
	}

	@Override
	public void addListener(ILabelProviderListener listener) {
		if(!listeners.contains(listener)){
			listeners.add(listener);
		}
	}

	@Override
	public void dispose() {
		listeners.clear();
		ActiveProjectService.getInstance().getListeners().remove(this);
		if(boldFont != null){
			boldFont.dispose();
		}
	}

	@Override
	public boolean isLabelProperty(Object element, String property) {
		// No property change re-triggers decoration; updates come only through
		// notifyProjectStateChanged.
		return false;
	}

	@Override
	public void removeListener(ILabelProviderListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void notifyProjectStateChanged(IProject newActiveProject) {
		for (ILabelProviderListener listener : listeners) {
			// newActiveProject must not be null, since its workspace supplies the project list.
			listener.labelProviderChanged(new LabelProviderChangedEvent(this, newActiveProject.getWorkspace().getRoot().getProjects()));
		}
	}

}

package com.rt.hightec.framework.buildsystem.ui.explorer;

import com.rt.hightec.framework.common.core.resources.HTResources;

import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.ISaveablePart;
import org.eclipse.ui.ISaveablesSource;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.navigator.CommonNavigator;
import org.eclipse.ui.part.ISetSelectionTarget;
import org.eclipse.ui.part.IShowInTarget;

/**
 * Navigator view that activates the build system context and refreshes its tree after resources
 * are deleted.
 */
public class HighTecProjectExplorer extends CommonNavigator implements ISetSelectionTarget, ISaveablePart, ISaveablesSource, IShowInTarget, IResourceChangeListener {
	
	/**
	 * Id of the view 
	 */
	public static final String VIEW_ID = "com.rt.hightec.framework.buildsystem.project.explorer";
	
	/**
	 * Flag which will set after a pre-delete event
	 */
	private boolean needsUpdateByNextEvent;	
	
	/**
	 * Context id of this view 
	 */
	private static final String COM_RT_HIGHTEC_CONTEXT_BUILDSYSTEM = "com.rt.hightec.context.buildsystem";
	
	/**
	 * Default constructor
	 */
	public HighTecProjectExplorer(){
		super();
		setTitleImage(HTResources.getGlobalImage( "resources/logos/htc_logo_16x16.png" ).createImage());
		// The default listener mask covers PRE_CLOSE, PRE_DELETE and POST_CHANGE events.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
		needsUpdateByNextEvent = false;
	}	
	
	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		
		IContextService contextService = getSite().getService(IContextService.class);
		// Activating the context through the part's site keeps its key bindings and commands bound
		// to this view.
		contextService.activateContext(COM_RT_HIGHTEC_CONTEXT_BUILDSYSTEM);		
	}
	

	@Override
	public void resourceChanged(IResourceChangeEvent event) {
		
		// PRE_DELETE arrives before the resource is gone, so the refresh waits for a following
		// POST_CHANGE.
		if(event.getType() == IResourceChangeEvent.PRE_DELETE){
			needsUpdateByNextEvent = true;
		} 
		
		/*
		 * Update all items of the project explorer after a pre-delete with a post-change ( resource ) event
		 */
		
		if(needsUpdateByNextEvent) {
			if(event.getType() == IResourceChangeEvent.POST_CHANGE){
				// Resource events can come from a non-UI thread; the viewer must be refreshed on
				// the display thread.
				getSite().getShell().getDisplay().asyncExec(new Runnable() {
					
					@Override
					public void run() {
						
						// Passing true also updates the labels of existing items, not only the
						// tree structure.
						getCommonViewer().refresh(true);
						
					}
					
				});		
				
				
				
			}
		}
		
	}	
	
	/**
	 * Stops listening to the workspace and releases the title image made in the constructor.
	 */
	@Override
	public void dispose() {
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
		getTitleImage().dispose();
		super.dispose();
	}
	

}

/*
 * Listens to workspace changes. After each finished change it asks ChangedResource which files of
 * each changed, existing project match each RebuildInfo. When any file matches, it marks that
 * RebuildInfo's tool for rebuild in the project through HTProjectManager. The RebuildInfo array
 * given to the constructor is used for every event.
 */
package com.rt.hightec.framework.buildsystem.project.rebuild;

import com.rt.hightec.framework.buildsystem.project.manage.HTProjectManager;
import com.rt.hightec.framework.common.core.Exception.ExceptionHandler;

import java.io.IOException;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.CoreException;

public class RebuildTrigger implements IResourceChangeListener {
	
	private RebuildInfo[] rebuildInfos;
	
	public RebuildTrigger(RebuildInfo[] rebuildInfos){
		this.rebuildInfos = rebuildInfos;
	}
	
	@Override
	public void resourceChanged(IResourceChangeEvent event) {
		// Only POST_CHANGE events are handled; the direct children of the workspace root delta are
		// projects.
		if(event.getType() == IResourceChangeEvent.POST_CHANGE){
			IResourceDelta delta = event.getDelta();
			IResourceDelta[] childrens = delta.getAffectedChildren();
			for (IResourceDelta iResourceDelta : childrens) {  
				
				IResource iResource = iResourceDelta.getResource();
				
				// Removed projects are skipped because exists is false for them.
				if(iResource instanceof IProject && iResource.exists()){

					for (RebuildInfo rebuildInfo : rebuildInfos) {
						// Each RebuildInfo is caught on its own, so one failing check does not
						// stop the rest.
						try {
							handleRebuildInfo(iResourceDelta, rebuildInfo);
						} catch (Exception e) {
							ExceptionHandler.handle(e);
						}
					}
				
				}
			}
		}
	}
	
	private void handleRebuildInfo(IResourceDelta delta, RebuildInfo rebuildInfo) throws CoreException, IOException{
		List<IResource> rebuildFiles = ChangedResource.detectFilesToRebuild(delta, rebuildInfo);
		if(!rebuildFiles.isEmpty()){
			HTProjectManager projectManager = 
						new HTProjectManager(delta.getResource().getProject());
			projectManager.setRebuildStateForTool(rebuildInfo.getToolToReact(), true);
		}
		
	}

}

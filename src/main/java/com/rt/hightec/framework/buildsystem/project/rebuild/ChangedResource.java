/*
 * Walks an Eclipse resource delta tree and collects the changed files whose extension is one a
 * RebuildInfo reacts to and whose FileCheckSum check fails. The check sum of each collected file
 * is saved as it is collected. detectFilesToRebuild owns the result list, and detectResources
 * fills it recursively.
 */
package com.rt.hightec.framework.buildsystem.project.rebuild;

import com.rt.hightec.framework.common.core.check.Checker;
import com.rt.hightec.framework.common.core.file.FileCheckSum;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.CoreException;

public class ChangedResource {

	public static List<IResource> detectFilesToRebuild(IResourceDelta delta, RebuildInfo rebuildInfo) throws CoreException, IOException {
		List<IResource> resources = new ArrayList<IResource>();
		detectResources(resources, delta, rebuildInfo);
		return resources;
	}

	private static void detectResources(List<IResource> resources, IResourceDelta delta, RebuildInfo rebuildInfo) throws CoreException, IOException  {
		for ( IResourceDelta child : delta.getAffectedChildren() ) {
			// Deltas with affected children are only descended into, so only leaf deltas are
			// tested; a file deep in folders is reached through its parents.
			if(child.getAffectedChildren().length > 0 ){
				detectResources(resources, child, rebuildInfo);
			}else{
				IResource r = child.getResource();
				String fileExtension = r.getFileExtension();
				if(r != null && fileExtension != null && Checker.contains( rebuildInfo.getExtensionToReact(), fileExtension) ) {
					// Deleted files are skipped, since exists is false for them.
					if(r.exists() && !FileCheckSum.checkSummOkay(r)){
						FileCheckSum.saveCheckSum(r);
						resources.add(r);
					}
				} 
			}
		}
	}



}

/*
 * Resolves the project behind the first element of a tree selection. An empty selection, or any
 * selection that is not a TreeSelection, yields null, as does an unrecognised first element.
 * Projects, C projects, resources, binaries and files are tested in that order, so the first
 * matching type decides how the project is reached.
 */
package com.rt.hightec.framework.buildsystem.action;

import org.eclipse.cdt.core.model.IBinary;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;

public class ProjectSelection {
			
	public static IProject getProjectFromSelection(ISelection selection) {
		
		IProject selectedProject=null; 
		
		if(selection.isEmpty()) {
			return selectedProject;			
		}
		else if(selection instanceof TreeSelection){	
			TreeSelection ts = (TreeSelection) selection;
			Object firstElement = ts.getFirstElement();
			
			if (firstElement instanceof IProject ) { 
			    selectedProject = (IProject) firstElement;
			} 
			else if(firstElement instanceof ICProject) {
				ICProject ip = (ICProject) firstElement;
				selectedProject = ip.getProject();
			}
			else if(firstElement instanceof IResource) {
				IResource ires = (IResource) firstElement;
				selectedProject = ires.getProject();
			}
			else if(firstElement instanceof IBinary) {
				IBinary ibin = (IBinary) firstElement;
				// A CDT binary is mapped to a project through its underlying workspace resource.
				selectedProject = ibin.getResource().getProject();
			}
			else if(firstElement instanceof IFile) {
				IFile ifile = (IFile) firstElement;
				selectedProject = ifile.getProject();
			}
		}
		
		return selectedProject;
		
	}	

}

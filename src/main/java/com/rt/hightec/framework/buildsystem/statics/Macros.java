/*
 * Holds build macro strings and builds paths from them: a workspace-relative path is wrapped into
 * the workspace_loc macro, and file system paths are rewritten relative to the project directory
 * macro.
 */
package com.rt.hightec.framework.buildsystem.statics;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

public class Macros {
	
	static public final String projectName          = "${project_name}" ;
	
	static public final String projectDir           = "${ProjDirPath}" ;
	
	static public final String configName           = "${ConfigName}" ;
	
	static public final String workspacePath        = "${workspace_loc}" ;
	
	/**
	 * The workspace path is separated by "/" on every platform, so "src/a.c" becomes
	 * "${workspace_loc:/src/a.c}".
	 */
	static public final String createPathWithWorkspaceMacro(String path){
		if(!path.startsWith("/")){
			path = "/" + path;
		}
		
		return workspacePath.replace("}", ":" + path + "}");
	}
	
	public static String convertToProjectPath(IResource resource){
		return convertToProjectPath(resource.getProject(), resource.getLocation().toOSString());
	}
	
	public static String convertToProjectPath(IProject project, String pathToConvert){
		// Every occurrence of the project location is replaced, so with location /ws/p the path
		// /ws/p/src/a.c becomes ${ProjDirPath}/src/a.c; paths outside the project come back
		// unchanged.
		return pathToConvert.replace(project.getLocation().toOSString(), projectDir);
	}

}

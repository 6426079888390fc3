package com.rt.hightec.framework.buildsystem.managedbuilder.tab.objorder;

import com.rt.hightec.framework.buildsystem.project.manage.HTProjectInformations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * Maps a project's sources to the object files the managed build makes from them, in the order
 * the linker gets them.
 */
public class ObjectFileOrderInterface {

	private static final String OBJECT_FILE_EXTENSION = "o";

	/**
	 * Returns the translatable sources of the project (see HTProjectInformations.isTranslateableFile),
	 * sorted by their project relative path. Files without an extension are skipped (they are no
	 * sources).
	 */
	public static List<IResource> collectAllSourceFiles(IProject project) throws CoreException {
		List<IResource> sources = new ArrayList<IResource>();
		collectSourceFiles(project, sources);
		return sources;
	}

	private static void collectSourceFiles(IContainer container, List<IResource> sources) throws CoreException {
		IResource[] members = container.members();
		Arrays.sort(members, new Comparator<IResource>() {
			@Override
			public int compare(IResource r1, IResource r2) {
				return r1.getName().compareTo(r2.getName());
			}
		});

		for (IResource member : members) {
			if (member instanceof IContainer) {
				collectSourceFiles((IContainer) member, sources);
			} else if (HTProjectInformations.isTranslateableFile(member)) {
				sources.add(member);
			}
		}
	}

	/**
	 * Returns the object file the build makes from the source: the same project relative path with
	 * the extension "o", e.g. src/a.c gives src/a.o (which the build writes into the configuration
	 * folder, where the linker runs).
	 */
	public static IFile getObjectFileForSource(IResource source) {
		return source.getProject().getFile(source.getProjectRelativePath().removeFileExtension().addFileExtension(OBJECT_FILE_EXTENSION));
	}
}

/*
 * Walks a workspace container depth first and collects each file whose name the filter accepts,
 * passing the filter the containing folder's location on disk as its directory.
 */
package com.rt.hightec.framework.common.core.file;

import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * Finds the workspace files below a folder whose names a filter accepts.
 */
public class RekursiveIFileSearch {

	private final IContainer root;

	public RekursiveIFileSearch(final IContainer root) {
		this.root = root;
	}

	/**
	 * Returns the accepted files (IResource), searched depth first.
	 */
	public List<IResource> search(final FilenameFilter filter) throws CoreException {
		// Every recursive call appends to this one list, so files come out in visiting order.
		final List<IResource> found = new ArrayList<>();
		search(this.root, filter, found);
		return found;
	}

	/**
	 * Folders are only descended into and never tested themselves; members stay in the order
	 * members() returns, with no sorting.
	 */
	private void search(final IContainer container, final FilenameFilter filter, final List<IResource> found) throws CoreException {
		for (final IResource member : container.members()) {
			if (member instanceof IContainer) {
				search((IContainer) member, filter, found);
			} else if (filter.accept(container.getLocation().toFile(), member.getName())) {
				found.add(member);
			}
		}
	}
}

// Stand-in for CDT: excluding paths through source entries. Paths are workspace paths (/project/folder/file); entry
// names and their exclusions are relative.
package org.eclipse.cdt.core.settings.model.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.core.settings.model.CSourceEntry;
import org.eclipse.cdt.core.settings.model.ICSourceEntry;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class CDataUtil {
	/** True unless a source entry holds the path without excluding it. */
	public static boolean isExcluded(IPath path, ICSourceEntry[] entries) {
		IPath rel = path.removeFirstSegments(1).makeRelative();
		for (ICSourceEntry e : entries) {
			IPath root = new Path(e.getName()).makeRelative();
			if (root.isPrefixOf(rel)) {
				IPath inner = rel.removeFirstSegments(root.segmentCount());
				boolean excluded = false;
				for (IPath x : e.getExclusionPatterns()) {
					excluded |= x.isPrefixOf(inner);
				}
				if (!excluded) {
					return false;
				}
			}
		}
		return true;
	}

	/** New entries where the innermost entry holding the path excludes it (or no longer does). */
	public static ICSourceEntry[] setExcluded(IPath path, boolean isFolder, boolean excluded, ICSourceEntry[] entries) {
		IPath rel = path.removeFirstSegments(1).makeRelative();
		ICSourceEntry[] result = entries.clone();
		int best = -1, length = -1;
		for (int i = 0; i < entries.length; i++) {
			IPath root = new Path(entries[i].getName()).makeRelative();
			if (root.isPrefixOf(rel) && root.segmentCount() > length) {
				best = i;
				length = root.segmentCount();
			}
		}
		if (best >= 0) {
			IPath inner = rel.removeFirstSegments(length);
			List<IPath> ex = new ArrayList<>(Arrays.asList(entries[best].getExclusionPatterns()));
			ex.remove(inner);
			if (excluded) {
				ex.add(inner);
			}
			result[best] = new CSourceEntry(entries[best].getName(), ex.toArray(new IPath[0]), 0);
		}
		return result;
	}
}

// Stand-in for CDT: an immutable source entry.
package org.eclipse.cdt.core.settings.model;

import org.eclipse.core.runtime.IPath;

public final class CSourceEntry implements ICSourceEntry {
	private final String name;
	private final IPath[] exclusions;

	/**
	 * Ignores flags, which CDT's CSourceEntry keeps.
	 */
	public CSourceEntry(String value, IPath[] exclusionPatterns, int flags) {
		name = value;
		exclusions = exclusionPatterns == null ? new IPath[0] : exclusionPatterns.clone();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public IPath[] getExclusionPatterns() {
		return exclusions.clone();
	}
}

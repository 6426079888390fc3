/*
 * Holds three version numbers and a qualifier. isSmalerThan compares major, then minor, then
 * micro, and equal versions give false.
 */
package com.rt.hightec.framework.common.core.version;

/**
 * A version major.minor.micro with an optional qualifier, which comparisons ignore.
 */
public class VersionInfo {

	private final int major;
	private final int minor;
	private final int micro;
	private final String qualifier;

	public VersionInfo(final int major, final int minor, final int micro) {
		this(major, minor, micro, null);
	}

	public VersionInfo(final int major, final int minor, final int micro, final String qualifier) {
		this.major = major;
		this.minor = minor;
		this.micro = micro;
		this.qualifier = qualifier;
	}

	/**
	 * Parses "major.minor.micro" or "major.minor.micro.qualifier", e.g. "1.2.0".
	 */
	public VersionInfo(final String version) throws VersionInfoException {
		// The limit of 4 keeps further dots inside the qualifier: "1.2.3.a.b" gives qualifier
		// "a.b". Null, or "1.2", has fewer than three parts and is rejected.
		final String[] parts = version == null ? new String[0] : version.trim().split("\\.", 4);
		if (parts.length < 3) {
			throw new VersionInfoException("\"" + version + "\" is no version of the form major.minor.micro");
		}
		try {
			// An empty or non-numeric part, as in "1..3", throws NumberFormatException, which is
			// reported as the same VersionInfoException.
			this.major = Integer.parseInt(parts[0]);
			this.minor = Integer.parseInt(parts[1]);
			this.micro = Integer.parseInt(parts[2]);
		} catch (final NumberFormatException e) {
			throw new VersionInfoException("\"" + version + "\" is no version of the form major.minor.micro");
		}
		this.qualifier = parts.length > 3 ? parts[3] : null;
	}

	public boolean isSmalerThan(final VersionInfo other) {
		if (this.major != other.major) {
			// E.g. 1.10.0 against 1.9.5: minor 10 is not below 9, so the result is false.
			return this.major < other.major;
		}
		if (this.minor != other.minor) {
			return this.minor < other.minor;
		}
		return this.micro < other.micro;
	}
}

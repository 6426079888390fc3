package com.rt.hightec.framework.common.core.string;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * String helpers.
 */
public final class HTString {

	public static final String NEW_LINE = System.lineSeparator();

	private HTString() {
	}

	/**
	 * Splits the value at the delimiter into trimmed, non-empty tokens. A null value gives an empty
	 * array. Example: "A, B,,C" and "," give [A, B, C].
	 */
	public static String[] convertToStringArray(final String value, final String delimiter) {
		final List<String> tokens = new ArrayList<>();
		if (value != null) {
			for (final String token : value.split(Pattern.quote(delimiter))) {
				if (!token.trim().isEmpty()) {
					tokens.add(token.trim());
				}
			}
		}
		return tokens.toArray(new String[tokens.size()]);
	}
}

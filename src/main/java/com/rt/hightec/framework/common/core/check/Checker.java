package com.rt.hightec.framework.common.core.check;

/**
 * Simple checks on values.
 */
public final class Checker {

	private Checker() {
	}

	/**
	 * True if an element of the array equals the value (case-sensitive for strings). False for a
	 * null array.
	 */
	public static boolean contains(final Object[] array, final Object value) {
		if (array == null) {
			return false;
		}
		for (final Object element : array) {
			if (element == null ? value == null : element.equals(value)) {
				return true;
			}
		}
		return false;
	}
}

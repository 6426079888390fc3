// Stand-in for CDT: helpers for arrays that are filled from the start and may have free (null) slots at the end.
package org.eclipse.cdt.core.parser.util;

import java.util.Arrays;

public class ArrayUtil {
	/** Puts the non-null elements of source into the free slots of dest (growing it if needed). */
	@SuppressWarnings("unchecked")
	public static <T> T[] addAll(T[] dest, Object[] source) {
		if (source == null) {
			return dest;
		}
		int n = 0;
		while (n < dest.length && dest[n] != null) {
			n++;
		}
		for (Object o : source) {
			if (o != null) {
				if (n == dest.length) {
					dest = Arrays.copyOf(dest, dest.length * 2 + 1);
				}
				dest[n++] = (T) o;
			}
		}
		return dest;
	}

	/** Puts obj into the first free slot of array (growing it if needed). */
	public static <T> T[] append(T[] array, T obj) {
		return addAll(array, new Object[] { obj });
	}

	public static boolean contains(Object[] array, Object obj) {
		return array != null && Arrays.asList(array).contains(obj);
	}
}

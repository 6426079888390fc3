package com.rt.hightec.framework.common.core.properties;

import com.rt.hightec.framework.common.core.string.HTString;

import java.util.Properties;

/**
 * Properties with list values.
 */
public class HTProperties extends Properties {

	private static final long serialVersionUID = 1L;

	/**
	 * Returns the comma separated entries of the key, trimmed; an empty array if the key is missing.
	 */
	public String[] getInfoArray(final String key) {
		return HTString.convertToStringArray(getProperty(key), ",");
	}
}

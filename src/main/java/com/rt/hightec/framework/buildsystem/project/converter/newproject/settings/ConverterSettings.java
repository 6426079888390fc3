/*
 * Holds the id translation table and the id blacklist that ConverterSettingsLoader fills from XML;
 * a null or empty new id counts as no mapping, and blacklist checks use equals.
 */
package com.rt.hightec.framework.buildsystem.project.converter.newproject.settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class ConverterSettings {
	
	private Properties idMappingValues = new Properties();
	private List<String> blacklistIds = new ArrayList<String>();

	/**
	 * Properties is a Hashtable, so a null id throws NullPointerException; a repeated old id
	 * replaces the earlier new id.
	 */
	public void addMappingCouple(String oldID, String newID) {
		idMappingValues.put(oldID, newID);	
	}
	
	public void addBlackID(String oldID) {
		blacklistIds.add(oldID);
	}

	public String getNewID(String oldID) {
		return idMappingValues.getProperty(oldID);
	}

	public Set<Object> getMappables() {
		return idMappingValues.keySet();
	}

	public boolean isMappingAvailable(String oldID) {
		String newID = getNewID(oldID);
		return !( newID == null || newID.isEmpty() );
	}

	public boolean isBlackList(String id) {
		
		for (String blackID : blacklistIds) {
			if ( blackID.equals(id) )
				return true;
		
		}
		
		return false;
	}

}

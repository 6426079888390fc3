/*
 * Reads convertersettings.xml through the plugin's class loader and parses it as an XMLMemento. It
 * then copies every mapper old/new pair and every blackid id into a fresh ConverterSettings. The
 * root is expected to hold one mapping child and one blacklist child.
 */
package com.rt.hightec.framework.buildsystem.project.converter.newproject.settings;

import com.rt.hightec.framework.buildsystem.ToolchainFrameworkPlugin;
import com.rt.hightec.framework.common.core.resources.HTResources;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

public class ConverterSettingsLoader {
	
	public static final String SETTINGS_FILE_NAME = "convertersettings.xml";

	public static final String MEMENTO_ROOT_NODE_NAME = "projectConverterSettings";
	
	public static final String MEMENTO_MAPPING_NODE_NAME = "mapping";
	public static final String MEMENTO_MAPPING_NAME = "mapper";
	public static final String MEMENTO_MAPPING_OLD_NAME = "old";		//old id
	public static final String MEMENTO_MAPPING_NEW_NAME = "new";		//new id

	public static final String MEMENTO_BLACKLIST_NODE_NAME = "blacklist";
	public static final String MEMENTO_BLACKLIST_NAME = "blackid";
	public static final String MEMENTO_BLACKLIST_KEY_NAME = "id";
	
	/**
	 * Replaced on each load; every call re-reads the resource and returns the new instance.
	 */
	private static ConverterSettings settings = null;


	public static ConverterSettings loadConverterSettings() throws WorkbenchException {
		
		settings = new ConverterSettings();							
	
		XMLMemento memento;
		// InputStreamReader decodes with the platform default charset. The stream is closed once read.
		try (InputStream is = HTResources.getResource("resources/properties/" + SETTINGS_FILE_NAME  , ToolchainFrameworkPlugin.class.getClassLoader())) {
			memento = XMLMemento.createReadRoot(new InputStreamReader(is));
		} catch (IOException e) {
			// Read and close failures are rethrown as WorkbenchException, the same type
			// createReadRoot uses for parse errors.
			throw new WorkbenchException(e.getMessage(), e);
		}
		
		// getChild returns null when a node is absent, so both the mapping and the blacklist nodes
		// must be present.
		IMemento[] mappingGroups = memento.getChild(MEMENTO_MAPPING_NODE_NAME).getChildren(MEMENTO_MAPPING_NAME);
	
		for (IMemento mapperGroup : mappingGroups) {
			
			String oldID = mapperGroup.getString(MEMENTO_MAPPING_OLD_NAME);				//old id
			String newID = mapperGroup.getString(MEMENTO_MAPPING_NEW_NAME);				//new id
			// Entries are added in document order, so for a repeated old id the last mapper wins.
			settings.addMappingCouple(oldID, newID);
		}
		
		IMemento[] blackIds = memento.getChild(MEMENTO_BLACKLIST_NODE_NAME).getChildren(MEMENTO_BLACKLIST_NAME);
		
		for (IMemento mementoId : blackIds) 
			settings.addBlackID(mementoId.getString(MEMENTO_BLACKLIST_KEY_NAME));
		
		return settings;
	}




}

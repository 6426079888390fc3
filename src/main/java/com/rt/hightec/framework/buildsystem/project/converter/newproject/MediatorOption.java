/*
 * Holds one option value read from an old CDT configuration, together with its configuration name,
 * tool kind and an optional new option ID, so it can be replayed onto the converted project. The
 * constructor stores the value in a field chosen by the option's basic type. getValueRaw returns
 * whichever field is set. getOptionIdentifier picks an ID-based identifier when a target ID was
 * mapped, and a command-based one otherwise.
 */
package com.rt.hightec.framework.buildsystem.project.converter.newproject;

import com.rt.hightec.framework.buildsystem.extension.Prototypes;
import com.rt.hightec.framework.buildsystem.project.converter.newproject.settings.ConverterSettings;
import com.rt.hightec.framework.buildsystem.project.converter.newproject.settings.ConverterSettingsLoader;
import com.rt.hightec.framework.buildsystem.project.manage.option.identifier.AbstractOptionIdentifier;
import com.rt.hightec.framework.buildsystem.project.manage.option.identifier.FlagOptionIdentifier;
import com.rt.hightec.framework.buildsystem.project.manage.option.identifier.IDOptionIdentifier;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.ui.WorkbenchException;

public class MediatorOption {

	public String targetOptionID;
	public String configName;
	public Prototypes.PrototypTool tool;
	
	private int type;
	private String[] valueStringList;
	private String valueString;
	private Boolean valueBoolean;
	private String valueEnumeration;
	/**
	 * For enumerated options this holds the selected value's command instead of the option's own
	 * command.
	 */
	private String valueCommand;
	/**
	 * Filled only for basic types other than string, boolean, string list and enumerated.
	 */
	private Object oldObjectValue;
	
	@SuppressWarnings("deprecation")
	public MediatorOption(String configName, Prototypes.PrototypTool tool, IOption option, String targetOptionID) throws BuildException, WorkbenchException {
		
		this.configName = configName;
		this.tool = tool;
		this.type = option.getBasicValueType();
		this.valueCommand = option.getCommand();
		
		this.targetOptionID = targetOptionID;
		
		if (type == IOption.STRING) {
			valueString = option.getStringValue();
		} else if (type == IOption.BOOLEAN) {
			valueBoolean = option.getBooleanValue();
		} else if (type == IOption.STRING_LIST) {
			valueStringList = option.getBasicStringListValue();
		} else if (type == IOption.ENUMERATED) {
			// The option command is replaced by the selected enum's command. If that is empty,
			// ConvertAction later drops the option unless a target ID was mapped.
			valueCommand = option.getEnumCommand(option.getSelectedEnum());
			if(valueCommand.isEmpty()) {
				this.valueEnumeration = getEnumToSet(option);
			} else {
				this.valueEnumeration = valueCommand;
			}
		} else {
			oldObjectValue = option.getValue();
		}
		
	}

	@SuppressWarnings("deprecation")
	private String getEnumToSet(IOption option) throws BuildException, WorkbenchException {
		// The settings are loaded again on every call.
		ConverterSettings settings = ConverterSettingsLoader.loadConverterSettings();
		// First, an old ID found anywhere in the option's string value yields its new ID. Matching
		// is by substring, so the first matching entry in mappable order wins, and entries that
		// are not Strings are ignored.
		for (Object mappable : settings.getMappables()) {
			if (mappable instanceof String) {
				String oldID = (String) mappable;
				if (option.getStringValue().contains(oldID)) {
					return settings.getNewID(oldID);
				}
			}
		}
		
		// Search for correct Enumeration
		for (String candidate : option.getApplicableValues()) {
			String command = option.getEnumeratedId(candidate);
			if (command.equals(option.getStringValue())) {
				return candidate;
			}
		}
		// With neither a mapping nor a matching candidate, the raw string value is used unchanged.
		return option.getStringValue();
	}


	public String getConfigName() {
		return configName; 
	}

	public Prototypes.PrototypTool getTool() {
		return tool;
	}

	public String getValueCommand() {
		return valueCommand;
	}

	public Object getValueEnumeration() {
		return valueEnumeration;
	}

	public String getValueString() {
		return valueString;
	}

	public String[] getValueStringList() {
		return valueStringList;
	}

	/**
	 * The constructor fills at most one of the typed fields, so the order only decides among
	 * nulls. oldObjectValue is returned, possibly null, for other types or when the typed getter
	 * gave null.
	 */
	public Object getValueRaw() {
		if (valueBoolean != null) {
			return valueBoolean.booleanValue();
		}
		if (valueEnumeration != null) {
			return valueEnumeration;
		}
		if (valueString != null) {
			return valueString;
		}
		if (valueStringList != null) {
			return valueStringList;
		}
		return oldObjectValue;
	}
	
	public int getType() {
		return type;
	}

	public String getTargetOptionID() {
		return targetOptionID;
	}

	public AbstractOptionIdentifier getOptionIdentifier() {
		// A null target ID, as created when no mapping matched, or an empty one gives a
		// FlagOptionIdentifier keyed by the command.
		if (targetOptionID == null || targetOptionID.isEmpty()) {
			return new FlagOptionIdentifier(valueCommand, getToolArray());
		} else {
			return new IDOptionIdentifier(targetOptionID, getToolArray());
		}
	}

	/**
	 * UUR_COMPILER fans out to both C and C++ compilers, and UUR_LINKER to both linkers. A null tool
	 * (one of no known kind) gives no tools, so the identifier matches no tool.
	 */
	private Prototypes.PrototypTool[] getToolArray() {
		if(tool == null) {
			return null;
		}
		if(tool.equals(Prototypes.PrototypTool.UUR_COMPILER)) {
			return Prototypes.PROTOTYP_COMPILERS;
		} else if(tool.equals(Prototypes.PrototypTool.UUR_LINKER)) {
			return Prototypes.PROTOTYP_LINKERS;
		}
		return new Prototypes.PrototypTool[]{tool};
	}
	

	
}

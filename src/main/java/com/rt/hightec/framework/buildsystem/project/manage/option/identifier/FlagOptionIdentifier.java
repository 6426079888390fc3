package com.rt.hightec.framework.buildsystem.project.manage.option.identifier;

import com.rt.hightec.framework.buildsystem.extension.Prototypes;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IOption;

/**
 * Matches the command property an option.
 * 
 */
public class FlagOptionIdentifier extends AbstractOptionIdentifier {

	/**
	 * Instantiates a new flag option identifier.
	 * 
	 * @param optIdentifier
	 * @param protoType
	 *            @see MCALOptionSet @see CTCOptionSet @see LDOptionSet
	 */
	public FlagOptionIdentifier(String optIdentifier, Prototypes.PrototypTool protoType) {
		super(optIdentifier, protoType);
	}

	/**
	 * Instantiates a new flag option identifier.
	 * 
	 * @param optIdentifier
	 * @param protoType
	 *            @see MCALOptionSet @see CTCOptionSet @see LDOptionSet, as multiple protorypes are known
	 */
	public FlagOptionIdentifier(String optIdentifier, Prototypes.PrototypTool[] protoType) {
		super(optIdentifier, protoType);
	}

	/**
	 * True when the option's command equals the identifier. For an enumerated option, it is also
	 * true when any applicable value's enum command equals it.
	 */
	@Override
	public boolean matchOption(IOption opt) throws BuildException {
		// For some build options, there are command and Enumcommands. Only care about command and enumcommand
		if (opt.getCommand().equals(getOptIdentifier()) || matchEnum(opt)) {
			return true;

		}
		return false;
	}

	@Override
	public boolean matchEnum(IOption option) throws BuildException {
		// Only ENUMERATED options are searched. All other basic types return false.
		switch (option.getBasicValueType()) {
		case IOption.ENUMERATED:
			String identifier = getOptIdentifier();
			String[] selEnumValuIds = option.getApplicableValues();
			for (int k = 0; k < selEnumValuIds.length; k++) {
				String enumValuEl = selEnumValuIds[k];
				// Compares the command emitted for each value, not the value id. For example,
				// identifier -O2 matches a value whose enum command is -O2.
				String enumCmd = option.getEnumCommand(enumValuEl);
				if (enumCmd.equals(identifier))
					return true;
			}
			break;
		}
		return false;
	}

}

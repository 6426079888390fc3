package com.rt.hightec.framework.buildsystem.project.manage.option.identifier;

import com.rt.hightec.framework.buildsystem.extension.Prototypes;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IOption;

/**
 * Helper class for identifying options in MBS. The IOption.id will be searched for the option.identifier.
 * 
 */

public class IDOptionIdentifier extends AbstractOptionIdentifier {

	/**
	 * Instantiates a new iD option identifier.
	 * 
	 * @param optIdentifier
	 * @param protoType
	 *            @see MCALOptionSet @see CTCOptionSet @see LDOptionSet
	 */
	public IDOptionIdentifier(String optIdentifier, Prototypes.PrototypTool protoType) {
		super(optIdentifier, protoType);
	}

	/**
	 * Instantiates a new iD option identifier.
	 * 
	 * @param optIdentifier
	 * @param protoTypes
	 *            @see MCALOptionSet @see CTCOptionSet @see LDOptionSet, as multiple protorypes are known
	 */
	public IDOptionIdentifier(String optIdentifier, Prototypes.PrototypTool[] protoTypes) {
		super(optIdentifier, protoTypes);
	}

	/**
	 * The option id is a substring test, so the identifier matches any id containing it. The
	 * superclass id must match exactly.
	 */
	@Override
	public boolean matchOption(IOption opt) throws BuildException {
		// Match by id, by enum value or by the id of the super class
		if (opt.getId().contains(getOptIdentifier()) || matchEnum(opt)) {
			return true;
		}
		// The superclass check only runs when the option has a superclass.
		if (opt.getSuperClass() != null && opt.getSuperClass().getId().equals(getOptIdentifier()))
			return true;
		return false;
	}

	@Override
	public boolean matchEnum(IOption option) throws BuildException {
		// Enumerated values are matched by their value id, not by their enum command. Other basic
		// types return false.
		switch (option.getBasicValueType()) {
		case IOption.ENUMERATED:
			String identifier = getOptIdentifier();
			String[] selEnumValuIds = option.getApplicableValues();
			for (int k = 0; k < selEnumValuIds.length; k++) {
				String enumValuEl = selEnumValuIds[k];
				if (enumValuEl.equals(identifier))
					return true;
			}
			break;
		}
		return false;
	}
}

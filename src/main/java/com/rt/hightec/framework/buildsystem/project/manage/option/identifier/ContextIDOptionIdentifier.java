package com.rt.hightec.framework.buildsystem.project.manage.option.identifier;

import com.rt.hightec.framework.buildsystem.extension.Prototypes;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IOption;

/**
 * Matches the ContextID property an option.
 * 
 */
public class ContextIDOptionIdentifier extends AbstractOptionIdentifier {

	/**
	 * Instantiates a new context ID option identifier.
	 * 
	 * @param optIdentifier
	 * @param protoType
	 *            @see MCALOptionSet @see CTCOptionSet @see LDOptionSet
	 */
	public ContextIDOptionIdentifier(String optIdentifier, Prototypes.PrototypTool protoType) {
		super(optIdentifier, protoType);
	}

	/**
	 * Matches only when the option's context id equals the identifier exactly. Command and enum
	 * values are ignored.
	 */
	@Override
	public boolean matchOption(IOption opt) throws BuildException {
		// Only the context id is compared
		if (opt.getContextId().equals(getOptIdentifier())) {
			return true;
		}
		return false;
	}

	@Override
	public boolean matchEnum(IOption option) throws BuildException {
		// Enumerated values are never considered for this identifier.
		return false;
	}

}

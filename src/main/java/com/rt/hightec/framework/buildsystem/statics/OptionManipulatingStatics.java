/*
 * Looks up CDT options on an option holder by comparing ids against each of its options in order.
 */
package com.rt.hightec.framework.buildsystem.statics;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;

public class OptionManipulatingStatics {
	
	/**
	 * Returns the first option whose base id matches; if none does, including for a holder without
	 * options, OptionNotFoundException is thrown instead of returning null.
	 */
	public static IOption getOption(IHoldsOptions holdsOption, String optionBaseId) throws OptionNotFoundException {
		
		IOption[] options = holdsOption.getOptions();
		for(int index = 0; index < options.length; index++){
			IOption option = options[index];
			if(option.getBaseId().equals(optionBaseId)){
				return option;
			}
		}
		
		throw new OptionNotFoundException("The option for the option with the id \"" + optionBaseId + " \" couldn't be found", "Maybe the option holder \"" + holdsOption.getName() + "\"has no option for the given identifier");
	}
	
	/**
	 * Collects every option whose context id equals the given one, in the holder's order; no match
	 * gives an empty list.
	 */
	public static List<IOption> getAllOptionByContext(IHoldsOptions holdsOption, String contextId){
		List<IOption> options = new ArrayList<IOption>();
		IOption[] allOptions = holdsOption.getOptions();
		for (int index = 0 ; index < allOptions.length; index++) {
			IOption option = allOptions[index];
			if(option.getContextId().equals(contextId)){
				options.add(option);
			}
		}
		
		return options;
	}

}

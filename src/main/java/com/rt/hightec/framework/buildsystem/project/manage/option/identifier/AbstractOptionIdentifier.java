package com.rt.hightec.framework.buildsystem.project.manage.option.identifier;

import com.rt.hightec.framework.buildsystem.extension.ExtensionException;
import com.rt.hightec.framework.buildsystem.extension.Prototypes;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;

/**
 * Helper class for identifying options in MBS. Used for getter and setter type of methods.
 * 
 */
public abstract class AbstractOptionIdentifier {
    private String optIdentifier; // the identifier string of the option
    private Prototypes.PrototypTool protoType; // defines the tool
    /**
     * Each constructor sets either protoType or protoTypes, and the other stays null.
     */
    private Prototypes.PrototypTool[] protoTypes; // defines more than one tool

    /**
     * Instantiates a new option identifier.
     *
     * @param optIdentifier
     * @param protoType
     *            @see MCALOptionSet @see CTCOptionSet @see LDOptionSet
     */
    public AbstractOptionIdentifier(String optIdentifier, Prototypes.PrototypTool protoType) {
        this.optIdentifier = optIdentifier;
        this.protoType = protoType;
    }

    /**
     * Instantiates a new option identifier.
     *
     * @param optIdentifier
     * @param protoTypes
     *            name of the tool (i.e. now CompilerOption = hightec.com.compiler.option.def) as redefine the declared tool by optidentifier
     *            (multiple Tools are known)
     */
    public AbstractOptionIdentifier(String optIdentifier, Prototypes.PrototypTool[] protoTypes) {
        this.optIdentifier = optIdentifier;
        this.protoTypes = protoTypes;
    }

    /**
     * Match
     *
     * @param tool
     *            the tool to check
     * @return true, if the ITool is matching the given tool-prototype. Prototype tool can be null and tool safety will checked
     */
    public boolean matchTool(ITool tool) {
        // rule: if no specific tool is given, type of option should also be specified in the identifier. Otherwise the tool will match the first
        // one.
        if (protoType == null && protoTypes == null)
            return false;

        // When a set is given it takes precedence, and the tool matches if any member matches.
        if (protoTypes != null)
            return matchSet(tool);

        return matchSingle(tool, protoType);
    }

    /** Check each member of the tool type set. */
    private boolean matchSet(ITool tool) {
        // Stops at the first matching prototype.
        for (Prototypes.PrototypTool prototype : protoTypes) {
            if (matchSingle(tool, prototype))
                return true;
        }
        return false;
    }

    /** Check a single tool type. */
    private boolean matchSingle(ITool tool, Prototypes.PrototypTool prototype) {
        try {
            String id = prototype.getId();
            // If the prototype carries its own prototype, its base id is compared instead of the
            // plain id.
            if (prototype.getPrototype() != null) {
                id = prototype.getPrototype().getBaseId();
            }
            // The base id of the tool returned by Prototypes.getUrTool must equal the chosen id
            // exactly.
            if (!Prototypes.getUrTool(tool).getBaseId().equals(id))
                return false;
            else
                return true;
        } catch (ExtensionException e) {
            // A failed lookup counts as no match instead of propagating.
            return false;
        }
    }

    /**
     * Check if a given ioption matches the identification scheme.
     *
     * @param opt
     * @return
     * @throws BuildException
     */
    public abstract boolean matchOption(IOption opt) throws BuildException;

    /**
     * Checks if is enum.
     *
     * @param option
     * @return true, if is enum
     * @throws BuildException
     */
    public abstract boolean matchEnum(IOption option) throws BuildException;

    /**
     * Getter for the option id of the prototype.
     *
     * @return the opt identifier
     */
    public String getOptIdentifier() {
        return optIdentifier;
    }

}

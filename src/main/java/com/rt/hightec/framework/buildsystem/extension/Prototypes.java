/*
 * Identifies which abstract HighTec prototype a CDT managed-build tool derives from. Prototype
 * builder, toolchain and tool objects are looked up once by extension ID through
 * ManagedBuildManager when the classes initialize. getUrTool walks a tool's superclass chain to
 * the nearest ancestor whose base ID equals one of the tool prototypes. The classification helpers
 * (match, getPrototypTool, isToolType, isLinker, isCompiler) all start from that ancestor, so any
 * of them can throw ExtensionException for a tool outside the prototype hierarchy.
 */
package com.rt.hightec.framework.buildsystem.extension;

import org.eclipse.cdt.managedbuilder.core.IBuilder;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;

public class Prototypes {
	public static final String PROTOTYPE_BUILDER_ID = "com.rt.hightec.framework.buildsystem.abstract.hightec.tool.builder";
	public static final String PROTOTYPE_TOOLCHAIN_ID = "com.rt.hightec.framework.buildsystem.abstract.toolchain.new";

	public static final String PROTOTYPE_COMPILER_ID = "com.rt.hightec.framework.buildsystem.abstract.hightec.tool.compiler";
	public static final String PROTOTYPE_COMPILER_C_ID = "com.rt.hightec.framework.buildsystem.abstract.hightec.tool.compiler.c";
	public static final String PROTOTYPE_COMPILER_CPP_ID = "com.rt.hightec.framework.buildsystem.abstract.hightec.tool.compiler.cpp";
	
	public static final String PROTOTYPE_ASSEMBLER_ID = "com.rt.hightec.framework.buildsystem.abstract.hightec.tool.assembler";
	
	public static final String PROTOTYPE_LINKER_ID = "com.rt.hightec.framework.buildsystem.abstract.hightec.tool.linker";
	public static final String PROTOTYPE_LINKER_C_ID = "com.rt.hightec.framework.buildsystem.abstract.hightec.tool.linker.c";
	public static final String PROTOTYPE_LINKER_CPP_ID = "com.rt.hightec.framework.buildsystem.abstract.hightec.tool.linker.cpp";
	
	public static final String PROTOTYPE_ARCHIVER_ID = "com.rt.hightec.framework.buildsystem.abstract.hightec.tool.archiver";

	/**
	 * Resolved a single time, when Prototypes is initialized, from the extension definitions
	 * registered with ManagedBuildManager.
	 */
	public static final IBuilder		HIGHTEC_GNU_BUILDER		= ManagedBuildManager.getExtensionBuilder(PROTOTYPE_BUILDER_ID);
	public static final IToolChain 		PROTOTYPE_TOOLCHAIN 	= ManagedBuildManager.getExtensionToolChain(PROTOTYPE_TOOLCHAIN_ID);

	/**
	 * Each option ID is the generic prototype ID plus a suffix, so the C and C++ compiler
	 * constants share COMPILER_MISC_OPTION_ID and both linker variants share
	 * LINKER_MISC_OPTION_ID.
	 */
	private static final String COMPILER_MISC_OPTION_ID = PROTOTYPE_COMPILER_ID+".miscellaneous.options";
	private static final String LINKER_MISC_OPTION_ID 	= PROTOTYPE_LINKER_ID+".miscellaneous.options";
	private static final String ASSEMBLER_MISC_OPTION_ID 	= PROTOTYPE_ASSEMBLER_ID+".miscellaneous.options";
	private static final String ARCHIVIER_MISC_OPTION_ID 	= PROTOTYPE_ARCHIVER_ID+".miscellaneous.options";

	/**
	 * Pairs each prototype with its extension object and the ID of its miscellaneous-options
	 * option; the object is fetched when the enum initializes.
	 */
	public static enum PrototypTool {
		UUR_COMPILER(PROTOTYPE_COMPILER_ID,COMPILER_MISC_OPTION_ID),
		UUR_LINKER(PROTOTYPE_LINKER_ID,LINKER_MISC_OPTION_ID),
		COMPILER_C(PROTOTYPE_COMPILER_C_ID,COMPILER_MISC_OPTION_ID),
		COMPILER_CPP(PROTOTYPE_COMPILER_CPP_ID,COMPILER_MISC_OPTION_ID),
		ASSEMBLER(PROTOTYPE_ASSEMBLER_ID,ASSEMBLER_MISC_OPTION_ID),
		LINKER_C(PROTOTYPE_LINKER_C_ID,LINKER_MISC_OPTION_ID),
		LINKER_CPP(PROTOTYPE_LINKER_CPP_ID,LINKER_MISC_OPTION_ID),
		ARCHIVER(PROTOTYPE_ARCHIVER_ID,ARCHIVIER_MISC_OPTION_ID),
		/**
		 * TOOLCHAIN wraps the toolchain object rather than a tool, has a null misc ID, and is not
		 * among the prototypes that isUrTool accepts.
		 */
		TOOLCHAIN(PROTOTYPE_TOOLCHAIN,null);

		private final IHoldsOptions prototype;
		private final String id;
		private final String miscID;

		PrototypTool(String id, String miscID) {
			this.id=id;
			this.prototype = ManagedBuildManager.getExtensionTool(id);
			this.miscID=miscID;
		}
		PrototypTool(IHoldsOptions prototype, String miscID) {
			// For the object-based constant the ID is read from the holder's base ID rather than
			// supplied.
			this.id=prototype.getBaseId();
			this.prototype = prototype;
			this.miscID=miscID;
		}
		public IHoldsOptions getPrototype() {
			return prototype;
		}
		public String getId() {
			return id;
		}
		public String getMiscID() {
			return miscID;
		}

		/**
		 * Returns if the tool matches to this tool prototype
		 * @param tool The tool to check
		 * @return Returns  true if they match
		 * @throws ExtensionException 
		 */
		public boolean match(ITool tool) throws ExtensionException {
			// Resolves the tool's prototype ancestor first, then compares this constant's id with
			// that ancestor's full ID; a tool outside the hierarchy throws instead of returning
			// false.
			ITool urTool=getUrTool(tool);
			if (this.id.equals(urTool.getId())) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Returns the UR-Tool of a given tool
	 * @param tool The tool
	 * @return The UR tool
	 * @throws ExtensionException 
	 */
	public static ITool getUrTool(ITool tool) throws ExtensionException {
		// The tool itself is tested first; if it already matches, the loop is skipped and the tool
		// is returned unchanged.
		ITool currentTool=tool;
		boolean urTool=isUrTool(currentTool);
		// Climbs one superclass at a time and stops at the first match, so the nearest matching
		// ancestor wins over any more generic prototype above it.
		while(!urTool && currentTool!=null) {
			currentTool=currentTool.getSuperClass();
			urTool=isUrTool(currentTool);
			if (urTool) {
				return currentTool;
			}
		}
		// Reached when the chain ran out at a null superclass without any match.
		if (!urTool) {
			throw new ExtensionException("" + tool.getName() + "has no valid hightec UR-Tool", "Internal Error. The tool hirachie is corrupt");
		}
		return currentTool;
	}

	/**
	 * Check if the tool is a UR-Tool type
	 * @param tool The tool to check
	 * @return Returns if the tool is an UR-Tool
	 * 
	 */
	private static boolean isUrTool(ITool tool) {
		// Lets the superclass walk test the null returned past the top of the chain without
		// failing.
		if (tool==null) {
			return false;
		}
		// Accepts the eight tool prototypes, generic and language-specific, by base ID; the
		// TOOLCHAIN constant is deliberately absent.
		return tool.getBaseId().equals(PrototypTool.COMPILER_C.getPrototype().getBaseId()) ||
			tool.getBaseId().equals(PrototypTool.COMPILER_CPP.getPrototype().getBaseId()) ||
			tool.getBaseId().equals(PrototypTool.UUR_COMPILER.getPrototype().getBaseId()) ||
			tool.getBaseId().equals(PrototypTool.ARCHIVER.getPrototype().getBaseId()) ||
			tool.getBaseId().equals(PrototypTool.ASSEMBLER.getPrototype().getBaseId()) ||
			tool.getBaseId().equals(PrototypTool.LINKER_C.getPrototype().getBaseId()) ||
			tool.getBaseId().equals(PrototypTool.UUR_LINKER.getPrototype().getBaseId()) ||
			tool.getBaseId().equals(PrototypTool.LINKER_CPP.getPrototype().getBaseId());
	}

	/**
	 * Both linker variants, used by isLinker(ITool); the generic UUR_LINKER is not included.
	 */
	public static final PrototypTool[] PROTOTYP_LINKERS={PrototypTool.LINKER_C,PrototypTool.LINKER_CPP};

	/**
	 * Returns the prototype tool enum constant of a given tool
	 * @param tool The tool to get the prototype tool enum constant
	 * @return The prototype tool enum constant or null if not exists
	 * @throws ExtensionException 
	 */
	public static PrototypTool getPrototypTool(ITool tool) throws ExtensionException {
		// Only six constants are tested, so a tool whose nearest prototype is UUR_COMPILER or
		// UUR_LINKER yields null rather than a constant.
		ITool urTool=getUrTool(tool);
		if (isUrTool(urTool, PrototypTool.COMPILER_C)) 		return PrototypTool.COMPILER_C;
		if (isUrTool(urTool, PrototypTool.COMPILER_CPP)) 	return PrototypTool.COMPILER_CPP;
		if (isUrTool(urTool, PrototypTool.LINKER_C)) 		return PrototypTool.LINKER_C;
		if (isUrTool(urTool, PrototypTool.LINKER_CPP)) 		return PrototypTool.LINKER_CPP;
		if (isUrTool(urTool, PrototypTool.ARCHIVER)) 		return PrototypTool.ARCHIVER;
		if (isUrTool(urTool, PrototypTool.ASSEMBLER)) 		return PrototypTool.ASSEMBLER;
		return null;
	}

	/**
	 * Compares base IDs with no null check, so the tool must not be null.
	 */
	public static boolean isUrTool(ITool tool, PrototypTool prototypeTool) {
		return tool.getBaseId().equals(prototypeTool.prototype.getBaseId());
	}
	/**
	 * Returns true on the first entry whose base ID equals the tool's prototype ancestor; an empty
	 * array returns false without resolving the ancestor, so it never throws.
	 */
	public static boolean isToolType(ITool tool, PrototypTool[] toolType) throws ExtensionException {
		for(PrototypTool prTool: toolType) {
			if (getUrTool(tool).getBaseId().equals(prTool.prototype.getBaseId())) {
				return true;
			}
		}
		return false;
	}

	public static boolean isLinker(ITool tool) throws ExtensionException {
		return isToolType(tool, PROTOTYP_LINKERS);
	}
	
	public static boolean isCompiler(ITool tool) throws ExtensionException {
		return isToolType(tool, PROTOTYP_COMPILERS);
	}
	
	/**
	 * A true flag selects the C linker and false the C++ linker, and only that one variant is
	 * tested.
	 */
	public static boolean isLinker(ITool tool, boolean c) throws ExtensionException {
		PrototypTool linkerType = c ? PrototypTool.LINKER_C : PrototypTool.LINKER_CPP;
		return isToolType(tool, new PrototypTool[]{linkerType});
	}

	/**
	 * A true flag selects the C compiler and false the C++ compiler; the generic compiler
	 * prototype never matches here.
	 */
	public static boolean isCompiler(ITool tool, boolean c) throws ExtensionException {
		PrototypTool compilerType = c ? PrototypTool.COMPILER_C : PrototypTool.COMPILER_CPP;
		return isToolType(tool, new PrototypTool[]{compilerType});
	}

	/**
	 * Both compiler variants, read by isCompiler(ITool) only when it is called.
	 */
	public static final PrototypTool[] PROTOTYP_COMPILERS={PrototypTool.COMPILER_C,PrototypTool.COMPILER_CPP};
	
}

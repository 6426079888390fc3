/*
 * Reads the old project's managed build information and turns it into the data the conversion
 * needs. That covers configuration names, language, whether it builds an executable, source
 * folders, and a MediatorOption for every option not blacklisted in the converter settings. Tools
 * are classified by substrings of their lower-cased names. Option base IDs are mapped to new IDs
 * by substring match against the settings' mappable entries. Each query reads
 * ManagedBuildManager's build info for the old project when called, so results reflect the
 * project's state at that moment.
 */
package com.rt.hightec.framework.buildsystem.project.converter.newproject;

import com.rt.hightec.framework.buildsystem.extension.Prototypes;
import com.rt.hightec.framework.buildsystem.project.converter.newproject.settings.ConverterSettings;
import com.rt.hightec.framework.buildsystem.project.converter.newproject.settings.ConverterSettingsLoader;
import com.rt.hightec.framework.buildsystem.project.creation.iface.CommonProjectCreater;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.settings.model.ICSourceEntry;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.WorkbenchException;

public class MediatorOptionFactory
	{

		public static String LINKER_ID = "linker";
		public static String COMPILER_ID = "compiler";
		public static String ASSEMBLER_ID = "assembler";
		public static String ARCHIVER_ID = "archiver";

		private IProject old;

		public MediatorOptionFactory(IProject old) {
			this.old = old;
		}
		
		public String[] getConfigurationNames() {
			return ManagedBuildManager.getBuildInfo(old).getConfigurationNames();
		}

		public List<MediatorOption> getAllOptions() throws CoreException,
				BuildException, IOException {
			List<MediatorOption> options = new ArrayList<MediatorOption>();
			// All configurations of the managed project are read, whereas isExecuteable and
			// getSourceFolders look only at the default configuration.
			IConfiguration[] configurations = ManagedBuildManager.getBuildInfo(old).getManagedProject().getConfigurations();

			ConverterSettings settings = ConverterSettingsLoader.loadConverterSettings();
			
			for (IConfiguration configuration : configurations) {
				// Load ToolChain Options
				IToolChain toolChain = getToolChain(configuration);
				for (IOption option : toolChain.getOptions()) {
					// The blacklist is checked against the option's base ID, both here and for
					// tool options.
					if (settings.isBlackList(option.getBaseId())) {
						continue;
					}
					options.add(createMediatorOption(configuration,Prototypes.PrototypTool.TOOLCHAIN, option));
				}

				// Load all tools options
				for (ITool tool : configuration.getFilteredTools()) {
					for (IOption option : tool.getOptions()) {
						if (settings.isBlackList(option.getBaseId())) {
							continue;
						}
						// getTool returns null for a tool whose name matches no kind; its options
						// are still added, with a null tool.
						options.add(createMediatorOption(configuration, getTool(tool),
							option));
					}
				}
			}
			return options;
		}

		public MediatorOption createMediatorOption(IConfiguration configuration,
				Prototypes.PrototypTool tool, IOption option)
		throws IOException, BuildException, WorkbenchException {
			// The settings are loaded again for every option.
			ConverterSettings settings = ConverterSettingsLoader
					.loadConverterSettings();
			// The first String entry contained in the option's base ID wins and supplies the new
			// ID; non-String entries are ignored.
			for (Object mappable : settings.getMappables()) {
				if (mappable instanceof String) {
					String oldID = (String) mappable;
					if (option.getBaseId().contains(oldID)) {
						return new MediatorOption(
								configuration.getName(),
								tool,
								option,
								settings.getNewID(oldID));
					}
				}
			}

			// No mapping means a null target ID, so the option is later identified by its command.
			return new MediatorOption(configuration.getName(),tool, option, null);
		}

		public CommonProjectCreater.ProgrammingLanguage getLanguage() throws CoreException {
			// A C++ project carries the CDT C nature beside the C++ nature, so only a project with the
			// C nature and without the C++ nature is C. Any other is treated as C++.
			if(old.hasNature("org.eclipse.cdt.core.cnature") && !old.hasNature("org.eclipse.cdt.core.ccnature")) {
				return CommonProjectCreater.ProgrammingLanguage.C;
			} else {
				return CommonProjectCreater.ProgrammingLanguage.CPP;
			}
		}

		public IToolChain getToolChain(IConfiguration configuration) {
			return configuration.getToolChain();
		}

		/**
		 * Order matters: a name containing both "assembler" and "compiler" is classed as an
		 * assembler, and one containing both "compiler" and "linker" as UUR_COMPILER. Linkers are
		 * split by project language here, while compilers fan out later in MediatorOption.
		 */
		public Prototypes.PrototypTool getTool(ITool tool) throws CoreException {
			if (isAssembler(tool)) {
				return Prototypes.PrototypTool.ASSEMBLER;
			} else if (isArchiver(tool)) {
				return Prototypes.PrototypTool.ARCHIVER;
			} else if (isCompiler(tool)) {
				return Prototypes.PrototypTool.UUR_COMPILER;
			} else if (isLinker(tool)) {
				if (this.isC()) {
					return Prototypes.PrototypTool.LINKER_C;
				} else {
					return Prototypes.PrototypTool.LINKER_CPP;
				}
			}
			return null;
		}

		public boolean isC() throws CoreException {
			return this.getLanguage().isC();
		}
		

		public boolean isExecuteable() {
			// Only the default configuration decides; a linker tool in any other configuration is
			// not considered.
			return isLinkerTargetTool(ManagedBuildManager.getBuildInfo(old).getDefaultConfiguration());
		}

		private boolean isLinkerTargetTool(IConfiguration configuration) {
			// A linker tool in the configuration means the project is executable
			for (ITool tool : configuration.getFilteredTools()) {
				if (isLinker(tool)) {
					return true;
				}
			}
			return false;
		}
	

		private boolean isAssembler(ITool tool) {
			// Lower-casing makes each kind check case-insensitive, so "GNU Assembler" and
			// "assembler" both match.
			return tool.getName().toLowerCase().contains("assembler");
		}

		private boolean isCompiler(ITool tool) {
			return tool.getName().toLowerCase().contains("compiler");
		}

		private boolean isLinker(ITool tool) {
			return tool.getName().toLowerCase().contains("linker");
		}

		private boolean isArchiver(ITool tool) {
			return tool.getName().toLowerCase().contains("archiver");
		}

		public String[] getSourceFolders() {
			List<String> folders = new ArrayList<String>();
			// Only the default configuration's source entries are used; their names are passed on
			// as folder paths to CommonProjectCreater.createSourceFolder.
			ICSourceEntry[] sourceEntries = ManagedBuildManager.getBuildInfo(old).getDefaultConfiguration().getSourceEntries();
			for (ICSourceEntry sourceEntry : sourceEntries) {
				folders.add(sourceEntry.getName());
			}
			return folders.toArray(new String[folders.size()]);
		}
		

		
	}

package com.rt.hightec.framework.buildsystem.project.makefile;

import com.rt.hightec.framework.buildsystem.ToolchainFrameworkPlugin;
import com.rt.hightec.framework.common.CommonFrameworkPlugin;

import org.eclipse.cdt.managedbuilder.core.IBuilder;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.makegen.IManagedBuilderMakefileGenerator2;
import org.eclipse.cdt.managedbuilder.makegen.gnu.GnuMakefileGenerator;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Make file generator which provides support for HighTec build-file generation. Used to disable Pre-Post-Build steps in
 * FREE version.
 *
 */
public class HighTecMakeFileGenerator extends GnuMakefileGenerator implements IManagedBuilderMakefileGenerator2 {

	/**
	 * Both overloads change the configuration before calling super, so the generator reads the
	 * disabled steps.
	 */
	@Override
	public void initialize(int buildType, IConfiguration configuration, IBuilder builder, IProgressMonitor monitor) {

		if (CommonFrameworkPlugin.isFreeVersion()) {
			disablePrePostBuildStep(configuration);
		}

		super.initialize(buildType, configuration, builder, monitor);
	}

	@Override
	public void initialize(IProject project, IManagedBuildInfo info, IProgressMonitor monitor) {

		if (CommonFrameworkPlugin.isFreeVersion()) {
			disablePrePostBuildStep(info.getDefaultConfiguration());
		}

		super.initialize(project, info, monitor);
	}

	/**
	 * Disable the pre- and post-build steps of a configuration. A defined step is replaced by "echo" and its
	 * announcement by a "not supported" message.
	 *
	 * @param configuration
	 */
	private void disablePrePostBuildStep(IConfiguration configuration) {

		// Only a non-empty step is replaced. It becomes "echo" so the step still runs, but does
		// nothing except announce that it is not supported.
		if (configuration.getPostbuildStep() != null && !configuration.getPostbuildStep().isEmpty()) {
			configuration.setPostbuildStep("echo");
			configuration.setPostannouncebuildStep(
					ToolchainFrameworkPlugin.getDefault().getTranslation("postbuild.not.supported.message"));
		}

		if (configuration.getPrebuildStep() != null && !configuration.getPrebuildStep().isEmpty()) {
			configuration.setPrebuildStep("echo");
			configuration.setPreannouncebuildStep(
					ToolchainFrameworkPlugin.getDefault().getTranslation("prebuild.not.supported.message"));
		}
	}

}

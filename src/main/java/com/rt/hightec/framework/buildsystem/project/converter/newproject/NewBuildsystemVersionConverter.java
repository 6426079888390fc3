/*
 * Registers the new-project conversion under its translated title and the number 1001, and decides
 * which projects need it. convertProject runs a single ConvertAction inside a workspace-operation
 * transaction. needsConverting reports true for a project with an old executable configuration ID,
 * or with a "hightec" toolchain whose version is below 1.2.0.
 */
package com.rt.hightec.framework.buildsystem.project.converter.newproject;

import com.rt.hightec.framework.buildsystem.ToolchainFrameworkPlugin;
import com.rt.hightec.framework.buildsystem.project.converter.convert.AbstractConverterAction;
import com.rt.hightec.framework.buildsystem.project.manage.HTProjectInformations;
import com.rt.hightec.framework.common.core.Exception.ExceptionHandler;
import com.rt.hightec.framework.common.core.system.HTStatus;
import com.rt.hightec.framework.common.core.transaction.AbstractTransaction;
import com.rt.hightec.framework.common.core.transaction.Transaction;
import com.rt.hightec.framework.common.core.version.VersionInfo;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

public class NewBuildsystemVersionConverter extends AbstractConverterAction {


	public NewBuildsystemVersionConverter() {
		super(ToolchainFrameworkPlugin.getDefault().getTranslation("convert.action.new.project.title"), 1001);
	}

	@Override
	public HTStatus convertProject(IProject project, IProgressMonitor monitor) {
		String rootTransactionTitle = ToolchainFrameworkPlugin.getDefault().getTranslation("convert.action.new.project.title");
		String conversionTransaction = ToolchainFrameworkPlugin.getDefault().getTranslation("convert.action.new.project.converting.title");
		// The action carries the "converting" title, while the enclosing transaction carries the
		// general conversion title.
		return Transaction.executeSingleAction(new ConvertAction(conversionTransaction, 1, project),
				AbstractTransaction.TransactionType.WORKSPACE_OPERATION, rootTransactionTitle);
	}

	@Override
	public String getReasonForConverting() {
		return ToolchainFrameworkPlugin.getDefault().getTranslation("convert.action.new.project.description");
	}

	@Override
	public boolean needsConverting(IProject project) {
		HTProjectInformations projectInformations = new HTProjectInformations(
				project);
		
		//Check for Configuration Type Executable
		for (IConfiguration configuration : projectInformations.getConfigurations()) {
			// A substring match in any one configuration is enough to require conversion.
			if(configuration.getId().contains("com.rt.hightec.buildsystem.powerpc.configuration.excutable")) {
				return true;
			}
		}
		
		//Check for older Version
		IToolChain activeChain;
		try {
			activeChain = projectInformations.getActiveConfiguration().getToolChain();
			// The version check applies only when the active toolchain's ID contains "hightec";
			// other toolchains skip it.
			if (activeChain.getId().contains("hightec")) {
				VersionInfo pVersion = projectInformations.getVersion();
				VersionInfo nVersion = new VersionInfo(1, 2, 0);
				// A project whose recorded version is below 1.2.0 needs converting.
				if (pVersion.isSmalerThan(nVersion)) {
					return true;
				}
			}
		} catch (Exception e) {
			// A failure while reading the active configuration or version is handled here and
			// falls through to false, so such a project is not marked by the version check.
			ExceptionHandler.handle(e);
		}
				
		// everything right
		return false;
	}

}

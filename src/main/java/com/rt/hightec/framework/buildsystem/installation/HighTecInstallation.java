package com.rt.hightec.framework.buildsystem.installation;

import com.rt.hightec.framework.buildsystem.installation.buildsystem.BuildSystemResources;
import com.rt.hightec.framework.buildsystem.installation.buildsystem.IHighTecBuildsystem;
import com.rt.hightec.framework.buildsystem.installation.buildsystem.binutils.IBinUtils;
import com.rt.hightec.framework.buildsystem.installation.buildsystem.binutils.core.BinUtils;
import com.rt.hightec.framework.buildsystem.installation.setup.SetupManager;
import com.rt.hightec.framework.common.core.properties.HTProperties;
import com.rt.hightec.framework.common.core.system.HTStatus;

import java.io.File;

import org.eclipse.core.runtime.IStatus;

/**
 * Answers questions about an installed toolchain from the paths supplied by BuildSystemResources.
 * It checks those paths on disk, collecting the results under one root HTStatus, and builds
 * BinUtils and SetupManager objects from the resolved binutils and BSP paths.
 */
public class HighTecInstallation implements IHighTecInstallation {

	private final BuildSystemResources buildSystemResources;
	/**
	 * Left null by the properties-only constructor, so getBuildsystem returns null for instances
	 * built that way.
	 */
	private IHighTecBuildsystem buildsystem;

	public HighTecInstallation(BuildSystemResources buildSystemResources, IHighTecBuildsystem buildsystem) {
		this.buildSystemResources = buildSystemResources;
		this.buildsystem = buildsystem;
	}
	
	public HighTecInstallation(HTProperties properties) {
		this.buildSystemResources=new BuildSystemResources(properties);
	}

	@Override
	public boolean isPXROSInstalled() {
		// True only when the PXROS path, resolved with the true argument, exists on disk.
		File pxrosFile=new File(buildSystemResources.getPXROSPath(true));
		if (pxrosFile!=null && pxrosFile.exists()) {
			return true;
		} 
		return false;
	}
	
	@Override
	public HTStatus validateInstalledPaths() {
		// The home and include paths are required and report ERROR when missing; the two PXROS
		// paths are optional and only report WARNING. Each check becomes a child of the root
		// status.
		HTStatus status=HTStatus.createRootStatus("Validate ARM Installation");
		
		status.addChildren(checkFolderOrFile(buildSystemResources.getHomePath(),true, "Check ARM main installation"));
		status.addChildren(checkFolderOrFile(buildSystemResources.getIncludePath(true),true, "Check ARM include path installation"));
		
		status.addChildren(checkFolderOrFile(buildSystemResources.getPXROSPath(true),false, "Check PXROS installation"));
		status.addChildren(checkFolderOrFile(buildSystemResources.getPXROSIncludePath(true),false, "Check PXROS include path installation"));
		return status;
	}
	
	/**
	 * Three outcomes: missing and required gives ERROR, existing gives OK whether required or not,
	 * and missing but optional gives WARNING, for example an absent PXROS folder.
	 */
	private HTStatus checkFolderOrFile(String lib, boolean exitRequied, String message) {
		File libFile=new File(lib);
		if ((libFile==null || !libFile.exists()) && exitRequied) {
			return new HTStatus(IStatus.ERROR, "com.rt.hightec.framework.buildsystem", message + ": File/Folder not exist");
		}
		if (libFile!=null && libFile.exists()) {
			return HTStatus.ok();
		}
		return new HTStatus(IStatus.WARNING, "com.rt.hightec.framework.buildsystem", message + ": File/Folder not exist");
	}

	@Override
	public IBinUtils getBuinUtils() {
		// Builds a new BinUtils on every call from the current binutils path.
		return new BinUtils(buildSystemResources.getBinUtilPath(true));
	}

	@Override
	public SetupManager getSetupManager() {
		// Creates a new SetupManager on every call, rooted at the BSP directory and given the
		// config keys that a project setup needs.
		return new SetupManager(new File(buildSystemResources.getBspPath(true)), buildSystemResources.getNeededProjectSetupConfigKeys());
	}

	@Override
	public BuildSystemResources getBuildSystemResources() {
		return buildSystemResources;
	}

	public IHighTecBuildsystem getBuildsystem() {
		return buildsystem;
	}

}

package com.rt.hightec.framework.buildsystem.installation;

import com.rt.hightec.framework.buildsystem.installation.buildsystem.BuildSystemResources;
import com.rt.hightec.framework.buildsystem.installation.buildsystem.binutils.IBinUtils;
import com.rt.hightec.framework.buildsystem.installation.setup.SetupManager;
import com.rt.hightec.framework.common.core.system.HTStatus;

/**
 * Contract for a detected toolchain installation: whether PXROS is present, path validation as a
 * status tree, and access to binutils, setup management and the underlying resource paths.
 */
public interface IHighTecInstallation {
	boolean isPXROSInstalled();

	SetupManager getSetupManager();

	HTStatus validateInstalledPaths();

	IBinUtils getBuinUtils();

	BuildSystemResources getBuildSystemResources();
	
	

}

/*
 * Gives access to binutils tools under a settable root folder; getObjectDump throws
 * BinUtilsException if the tool cannot be provided.
 */
package com.rt.hightec.framework.buildsystem.installation.buildsystem.binutils;

import com.rt.hightec.framework.buildsystem.installation.buildsystem.binutils.objdump.iface.IBinUObjectDump;

public interface IBinUtils {

	public IBinUObjectDump getObjectDump() throws BinUtilsException;

	public String getBinUtilsRoot();
	
	public void setBinUtilsRoot(String binUtilsRoot);
	
	
}

package com.rt.hightec.framework.buildsystem.installation.buildsystem.binutils.core;

import com.rt.hightec.framework.buildsystem.installation.buildsystem.binutils.BinUtilsException;
import com.rt.hightec.framework.buildsystem.installation.buildsystem.binutils.IBinUtils;
import com.rt.hightec.framework.buildsystem.installation.buildsystem.binutils.objdump.BinUObjectDump;
import com.rt.hightec.framework.buildsystem.installation.buildsystem.binutils.objdump.iface.IBinUObjectDump;

import java.io.File;

public class BinUtils implements IBinUtils {

	public static final String NAME_OBJ_DUMP = "objdump";

	private String binUtilsRoot;

	public BinUtils(String binUtilsRoot) {
		this.binUtilsRoot = binUtilsRoot;
	}


	@Override
	public IBinUObjectDump getObjectDump() throws BinUtilsException {
		// The absolute path of the found file becomes the command that BinUObjectDump runs.
		return new BinUObjectDump(detectBinUtil(NAME_OBJ_DUMP).getAbsolutePath());
	}


	@Override
	public String getBinUtilsRoot() {
		return binUtilsRoot;
	}


	@Override
	public void setBinUtilsRoot(String binUtilsRoot) {
		this.binUtilsRoot = binUtilsRoot;
	}
	
	
	/**
	 * Returns the first direct entry of the current root folder whose name contains name, so "objdump"
	 * also matches a prefixed tool name. The order of listFiles is unspecified and subfolders are
	 * not searched.
	 */
	private File detectBinUtil(String name) throws BinUtilsException{
		
		File[] files = new File(binUtilsRoot).listFiles();
		// listFiles() returns null if the root folder does not exist
		if (files != null) {
			for( File file : files){
				if(file.getName().contains(name)){
					return file;
				}
			}
		}

		throw new BinUtilsException("The binuitl " + name + " couldn't be found in the search path " + binUtilsRoot,
				"Maybe there is no environment variable, which points to the home directory of the toolchain installation");
	}

}

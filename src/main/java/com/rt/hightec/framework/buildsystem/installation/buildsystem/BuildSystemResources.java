/*
 * Reads a build system installation's paths and settings from a property set and can resolve them
 * against the installation home. Each path getter passes a fixed key to getPath. With replaceHome
 * true, getPath swaps the home variable text for the value of the environment variable whose name
 * is stored under home.env.key. The two home keys work as a pair: home.env.key names the
 * environment variable, and home.env.var is the text that stands for it inside the stored paths.
 */
package com.rt.hightec.framework.buildsystem.installation.buildsystem;

import com.rt.hightec.framework.common.core.properties.HTProperties;

public class BuildSystemResources {
	public static final String PATH_KEY_HOME = "home.env.key";
	public static final String PATH_KEY_HOME_VAR = "home.env.var";
	public static final String PATH_KEY_BSP = "path.bsp";
	public static final String PATH_KEY_JTAG= "path.jtag";
	public static final String PATH_KEY_INCLUDE = "path.include";
	public static final String PATH_KEY_BINUTILS = "path.binutils";
	public static final String PATH_KEY_EXAMPLES = "path.examples";
	public static final String PATH_KEY_PXROS = "path.pxros";
	public static final String PATH_KEY_PXROS_INCLUDE = "path.pxros.include";
	public static final String NEEDED_PROJECT_SETUP_KEYS = "needed.project.setup.configuration.keys";


	/**
	 * Returns the entries stored under needed.project.setup.configuration.keys as an array, as
	 * built by getInfoArray.
	 */
	public String[] getNeededProjectSetupConfigKeys(){
		return buildSystemInfo.getInfoArray(NEEDED_PROJECT_SETUP_KEYS);
	}


	private final HTProperties buildSystemInfo;

	public BuildSystemResources(HTProperties buildSystemInfo) {
	  this.buildSystemInfo = buildSystemInfo;
	}

	public String getHomeEVKey(){
		return getPath(PATH_KEY_HOME,false);
	}

	public String getHomeEV(){
		return getPath(PATH_KEY_HOME_VAR,false);
	}

	/**
	 * Resolves the home variable text itself, so it yields the home folder when the environment
	 * variable is set and the unresolved text otherwise.
	 */
	public String getHomePath(){
		return getPath(PATH_KEY_HOME_VAR,true);
	}

	public String getBspPath(boolean replaceHome){
		return getPath(PATH_KEY_BSP,replaceHome);
	}

	public String getJTagPath(boolean replaceHome){
		return getPath(PATH_KEY_JTAG,replaceHome);
	}

	public String getIncludePath(boolean replaceHome){
		return getPath(PATH_KEY_INCLUDE,replaceHome);
	}

	public String getBinUtilPath(boolean replaceHome){
		return getPath(PATH_KEY_BINUTILS,replaceHome);
	}

	public String getExamplesPath(boolean replaceHome){
		return getPath(PATH_KEY_EXAMPLES,replaceHome);
	}

	public String getPXROSPath(boolean replaceHome){
		return getPath(PATH_KEY_PXROS,replaceHome);
	}

	public String getPXROSIncludePath(boolean replaceHome){
			return getPath(PATH_KEY_PXROS_INCLUDE,replaceHome);
	}

	private String getPath(String key,boolean replaceHome){
		String path = buildSystemInfo.getProperty(key);
		if(!replaceHome){
			return path;
		}
		// Every occurrence of the home.env.var text becomes the value of the environment variable
		// named by home.env.key. For example, "$T/bsp" with T set to "/opt/t" gives "/opt/t/bsp".
		// If that variable is unset, the path keeps the home variable text and names no existing file.
		String home = System.getenv(getHomeEVKey());
		if (home != null) {
			path = path.replace(getHomeEV(), home);
		}
		return path;
	}
}

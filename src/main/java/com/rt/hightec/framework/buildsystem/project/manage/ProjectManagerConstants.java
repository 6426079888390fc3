/*
 * String constants shared by the project manager: keys into per-option maps, and a configuration
 * name that stands for every configuration.
 */
package com.rt.hightec.framework.buildsystem.project.manage;

public class ProjectManagerConstants
{
	/**
	 * The manager's private setOption reads an option map's holder, option and config entries
	 * through these keys.
	 */
	public static final String MAP_KEY_HOLDER = "holder";
	public static final String MAP_KEY_OPTION = "option";
	public static final String MAP_KEY_ENUM = "enum";
	public static final String MAP_KEY_CONFIG = "config";
	public static final String MAP_KEY_OPTYPE = "optType";
	
	
	public static final String PRO_SETT_GLOBAL = "global";
	public static final String PRO_SETT_SPEC = "spec";
	
	/**
	 * Given as the configuration name, resetOptions and excludeFileFromBuild loop over every
	 * configuration instead of looking one up by name.
	 */
	public static final String ALL_CONFIGS = "ALL_CONFIGS";
}

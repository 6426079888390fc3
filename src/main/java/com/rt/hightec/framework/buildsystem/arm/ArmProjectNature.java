package com.rt.hightec.framework.buildsystem.arm;

import com.rt.hightec.framework.buildsystem.project.AbstractBuildsystemProjectNature;

/**
 * Project nature of the ARM build system, with the ids of its project type and of the
 * configurations new projects are cloned from.
 */
public class ArmProjectNature extends AbstractBuildsystemProjectNature {

	public static final String NATURE_ID = "com.rt.hightec.buildsystem.arm.project.nature";
	public static final String PROJECT_TYPE_ID = "com.rt.hightec.buildsystem.arm.projectType";
	public static final String EXECUTABLE_CONFIGURATION_ID = "com.rt.hightec.buildsystem.arm.configuration.executable";
	public static final String LIBRARY_CONFIGURATION_ID = "com.rt.hightec.buildsystem.arm.configuration.library";

	public ArmProjectNature() {
		super(NATURE_ID, PROJECT_TYPE_ID, EXECUTABLE_CONFIGURATION_ID, LIBRARY_CONFIGURATION_ID);
	}
}

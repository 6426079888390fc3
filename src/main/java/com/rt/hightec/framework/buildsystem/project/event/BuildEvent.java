package com.rt.hightec.framework.buildsystem.project.event;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IResource;

/**
 * Used to Notify the Build Events.
 *
 */
public class BuildEvent {
	/**
	 * The configuration, trigger, target and resource travel with the event so one listener can
	 * serve several triggers and targets.
	 */
	private final BUILD_EVENT buildEvent;
	private final BUILD_TRIGGER buildTrigger;
	private final BUILD_TARGET buildTarget;
	private final IResource buildResource;
	private final IConfiguration config;
	/**
	 * These names are looked for in the make arguments to choose the BUILD_TARGET.
	 */
	public static final String TARGET_PRE_BUILD = "pre-build";
	public static final String TARGET_POST_BUILD = "post-build";
	public static final String TARGET_MAIN_BUILD = "main-build";
	public static final String TARGET_CLEAN = "clean";
	public static final String TARGET_ALL = "all";

	/**
	 * Defines which built event is fired respectively notified.
	 */
	public static enum BUILD_EVENT {
		POST, PRE
	}

	/**
	 * Defines which built target is used.
	 */
	public static enum BUILD_TARGET {
		/**
		 * UNKNOWN is used for events from resource changes and for arguments naming none of the
		 * known targets.
		 */
		ALL, CLEAN, MAIN_AND_PRE_BUILD, POST_BUILD, UNKNOWN
	}

	/**
	 * Defines the build trigger.
	 */
	public static enum BUILD_TRIGGER {
		/**
		 * COMMANDLAUNCHER is sent around a make run, and INTERNAL around workspace pre- and
		 * post-build resource changes.
		 */
		COMMANDLAUNCHER, INTERNAL, //
		BUILD_ACTION, //
		REBUILD_ACTION
	}

	public BuildEvent(final BUILD_EVENT buildEvent, final BUILD_TRIGGER buildTrigger, final BUILD_TARGET buildTarget,
			final IConfiguration config, final IResource buildResource) {
		this.buildEvent = buildEvent;
		this.buildTrigger = buildTrigger;
		this.buildResource = buildResource;
		this.buildTarget = buildTarget;
		this.config = config;
	}

	/**
	 * Return the Build Event once of {@link #BUILD_EVENT}.
	 *
	 * @return
	 */
	public BUILD_EVENT getBuildEvent() {
		return buildEvent;
	}

	/**
	 * Returns the build trigger which is performed.
	 *
	 * @return
	 */
	public BUILD_TRIGGER getBuildTrigger() {
		return buildTrigger;
	}

	/**
	 * The build resource.
	 *
	 * @return
	 */
	public IResource getBuildResource() {
		return buildResource;
	}

	/**
	 * The type of build target.
	 *
	 * @return
	 */
	public BUILD_TARGET getBuildTarget() {
		return buildTarget;
	}

	public IConfiguration getConfig() {
		return config;
	}
}

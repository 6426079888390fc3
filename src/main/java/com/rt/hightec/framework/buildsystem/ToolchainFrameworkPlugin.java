/*
 * Bundle activator that keeps one static plugin instance, set in start and cleared in stop, so
 * other classes reach its services through getDefault. start creates the build event service and
 * the project converter service, registers two converter actions and the ARM build system, then
 * adds a rebuild trigger and the build event service to the workspace as resource change
 * listeners. The converter service is subscribed to PRE events of build and rebuild triggers, so
 * projects are converted before they are built. stop saves the active project state and removes
 * both workspace listeners. A list of build start/stop listeners is held here for build
 * transactions to notify.
 */
package com.rt.hightec.framework.buildsystem;

import com.rt.hightec.framework.buildsystem.action.IBuildStartStopListener;
import com.rt.hightec.framework.buildsystem.arm.ArmBuildsystem;
import com.rt.hightec.framework.buildsystem.extension.Prototypes;
import com.rt.hightec.framework.buildsystem.project.active.ActiveProjectService;
import com.rt.hightec.framework.buildsystem.project.converter.HighTecNatureConverter;
import com.rt.hightec.framework.buildsystem.project.converter.convert.ProjectConverterService;
import com.rt.hightec.framework.buildsystem.project.converter.newproject.NewBuildsystemVersionConverter;
import com.rt.hightec.framework.buildsystem.project.event.BuildEvent;
import com.rt.hightec.framework.buildsystem.project.event.BuildEventService;
import com.rt.hightec.framework.buildsystem.project.rebuild.RebuildInfo;
import com.rt.hightec.framework.buildsystem.project.rebuild.RebuildTrigger;
import com.rt.hightec.framework.common.core.Exception.ExceptionHandler;
import com.rt.hightec.framework.common.core.plugin.AbstractPlugin;
import com.rt.hightec.framework.common.core.properties.HTProperties;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.CProjectNature;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;
import org.osgi.framework.BundleContext;

public class ToolchainFrameworkPlugin extends AbstractPlugin {

	public static final String PLUGIN_ID = "com.rt.hightec.framework.buildsystem";

	/**
	 * Null before start and after stop; getDefault then returns null, and
	 * getQualifiedConfigFileName throws NullPointerException because it dereferences that result.
	 */
	private static ToolchainFrameworkPlugin plugin;

	private BuildEventService buildEventService;
	private ProjectConverterService projectConverterService;
	private RebuildTrigger rebuildTrigger;

	/**
	 * Plain ArrayList: listeners are notified in registration order, the same listener can be
	 * added twice, and remove drops only its first occurrence.
	 */
	private final List<IBuildStartStopListener> buildStartStopListener = new ArrayList<IBuildStartStopListener>();

	@Override
	public void start(final BundleContext context) throws Exception {
		super.start(context);

		// Published before the services are created, so getDefault already returns this instance
		// for the rest of start.
		ToolchainFrameworkPlugin.plugin = this;

		/* Handle project dependent actions */
		this.buildEventService = BuildEventService.createService();
		this.projectConverterService = ProjectConverterService.createProjectConverterService();
		this.projectConverterService.addConverterAction(new HighTecNatureConverter());
		this.projectConverterService.addConverterAction(new NewBuildsystemVersionConverter());
		ArmBuildsystem.register();

		// The rebuild trigger gets a single RebuildInfo, which pairs the UUR_LINKER prototype tool
		// with two strings.
		RebuildInfo[] rebuildInfo = new RebuildInfo[] { 
				new RebuildInfo(Prototypes.PrototypTool.UUR_LINKER, new String[] {"ld", "x"})
		};
		
		this.rebuildTrigger = new RebuildTrigger(rebuildInfo);
		// Added without an event mask, so it receives the workspace's default resource change
		// event types.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this.rebuildTrigger);

		// This listener receives only PRE_BUILD and POST_BUILD events.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this.buildEventService, IResourceChangeEvent.PRE_BUILD | IResourceChangeEvent.POST_BUILD);
		// The converter runs on the PRE event of build and rebuild triggers only; a plain clean,
		// which sends no trigger, does not reach it.
		this.buildEventService.addBuildListener(new BuildEvent.BUILD_TRIGGER[] { BuildEvent.BUILD_TRIGGER.BUILD_ACTION, BuildEvent.BUILD_TRIGGER.REBUILD_ACTION },
				new BuildEvent.BUILD_EVENT[] { BuildEvent.BUILD_EVENT.PRE }, this.projectConverterService);
	}

	@Override
	public void stop(final BundleContext context) throws Exception {
		// The active project state is saved while the workspace listeners are still registered.
		ActiveProjectService.getInstance().saveState();

		// The workspace listeners added by start go with the stopped plugin.
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this.rebuildTrigger);
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this.buildEventService);
		ToolchainFrameworkPlugin.plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared plugin instance
	 * 
	 * @return the shared plugin instance
	 */
	public static ToolchainFrameworkPlugin getDefault() {
		return ToolchainFrameworkPlugin.plugin;
	}

	protected ClassLoader getClassLoader() {
		return ToolchainFrameworkPlugin.class.getClassLoader();
	}

	protected String getPluginID() {
		return ToolchainFrameworkPlugin.PLUGIN_ID;
	}

	/**
	 * Both parts come from the plugin configuration. Example: with target config id "t", target
	 * config name "N" and name "Foo", the qualifier is "t.foo" and the local name is "NFOO".
	 */
	public static QualifiedName getQualifiedConfigFileName(final String name) {
		final HTProperties pluginConfiguration = ToolchainFrameworkPlugin.getDefault().getPluginConfiguration();

		final String qualifier = new StringBuilder(String.valueOf(pluginConfiguration.getProperty("static.targetconfig.id"))).append(".").append(name.toLowerCase())
				.toString();
		final String localName = new StringBuilder(String.valueOf(pluginConfiguration.getProperty("static.targetconfig.name"))).append(name.toUpperCase()).toString();

		return new QualifiedName(qualifier, localName);
	}

	/**
	 * A CoreException is passed to ExceptionHandler and not rethrown, so callers cannot tell from
	 * the return whether the nature was added; no progress monitor is passed.
	 */
	public static void addProjectNature(final IProject project, final String natureId) {
		try {
			CProjectNature.addNature(project, natureId, null);
		} catch (final CoreException e) {
			ExceptionHandler.handle(e);
		}
	}

	public BuildEventService getBuildEventService() {
		return this.buildEventService;
	}

	public ProjectConverterService getProjectConverterService() {
		return this.projectConverterService;
	}

	public void addStartStopListener(final IBuildStartStopListener listener) {
		this.buildStartStopListener.add(listener);
	}

	public void removeStartStopListener(final IBuildStartStopListener listener) {
		this.buildStartStopListener.remove(listener);
	}

	/**
	 * Returns the list itself, not a copy; AbstractBuildTransaction iterates it directly for its
	 * start and finish notifications.
	 */
	public List<IBuildStartStopListener> getBuildStartStopListener() {
		return this.buildStartStopListener;
	}

}

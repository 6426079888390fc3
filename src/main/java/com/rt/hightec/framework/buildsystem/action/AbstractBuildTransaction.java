/*
 * Transaction that builds a fixed array of projects using one of three build types. The
 * constructor creates a clean, a full and an incremental BuildAction over the same projects, and
 * getActions picks clean only, clean then full, or incremental only. doBeforeTransaction calls
 * startBuild on every registered start/stop listener and doAfterTransaction calls finishBuild; a
 * BuildAction that stops early also calls notifyFinished itself. For each project, an action sends
 * a PRE build event, builds, sends a POST event, and gathers every result in one root status.
 */
package com.rt.hightec.framework.buildsystem.action;

import com.rt.hightec.framework.buildsystem.ToolchainFrameworkPlugin;
import com.rt.hightec.framework.buildsystem.project.event.BuildEvent;
import com.rt.hightec.framework.buildsystem.project.event.BuildEventService;
import com.rt.hightec.framework.common.core.Exception.ExceptionHandler;
import com.rt.hightec.framework.common.core.properties.HTProperties;
import com.rt.hightec.framework.common.core.system.HTStatus;
import com.rt.hightec.framework.common.core.transaction.AbstractAction;
import com.rt.hightec.framework.common.core.transaction.AbstractTransaction;
import com.rt.hightec.framework.common.core.ui.UI;
import com.rt.hightec.framework.common.core.ui.dialog.HTStatusDialog;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.SubProgressMonitor;

public class AbstractBuildTransaction extends AbstractTransaction {

	private final IProject[] projects;
	private final AbstractAction cleanAction;
	private final AbstractAction fullBuildAction;
	private final AbstractAction incrementalBuildAction;
	protected HTProperties languageProperties;
	private final BuildType buildType;
	private final String title;

	public AbstractBuildTransaction(final String title, final IProject[] projects, final BuildType buildType) {
		this.title = title;
		this.buildType = buildType;
		this.projects = projects;
		// Needs the plugin to be started, since getDefault is dereferenced here.
		this.languageProperties = ToolchainFrameworkPlugin.getDefault().getLanguageProperties();
		// Action ids 2 to 4 are used here; AbstractBuildUIAction gives its save-all action id 1.
		this.cleanAction = new BuildAction(this.languageProperties.getProperty("action.project.build.clean"), 2, this.projects, IncrementalProjectBuilder.CLEAN_BUILD);
		this.fullBuildAction = new BuildAction(this.languageProperties.getProperty("action.project.build.full"), 3, this.projects, IncrementalProjectBuilder.FULL_BUILD);
		this.incrementalBuildAction = new BuildAction(this.languageProperties.getProperty("action.project.build.incremental"), 4, this.projects,
				IncrementalProjectBuilder.INCREMENTAL_BUILD);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.rt.hightec.framework.common.core.transaction.AbstractTransaction#getActions()
	 */
	@Override
	public AbstractAction[] getActions() {
		switch (this.buildType) {
		case CLEAN:
			return new AbstractAction[] { this.cleanAction };

		case REBUILD:
			// A rebuild runs the clean action and then the full build action over the same
			// projects.
			return new AbstractAction[] { this.cleanAction, this.fullBuildAction };

		case INCREMENTAL:
			return new AbstractAction[] { this.incrementalBuildAction };

		default:
			break;
		}
		// All three BuildType constants are handled above, so this empty array is only a fallback.
		return new AbstractAction[0];
	}

	public String getTitle() {
		return this.title;
	}

	protected HTStatus doBeforeTransaction(final IProgressMonitor monitor) {

		for (final IBuildStartStopListener listener : ToolchainFrameworkPlugin.getDefault().getBuildStartStopListener()) {
			listener.startBuild(this.projects);
		}

		return HTStatus.ok();
	}

	protected HTStatus doAfterTransaction(final IProgressMonitor monitor) {
		return notifyFinished();
	}

	public HTStatus notifyFinished() {
		for (final IBuildStartStopListener listener : ToolchainFrameworkPlugin.getDefault().getBuildStartStopListener()) {
			listener.finishBuild(this.projects);
		}

		return HTStatus.ok();
	}

	public class BuildAction extends AbstractAction {

		private final IProject[] projects;
		private final int rawBuildType;

		public BuildAction(final String title, final int id, final IProject[] projects, final int rawBuildType) {
			super(title, id);
			this.projects = projects;
			this.rawBuildType = rawBuildType;
		}

		public int getNeededTicks() {
			// Two ticks per project (its build and the step after it) plus one. Example: 3 projects
			// need 7 ticks.
			return this.projects.length * 2 + 1;
		}

		public HTStatus execute(final IProgressMonitor monitor) {

			final HTStatus status = HTStatus.createRootStatus(getTitle());

			try {
				for (final IProject project : this.projects) {
					final BuildEventService buildEventService = ToolchainFrameworkPlugin.getDefault().getBuildEventService();

					// The trigger depends on the transaction's type, not the action's. The clean
					// step of a rebuild therefore reports REBUILD_ACTION, while a plain clean
					// transaction passes a null trigger.
					BuildEvent.BUILD_TRIGGER trigger = null;
					switch (AbstractBuildTransaction.this.buildType) {
					case REBUILD:
						trigger = BuildEvent.BUILD_TRIGGER.REBUILD_ACTION;
						break;
					case INCREMENTAL:
						trigger = BuildEvent.BUILD_TRIGGER.BUILD_ACTION;
						break;
					default:
						break;
					}

					// The target depends on the action's raw kind: CLEAN for the clean action, ALL
					// for both full and incremental builds.
					BuildEvent.BUILD_TARGET target;
					if (this.rawBuildType == IncrementalProjectBuilder.CLEAN_BUILD) {
						target = BuildEvent.BUILD_TARGET.CLEAN;
					} else {
						target = BuildEvent.BUILD_TARGET.ALL;
					}

					// The PRE event is sent before the severity check, so statuses returned by PRE
					// listeners such as the converter service can stop the build of this project.
					status.addChildren(buildEventService.notifyBuildEvent(trigger, BuildEvent.BUILD_EVENT.PRE, target, project, monitor));

					// The status is shared by all projects. Once any project exceeds WARNING, no
					// later project is built.
					if (!status.isSeverityBiggerAs(IStatus.WARNING)) {
						project.build(this.rawBuildType, new SubProgressMonitor(monitor, 1));
						monitor.worked(1);

						// The POST event is sent only for a project that was actually built.
						status.addChildren(buildEventService.notifyBuildEvent(trigger, BuildEvent.BUILD_EVENT.POST, target, project, monitor));
					}

					// Checked after each project. Example: for projects A, B and C with an error
					// raised on B, C is never built; listeners are told the build finished, the
					// dialog opens, and the action returns.
					if (status.isSeverityBiggerAs(IStatus.WARNING)) {
						AbstractBuildTransaction.this.notifyFinished();

						// Build has produced errors so show them
						UI.openDialog(new HTStatusDialog(UI.getShell(), status.makeFlatTree(), IStatus.INFO));
						return status;
					}
				}
			} catch (final Exception e) {
				// Any exception ends the loop over projects. Listeners are notified and the
				// partial status is returned with the error, so the transaction stops too.
				AbstractBuildTransaction.this.notifyFinished();
				ExceptionHandler.handle(e);
				status.addChildren(new HTStatus(ToolchainFrameworkPlugin.PLUGIN_ID, e));
			}

			return status;
		}
	}

	/**
	 * Package-private, so only classes in this package, such as the UI action subclasses, can name
	 * a build type.
	 */
	enum BuildType {
		CLEAN, REBUILD, INCREMENTAL;
	}

}

package com.rt.hightec.framework.common.core.transaction;

import com.rt.hightec.framework.common.core.system.HTStatus;
import com.rt.hightec.framework.common.core.ui.UI;

import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;

/**
 * A sequence of actions run as one unit: doBeforeTransaction, the actions in the order of their
 * ids, then doAfterTransaction. A cancelled monitor or an action ending worse than WARNING stops
 * the sequence, and doAfterTransaction then does not run.
 */
public abstract class AbstractTransaction {

	/**
	 * How a transaction runs: DEFAULT in the calling thread, JOB as a background job,
	 * DISPLAY_SYNC synchronously in the display thread, WORKSPACE_MODIFY and WORKSPACE_OPERATION as
	 * one workspace operation in the calling thread.
	 */
	public enum TransactionType {
		DEFAULT, JOB, DISPLAY_SYNC, WORKSPACE_MODIFY, WORKSPACE_OPERATION
	}

	public abstract AbstractAction[] getActions();

	public String getTitle() {
		return getClass().getSimpleName();
	}

	protected HTStatus doBeforeTransaction(final IProgressMonitor monitor) {
		return HTStatus.ok();
	}

	protected HTStatus doAfterTransaction(final IProgressMonitor monitor) {
		return HTStatus.ok();
	}

	/**
	 * Runs the transaction and returns its status, a tree titled like the transaction. A JOB is only
	 * scheduled and null is returned; the status is the job's result.
	 */
	public HTStatus run(final TransactionType type) {
		final HTStatus[] result = new HTStatus[1];
		switch (type) {
		case JOB:
			final Job job = new Job(String.valueOf(getTitle())) {
				@Override
				protected IStatus run(final IProgressMonitor monitor) {
					return execute(monitor);
				}
			};
			job.setUser(true);
			job.schedule();
			return null;

		case DISPLAY_SYNC:
			UI.getDisplay().syncExec(() -> result[0] = execute(new NullProgressMonitor()));
			return result[0];

		case WORKSPACE_MODIFY:
		case WORKSPACE_OPERATION:
			try {
				ResourcesPlugin.getWorkspace().run(monitor -> result[0] = execute(monitor), new NullProgressMonitor());
			} catch (final CoreException e) {
				return new HTStatus(e.getStatus());
			}
			return result[0];

		default:
			return execute(new NullProgressMonitor());
		}
	}

	private HTStatus execute(final IProgressMonitor monitor) {
		final AbstractAction[] actions = getActions().clone();
		Arrays.sort(actions, Comparator.comparingInt(AbstractAction::getOrder));
		int ticks = 0;
		for (final AbstractAction action : actions) {
			ticks += action.getNeededTicks();
		}

		final HTStatus status = HTStatus.createRootStatus(getTitle());
		monitor.beginTask(String.valueOf(getTitle()), ticks);
		try {
			status.addChildren(doBeforeTransaction(monitor));
			for (final AbstractAction action : actions) {
				if (monitor.isCanceled()) {
					status.addChildren(HTStatus.cancel());
				}
				if (status.isSeverityBiggerAs(IStatus.WARNING)) {
					return status;
				}
				final IProgressMonitor actionMonitor = new SubProgressMonitor(monitor, action.getNeededTicks());
				actionMonitor.beginTask(action.getTitle(), action.getNeededTicks());
				status.addChildren(action.execute(actionMonitor));
				actionMonitor.done();
			}
			if (!status.isSeverityBiggerAs(IStatus.WARNING)) {
				status.addChildren(doAfterTransaction(monitor));
			}
			return status;
		} finally {
			monitor.done();
		}
	}
}

package com.rt.hightec.framework.common.core.transaction;

import com.rt.hightec.framework.common.core.system.HTStatus;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * One step of a transaction. Transactions run their actions in ascending order of the id given
 * here; actions with equal ids keep their order.
 */
public abstract class AbstractAction {

	private final String title;
	private final int order;

	public AbstractAction(final String title, final int order) {
		this.title = title;
		this.order = order;
	}

	/**
	 * Runs the action. The monitor is already begun with {@link #getNeededTicks()} ticks.
	 */
	protected abstract HTStatus execute(IProgressMonitor monitor);

	public int getNeededTicks() {
		return 1;
	}

	public String getTitle() {
		return this.title;
	}

	int getOrder() {
		return this.order;
	}
}

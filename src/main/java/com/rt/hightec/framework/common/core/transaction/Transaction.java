package com.rt.hightec.framework.common.core.transaction;

import com.rt.hightec.framework.common.core.system.HTStatus;

/**
 * A transaction of given actions.
 */
public class Transaction extends AbstractTransaction {

	private final String title;
	private final AbstractAction[] actions;

	private Transaction(final String title, final AbstractAction... actions) {
		this.title = title;
		this.actions = actions;
	}

	/**
	 * Runs the action as a transaction titled title and returns the transaction's status (null for
	 * a JOB, see {@link AbstractTransaction#run(TransactionType)}).
	 */
	public static HTStatus executeSingleAction(final AbstractAction action, final TransactionType type, final String title) {
		return new Transaction(title, action).run(type);
	}

	@Override
	public AbstractAction[] getActions() {
		return this.actions;
	}

	@Override
	public String getTitle() {
		return this.title;
	}
}

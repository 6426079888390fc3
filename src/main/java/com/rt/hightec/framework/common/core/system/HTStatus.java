package com.rt.hightec.framework.common.core.system;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;

/**
 * A status tree. Its severity is the worst (highest {@link IStatus} severity, cancel included) of
 * its own and all its children's, so a root status is OK until a worse child is added.
 */
public class HTStatus implements IStatus {

	private static final String PLUGIN_ID = "com.rt.hightec.framework.common";

	private final int severity;
	private final String pluginId;
	private final String message;
	private final String title;
	private final Throwable exception;
	private final int code;
	private final List<HTStatus> children = new ArrayList<>();

	public HTStatus(final int severity, final String pluginId, final String message) {
		this(severity, pluginId, message, null, null, 0);
	}

	/**
	 * An error status with the message of the exception.
	 */
	public HTStatus(final String pluginId, final Throwable e) {
		this(ERROR, pluginId, e.getMessage() != null ? e.getMessage() : e.toString(), null, e, 0);
	}

	/**
	 * A copy of the status and its children.
	 */
	public HTStatus(final IStatus status) {
		this(status.getSeverity(), status.getPlugin(), status.getMessage(), null, status.getException(), status.getCode());
		for (final IStatus child : status.getChildren()) {
			this.children.add(new HTStatus(child));
		}
	}

	private HTStatus(final int severity, final String pluginId, final String message, final String title, final Throwable exception, final int code) {
		this.severity = severity;
		this.pluginId = pluginId;
		this.message = message;
		this.title = title;
		this.exception = exception;
		this.code = code;
	}

	public static HTStatus ok() {
		return new HTStatus(OK, PLUGIN_ID, "OK");
	}

	public static HTStatus cancel() {
		return new HTStatus(CANCEL, PLUGIN_ID, "Cancelled");
	}

	public static HTStatus error(final String title, final String message, final String pluginId) {
		return new HTStatus(ERROR, pluginId, message, title, null, 0);
	}

	public static HTStatus createRootStatus(final String title) {
		return createRootStatus(title, null);
	}

	public static HTStatus createRootStatus(final String title, final String message) {
		return new HTStatus(OK, PLUGIN_ID, message, title, null, 0);
	}

	public HTStatus addChildren(final HTStatus child) {
		this.children.add(child);
		return this;
	}

	public boolean isSeverityBiggerAs(final int severity) {
		return getSeverity() > severity;
	}

	public boolean isCancel() {
		return getSeverity() == CANCEL;
	}

	/**
	 * A root with the same title that holds all statuses without children of this tree, in order.
	 */
	public HTStatus makeFlatTree() {
		final HTStatus flat = new HTStatus(OK, this.pluginId, this.message, this.title, null, this.code);
		collectLeaves(flat.children);
		return flat;
	}

	private void collectLeaves(final List<HTStatus> leaves) {
		for (final HTStatus child : this.children) {
			if (child.children.isEmpty()) {
				leaves.add(child);
			} else {
				child.collectLeaves(leaves);
			}
		}
	}

	public String getTitle() {
		return this.title != null ? this.title : getMessage();
	}

	@Override
	public int getSeverity() {
		int worst = this.severity;
		for (final HTStatus child : this.children) {
			worst = Math.max(worst, child.getSeverity());
		}
		return worst;
	}

	/**
	 * The given message; without one, the title followed by the messages of the problems below,
	 * one a line.
	 */
	@Override
	public String getMessage() {
		if (this.message != null) {
			return this.message;
		}
		final StringBuilder text = new StringBuilder(String.valueOf(this.title));
		for (final HTStatus leaf : makeFlatTree().children) {
			if (!leaf.isOK()) {
				text.append(System.lineSeparator()).append(leaf.getMessage());
			}
		}
		return text.toString();
	}

	@Override
	public IStatus[] getChildren() {
		return this.children.toArray(new IStatus[this.children.size()]);
	}

	@Override
	public int getCode() {
		return this.code;
	}

	@Override
	public Throwable getException() {
		return this.exception;
	}

	@Override
	public String getPlugin() {
		return this.pluginId;
	}

	@Override
	public boolean isMultiStatus() {
		return !this.children.isEmpty();
	}

	@Override
	public boolean isOK() {
		return getSeverity() == OK;
	}

	@Override
	public boolean matches(final int severityMask) {
		return (getSeverity() & severityMask) != 0;
	}
}

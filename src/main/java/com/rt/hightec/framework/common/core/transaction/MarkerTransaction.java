/*
 * Turns one marker creation into a transaction with a single action, so it can run in any
 * TransactionType, e.g. as a workspace operation. The action reads the fields and attributes when
 * it executes, not when getActions builds it, and a CoreException from creating the marker or
 * setting its attributes becomes the returned status.
 */
package com.rt.hightec.framework.common.core.transaction;

import com.rt.hightec.framework.common.core.system.HTStatus;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Creates one marker of a type with message, severity and further attributes on a resource.
 */
public class MarkerTransaction extends AbstractTransaction {

	private final IResource resource;
	private final String markerType;
	private final String message;
	private final int severity;
	/**
	 * Insertion-ordered, and a second put of the same attribute replaces its value. The entries
	 * are written after message and severity, so a put under either of those keys replaces them.
	 */
	private final Map<String, Object> attributes = new LinkedHashMap<>();

	public MarkerTransaction(final IResource resource, final String markerType, final String message, final int severity) {
		this.resource = resource;
		this.markerType = markerType;
		this.message = message;
		this.severity = severity;
	}

	public void put(final String attribute, final int value) {
		this.attributes.put(attribute, Integer.valueOf(value));
	}

	@Override
	public String getTitle() {
		return "Create marker " + this.markerType;
	}

	@Override
	public AbstractAction[] getActions() {
		return new AbstractAction[] { new AbstractAction(getTitle(), 0) {
			@Override
			protected HTStatus execute(final IProgressMonitor monitor) {
				try {
					final IMarker marker = MarkerTransaction.this.resource.createMarker(MarkerTransaction.this.markerType);
					marker.setAttribute(IMarker.MESSAGE, MarkerTransaction.this.message);
					marker.setAttribute(IMarker.SEVERITY, MarkerTransaction.this.severity);
					for (final Map.Entry<String, Object> attribute : MarkerTransaction.this.attributes.entrySet()) {
						marker.setAttribute(attribute.getKey(), attribute.getValue());
					}
					return HTStatus.ok();
				} catch (final CoreException e) {
					return new HTStatus(e.getStatus());
				}
			}
		} };
	}
}

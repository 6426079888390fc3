package com.rt.hightec.framework.common.core.ui;

/**
 * Two controls side by side in a grid row, e.g. a label and its combo.
 */
public class GUICouple<L, R> {

	private final HighTecControl<L> leftSite;
	private final HighTecControl<R> rightSite;

	GUICouple(final HighTecControl<L> leftSite, final HighTecControl<R> rightSite) {
		this.leftSite = leftSite;
		this.rightSite = rightSite;
	}

	public HighTecControl<R> getRightSite() {
		return this.rightSite;
	}
}

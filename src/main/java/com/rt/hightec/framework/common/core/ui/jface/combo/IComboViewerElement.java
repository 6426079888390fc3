package com.rt.hightec.framework.common.core.ui.jface.combo;

/**
 * An element of a {@link HTComboViewer}.
 */
public interface IComboViewerElement {

	/**
	 * The text shown in the combo.
	 */
	String getComboName();
}

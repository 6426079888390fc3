// Stand-in for Eclipse's workbench: kept as a marker interface; no caller uses Show In.
package org.eclipse.ui.part;

public interface IShowInTarget {
}

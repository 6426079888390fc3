// Stand-in for Eclipse's workbench: kept as a marker interface; no caller asks a part for its saveables.
package org.eclipse.ui;

public interface ISaveablesSource {
}

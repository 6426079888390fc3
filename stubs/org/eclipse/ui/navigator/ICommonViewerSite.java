// Stand-in for Eclipse's Common Navigator: the site of a common viewer.
package org.eclipse.ui.navigator;

public interface ICommonViewerSite {
}

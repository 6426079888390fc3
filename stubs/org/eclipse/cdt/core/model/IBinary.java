// Stand-in for CDT: a binary (object, executable, archive) of the C model.
package org.eclipse.cdt.core.model;

public interface IBinary extends ICElement {
}

// Stand-in for CDT: an option of a tool or tool-chain.
package org.eclipse.cdt.managedbuilder.core;

public interface IOption extends IBuildObject {
	// basic value types
	int BOOLEAN = 0;
	int ENUMERATED = 1;
	int STRING = 2;
	int STRING_LIST = 3;
	// value types that are string lists
	int INCLUDE_PATH = 4;
	int PREPROCESSOR_SYMBOLS = 5;
	int LIBRARIES = 6;
	int LIBRARY_PATHS = 7;
	int LIBRARY_FILES = 8;

	IOption getSuperClass();

	IBuildObject getParent();

	String getContextId();

	String getCommand() throws BuildException;

	int getBasicValueType() throws BuildException;

	int getValueType() throws BuildException;

	/** The names of the entries of an enumerated option. */
	String[] getApplicableValues() throws BuildException;

	/** The command of an entry given by name or id ("" when none). */
	String getEnumCommand(String entry) throws BuildException;

	/** The id of an entry given by name or id. */
	String getEnumeratedId(String entry) throws BuildException;

	/** The id of the selected entry. */
	String getSelectedEnum() throws BuildException;

	/** The value of a string option, or the selected entry id of an enumerated one. */
	String getStringValue() throws BuildException;

	boolean getBooleanValue() throws BuildException;

	String[] getBasicStringListValue() throws BuildException;

	String[] getIncludePaths() throws BuildException;

	/** String, Boolean, or ArrayList&lt;String&gt; for the list types. */
	Object getValue();
}

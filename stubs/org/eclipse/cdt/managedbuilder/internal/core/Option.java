// Stand-in for CDT: an option; its value, type, command and enumerated entries are inherited through the superclass
// chain until set on the option itself.
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Option extends BuildObject implements IOption {
	/** valueType names, indexed by the IOption constants. */
	private static final List<String> TYPES = Arrays.asList("boolean", "enumerated", "string", "stringList",
			"includePath", "definedSymbols", "libs", "libPaths", "libFiles");

	private String text; // string, boolean or selected entry id
	private List<String> list; // list values
	private final List<String[]> entries = new ArrayList<>(); // {id, name, command, isDefault}

	Option(Element e, IBuildObject parent) {
		super(e, parent);
		text = attrs.containsKey("value") ? attrs.remove("value") : attrs.remove("defaultValue");
		for (Element c : children(e, "listOptionValue")) {
			if (list == null) {
				list = new ArrayList<>();
			}
			list.add(c.getAttribute("value"));
		}
		for (Element c : children(e, "enumeratedOptionValue")) {
			entries.add(new String[] { c.getAttribute("id"), c.getAttribute("name"), c.getAttribute("command"),
					c.getAttribute("isDefault") });
		}
	}

	/** A local copy in holder, made when a value is set there. */
	Option(Option sup, IBuildObject holder) {
		super(sup, null, holder);
	}

	private Option supOption() {
		return (Option) sup();
	}

	@Override
	public IOption getSuperClass() {
		return supOption();
	}

	@Override
	public IBuildObject getParent() {
		return parent;
	}

	@Override
	public String getContextId() {
		return attr("contextId", "");
	}

	@Override
	public String getCommand() {
		return attr("command", "");
	}

	@Override
	public int getValueType() {
		int t = TYPES.indexOf(attr("valueType"));
		return t < 0 ? STRING : t;
	}

	@Override
	public int getBasicValueType() {
		return Math.min(getValueType(), STRING_LIST);
	}

	private List<String[]> entries() {
		return entries.isEmpty() && supOption() != null ? supOption().entries() : entries;
	}

	/** The entry with that id or name, or null. */
	private String[] entry(String idOrName) {
		for (String[] e : entries()) {
			if (e[0].equals(idOrName) || e[1].equals(idOrName)) {
				return e;
			}
		}
		return null;
	}

	@Override
	public String[] getApplicableValues() {
		return entries().stream().map(e -> e[1].isEmpty() ? e[0] : e[1]).toArray(String[]::new);
	}

	@Override
	public String getEnumCommand(String idOrName) {
		String[] e = entry(idOrName);
		return e == null ? "" : e[2];
	}

	@Override
	public String getEnumeratedId(String idOrName) {
		String[] e = entry(idOrName);
		return e == null ? null : e[0];
	}

	private String text() {
		return text != null || supOption() == null ? text : supOption().text();
	}

	private List<String> list() {
		return list != null || supOption() == null ? list : supOption().list();
	}

	@Override
	public String getSelectedEnum() {
		if (text() != null || entries().isEmpty()) {
			return text();
		}
		for (String[] e : entries()) {
			if ("true".equals(e[3])) {
				return e[0];
			}
		}
		return entries().get(0)[0];
	}

	@Override
	public String getStringValue() {
		// Returns a value for every option type, whereas CDT's getStringValue throws
		// BuildException unless the option is a string or enumerated one.
		if (getValueType() == ENUMERATED) {
			return getSelectedEnum();
		}
		return text() == null ? "" : text();
	}

	@Override
	public boolean getBooleanValue() {
		// Parses the text whatever the option type, whereas CDT's getBooleanValue throws
		// BuildException for an option that is not boolean.
		return Boolean.parseBoolean(text());
	}

	@Override
	public String[] getBasicStringListValue() {
		// Gives an empty array for an option that is not a list, where CDT throws BuildException
		// instead.
		return list() == null ? new String[0] : list().toArray(new String[0]);
	}

	@Override
	public String[] getIncludePaths() {
		// Returns the values of any list option, while CDT throws BuildException unless the option
		// holds include paths.
		return getBasicStringListValue();
	}

	@Override
	public Object getValue() {
		switch (getBasicValueType()) {
		case BOOLEAN:
			return getBooleanValue();
		case STRING_LIST:
			return new ArrayList<>(Arrays.asList(getBasicStringListValue()));
		default:
			return getStringValue();
		}
	}

	/** Sets a String, Boolean or String[] value; an enumerated value may be an entry id or name. */
	public Option set(Object value) {
		if (value instanceof String[]) {
			list = new ArrayList<>(Arrays.asList((String[]) value));
		} else if (getValueType() == ENUMERATED && entry((String) value) != null) {
			text = entry((String) value)[0];
		} else {
			text = String.valueOf(value);
		}
		return this;
	}

	/** The words this option puts on a command line. */
	public List<String> emit() {
		List<String> out = new ArrayList<>();
		String cmd = getCommand();
		switch (getBasicValueType()) {
		case BOOLEAN:
			if (getBooleanValue() && !cmd.isEmpty()) {
				out.add(cmd);
			}
			break;
		case ENUMERATED:
			String c = getEnumCommand(getSelectedEnum());
			if (!c.isEmpty()) {
				out.add(c);
			}
			break;
		case STRING:
			if (!getStringValue().isEmpty()) {
				out.add(cmd + getStringValue());
			}
			break;
		default:
			for (String v : getBasicStringListValue()) {
				out.add(cmd + v);
			}
		}
		return out;
	}

	Element write(Document d) {
		Element e = write(d, "option");
		if (text != null) {
			e.setAttribute("value", text);
		}
		if (list != null) {
			for (String v : list) {
				Element c = d.createElement("listOptionValue");
				c.setAttribute("value", v);
				e.appendChild(c);
			}
		}
		return e;
	}
}

// Stand-in for Eclipse's workbench: a memento read from an XML document (DOM).
package org.eclipse.ui;

import java.io.*;
import java.util.*;
import javax.xml.parsers.*;
import org.w3c.dom.*;
import org.xml.sax.*;

public final class XMLMemento implements IMemento {
	private final Element element;

	private XMLMemento(Element element) {
		this.element = element;
	}

	/** Parses the whole document and returns its root element; malformed XML throws WorkbenchException. */
	public static XMLMemento createReadRoot(Reader reader) throws WorkbenchException {
		try {
			return new XMLMemento(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(reader))
					.getDocumentElement());
		} catch (SAXException | IOException | ParserConfigurationException e) {
			throw new WorkbenchException("Could not read the XML document: " + e.getMessage(), e);
		}
	}

	public IMemento getChild(String type) {
		IMemento[] children = getChildren(type);
		return children.length == 0 ? null : children[0];
	}

	public IMemento[] getChildren(String type) {
		List<IMemento> result = new ArrayList<>();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && n.getNodeName().equals(type)) {
				result.add(new XMLMemento((Element) n));
			}
		}
		return result.toArray(new IMemento[0]);
	}

	public String getString(String key) {
		return element.hasAttribute(key) ? element.getAttribute(key) : null;
	}
}

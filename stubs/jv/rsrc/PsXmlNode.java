// Stand-in for the jv.* viewer library, written for this project: an XML element with its
// attributes, text content and child elements.
package jv.rsrc;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class PsXmlNode {

	private String m_name;
	private String m_content;
	private Map<String, String> m_attributes = new LinkedHashMap<String, String>();
	private Vector<PsXmlNode> m_children = new Vector<PsXmlNode>();

	public PsXmlNode(String name) {
		m_name = name;
	}

	public String getName() {
		return m_name;
	}

	public PsXmlNode addChild(String name) {
		PsXmlNode child = new PsXmlNode(name);
		m_children.addElement(child);
		return child;
	}

	public PsXmlNode addChild(String name, String content) {
		PsXmlNode child = addChild(name);
		child.setContent(content);
		return child;
	}

	public PsXmlNode[] getChildren() {
		return m_children.toArray(new PsXmlNode[0]);
	}

	public void addAttribute(String name, String value) {
		m_attributes.put(name, value);
	}

	/** The attribute's value, or null when it is absent. */
	public String getAttribute(String name) {
		return m_attributes.get(name);
	}

	public Map<String, String> getAttributes() {
		return m_attributes;
	}

	public void setContent(String content) {
		m_content = content;
	}

	public String getContent() {
		return m_content;
	}
}

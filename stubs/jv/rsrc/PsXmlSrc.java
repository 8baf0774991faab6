// Stand-in for the jv.* viewer library, written for this project: an XML tree, its text form, and
// look-ups of nodes and numbers in it.
package jv.rsrc;

import java.util.Map;
import java.util.Vector;

public class PsXmlSrc {

	private PsXmlNode m_root;

	public PsXmlNode getRootNode() {
		return m_root;
	}

	public void setRootNode(PsXmlNode root) {
		m_root = root;
	}

	/** The tree as indented XML text. */
	public static String write(PsXmlSrc src) {
		StringBuilder text = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		if (src.getRootNode() != null)
			write(src.getRootNode(), "", text);
		return text.toString();
	}

	private static void write(PsXmlNode node, String indent, StringBuilder text) {
		text.append(indent).append('<').append(node.getName());
		for (Map.Entry<String, String> a : node.getAttributes().entrySet())
			text.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
		PsXmlNode[] children = node.getChildren();
		if (children.length == 0 && node.getContent() == null) {
			text.append("/>\n");
			return;
		}
		text.append('>');
		if (node.getContent() != null)
			text.append(escape(node.getContent()));
		if (children.length > 0) {
			text.append('\n');
			for (int i = 0; i < children.length; i++)
				write(children[i], indent + "  ", text);
			text.append(indent);
		}
		text.append("</").append(node.getName()).append(">\n");
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** The first direct child of that name; null when there is none. */
	public static PsXmlNode getRsrcNode(PsXmlNode node, String name) {
		for (PsXmlNode child : node.getChildren())
			if (child.getName().equals(name))
				return child;
		return null;
	}

	/** The direct children of that name, as an empty array when there are none. */
	public static PsXmlNode[] getRsrcNodes(PsXmlNode node, String name) {
		Vector<PsXmlNode> found = new Vector<PsXmlNode>();
		for (PsXmlNode child : node.getChildren())
			if (child.getName().equals(name))
				found.addElement(child);
		return found.toArray(new PsXmlNode[0]);
	}

	/** The content of getRsrcNode(node, name) as a number, or 0 when it is absent. */
	public static double getRsrcAsDouble(PsXmlNode node, String name) {
		PsXmlNode n = getRsrcNode(node, name);
		return (n == null || n.getContent() == null) ? 0 : Double.parseDouble(n.getContent().trim());
	}

	/** The content of getRsrcNode(node, name) as a number, or 0 when it is absent. */
	public static int getRsrcAsInteger(PsXmlNode node, String name) {
		PsXmlNode n = getRsrcNode(node, name);
		return (n == null || n.getContent() == null) ? 0 : Integer.parseInt(n.getContent().trim());
	}
}

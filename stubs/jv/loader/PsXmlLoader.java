// Stand-in for the jv.* viewer library, written for this project: reads XML with the JDK's parser
// into PsXmlNodes, and reads numbers and colours from them.
package jv.loader;

import java.awt.Color;
import java.io.BufferedReader;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import jv.object.PsUtil;
import jv.rsrc.PsXmlNode;
import jv.rsrc.PsXmlSrc;
import jv.vecmath.PdVector;

public class PsXmlLoader {

	/** Parses a file path or URL; null when it can't be read or parsed. */
	public static PsXmlSrc read(String fileName) {
		BufferedReader in = PsUtil.open(fileName);
		if (in == null)
			return null;
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(in)).getDocumentElement();
			PsXmlSrc src = new PsXmlSrc();
			src.setRootNode(convert(root, new PsXmlNode(root.getTagName())));
			return src;
		} catch (Exception e) {
			return null;
		} finally {
			try { in.close(); } catch (Exception e) { }
		}
	}

	private static PsXmlNode convert(Element element, PsXmlNode node) {
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++)
			node.addAttribute(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
		StringBuilder content = new StringBuilder();
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element)
				convert((Element) child, node.addChild(((Element) child).getTagName()));
			else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)
				content.append(child.getNodeValue());
		}
		if (content.toString().trim().length() > 0)
			node.setContent(content.toString().trim());
		return node;
	}

	/** For each direct child of that name, the numbers in its content; null when there are none. */
	public static PdVector[] parseDoubleList(PsXmlNode node, String name, String[] attr) {
		PsXmlNode[] children = PsXmlSrc.getRsrcNodes(node, name);
		if (children.length == 0)
			return null;
		PdVector[] list = new PdVector[children.length];
		for (int i = 0; i < children.length; i++) {
			StringTokenizer st = new StringTokenizer(children[i].getContent() == null ? "" : children[i].getContent());
			double[] e = new double[st.countTokens()];
			for (int j = 0; j < e.length; j++)
				e[j] = Double.parseDouble(st.nextToken());
			list[i] = new PdVector(e);
		}
		return list;
	}

	/** The content "r g b" of getRsrcNode(node, name) as a Color, or null. */
	public static Color parseColorRGB(PsXmlNode node, String name) {
		PsXmlNode n = PsXmlSrc.getRsrcNode(node, name);
		return (n == null) ? null : toColor(n);
	}

	/** The direct children of that name as Colors, or null when there are none. */
	public static Color[] parseColorList(PsXmlNode node, String name) {
		PsXmlNode[] children = PsXmlSrc.getRsrcNodes(node, name);
		if (children.length == 0)
			return null;
		Color[] list = new Color[children.length];
		for (int i = 0; i < children.length; i++)
			list[i] = toColor(children[i]);
		return list;
	}

	private static Color toColor(PsXmlNode node) {
		StringTokenizer st = new StringTokenizer(node.getContent() == null ? "" : node.getContent());
		if (st.countTokens() < 3)
			return null;
		return new Color(Integer.parseInt(st.nextToken()), Integer.parseInt(st.nextToken()),
			Integer.parseInt(st.nextToken()));
	}
}

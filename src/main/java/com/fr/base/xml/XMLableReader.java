package com.fr.base.xml;

import java.io.InputStream;
import java.io.Reader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads an XML document element by element. The reader stands either on an element's attributes
 * (isAttr) or on one child element (isChildNode); readXMLObject hands an element to an
 * XMLReadable: first its attributes, then each of its child elements in order.
 */
public class XMLableReader {
	private final Element element;
	/**
	 * This is true when the reader stands on the element's attributes, and false when it stands on
	 * the element as a child node.
	 */
	private final boolean attr;

	private XMLableReader(Element element, boolean attr) {
		this.element = element;
		this.attr = attr;
	}

	/**
	 * A reader on the root element of the document in the stream.
	 */
	public static XMLableReader createXMLableReader(InputStream in) throws Exception {
		return createXMLableReader(new InputSource(in));
	}

	/**
	 * A reader on the root element of the document the characters give.
	 */
	public static XMLableReader createXMLableReader(Reader in) throws Exception {
		return createXMLableReader(new InputSource(in));
	}

	private static XMLableReader createXMLableReader(InputSource in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Entity references are left unexpanded.
		factory.setExpandEntityReferences(false);
		// A document with a DOCTYPE declaration fails to parse with an exception; setFeature
		// throws if the parser has no such feature.
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
		// The root reader is a child-node reader, so readXMLObject on it hands over the root's
		// attributes and then its children.
		return new XMLableReader(root, false);
	}

	public boolean isAttr() {
		return attr;
	}

	public boolean isChildNode() {
		return !attr;
	}

	public String getTagName() {
		return element.getTagName();
	}

	/**
	 * The attribute's value, or null when the element does not have it.
	 */
	public String getAttr(String name) {
		// DOM gives an empty string for a missing attribute; checking hasAttribute first keeps a
		// missing attribute apart from an empty one.
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	/**
	 * The element's own text, or null when it has none.
	 */
	public String getElementValue() {
		StringBuffer sb = null;
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			// Only direct text and CDATA children are joined, including whitespace between child
			// elements; text inside child elements is not included.
			if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
				if (sb == null) {
					sb = new StringBuffer();
				}
				sb.append(node.getNodeValue());
			}
		}
		return sb == null ? null : sb.toString();
	}

	/**
	 * Hands the element this reader stands on to the object: its attributes, then its children.
	 */
	public void readXMLObject(XMLReadable readable) {
		// The attribute call comes first and uses the same element, marked as attributes.
		readable.readXML(new XMLableReader(element, true));
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			// Text, comments and other non-element nodes are skipped; each child element gets its
			// own readXML call.
			if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
				readable.readXML(new XMLableReader((Element) children.item(i), false));
			}
		}
	}
}

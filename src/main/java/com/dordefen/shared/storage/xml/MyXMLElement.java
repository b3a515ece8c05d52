package com.dordefen.shared.storage.xml;

import java.util.Vector;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.XMLElement;

/**
 * An XML element with helpers for typed children. A child's Type attribute names what it holds;
 * a string array is stored as attributes SVAL0, SVAL1, ...
 */
public class MyXMLElement extends XMLElement {
	private static final String kType = "Type";
	private static final String kStringArray = "StringArray";
	private static final String kSVAL = "SVAL";

	public MyXMLElement(String name) {
		super(name);
	}

	/** Adds and returns a new child element named tag_name whose Type is type. */
	public MyXMLElement createNewElement(String tag_name, String type) {
		MyXMLElement result = new MyXMLElement(tag_name);
		result.setAttribute(kType, type);
		addChild(result);
		return result;
	}

	public void myAddStringArray(String name, String[] values) {
		MyXMLElement child = createNewElement(name, kStringArray);
		for (int i = 0; i < values.length; i++) {
			child.setAttribute(kSVAL + i, values[i]);
		}
	}

	/** The array stored under name, or default_value when there is no such child. */
	public String[] myGetStringArray(String name, String[] default_value) {
		IXMLElement child = getFirstChildNamed(name);
		if (child == null) return default_value;
		Vector values = new Vector();
		for (String s; (s = child.getAttribute(kSVAL + values.size(), null)) != null;) {
			values.add(s);
		}
		return (String[]) values.toArray(new String[values.size()]);
	}
}

package com.dordefen.shared.storage.xml;

/**
 * An object that writes itself as a child element of parent.
 */
public interface XMLSerializable2 {
	MyXMLElement getXML2(String tag_name, MyXMLElement parent);
}

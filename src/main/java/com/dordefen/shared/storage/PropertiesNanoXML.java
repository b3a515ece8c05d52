/*
 * Stores a key/value map as an XML document and reads it back, keeping each value's Java type in a
 * Type attribute. Saving sorts the map's keys and builds one child element per entry under a named
 * root element. Each value goes through the static handler table: the first handler whose class
 * test matches builds the element. Loading parses the document, checks the root name, and finds
 * the handler whose signature matches each child's Type attribute. Map and Vector handlers call
 * back into the same encode and decode entry points, so nested collections are written and read
 * recursively.
 */
package com.dordefen.shared.storage;

import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyComparator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.IXMLParser;
import net.n3.nanoxml.IXMLReader;
import net.n3.nanoxml.StdXMLReader;
import net.n3.nanoxml.XMLElement;
import net.n3.nanoxml.XMLParserFactory;
import net.n3.nanoxml.XMLWriter;

import java.util.Base64;

/**
 * A map, extending MyMap, that writes its entries to XML and reads them back. The inherited get,
 * put and keySet hold the entries that save reads and load fills.
 */
public class PropertiesNanoXML
extends MyMap
{
	/** Translator interface. 
	 * A Translator names the classes whose objects it can write to XML
	 * and read from XML.
	 */
	public interface Translator 
	{
		/** The classes that use this translator. Null is OK if no translation needed. */
		Class[] getTranslatableClasses();
	} ;
	
	/**
	 * One handler per supported value type. getSignature is the Type attribute text that selects
	 * the decoder on load, and handleClassType selects the encoder on save. encode and decode must
	 * agree on where the value lives: the element content, the Value attribute or named
	 * attributes.
	 */
	private static abstract class Type
	{
		/** Get the XML Type string.  
		 * @return     the Type attribute for the XML file.
		 */
		public abstract String getSignature() ;
		
		/** A decoder for this type.
		 * @param fUseContentNotValue
		 * @param elt
		 * @return an object
		 * @throws Exception
		 */
		public abstract Object decode(PropertiesNanoXML map, boolean fUseContentNotValue, IXMLElement elt) throws Exception
		;
		/** Save the object in a XML Element.
		 * @param fUseContentNotValue
		 * @param map
		 * @param name      the name XML elemant.
		 * @param o         the object
		 * @return the XML Element.
		 */
		public abstract IXMLElement encode(boolean fUseContentNotValue, PropertiesNanoXML map, String name, Object o)
		;
		// INVARIANT
		// You must know the class the handler can save.
		public abstract boolean handleClassType(Object o)
		;
		
		/**
		 * Shared by the Map and Vector handlers to add a nested value. It calls back into the
		 * owning map's toXMLElement, so nested values use the same handler table as top-level
		 * ones.
		 */
		protected void addChild(PropertiesNanoXML map,
		                        IXMLElement parent, String key, Object value)
		{
			// Null values are skipped, so no element is written for them; a null map value simply
			// vanishes on reload.
			if (value == null) return;
			IXMLElement child = map.toXMLElement(key, value); 
			if (child == null) {
				System.out.println("couldn't encode: " + value.getClass().getName() + " (" + value + ")");
			}
			else if (child != null) {
				parent.addChild(child);
			}
		}
	} ;
	
	/**
	 * The lookup order for both directions. toXMLElement takes the first handler whose
	 * handleClassType accepts the object, and XMLElementToObject takes the first whose signature
	 * equals the Type attribute. Adding a type means adding an entry here with a distinct
	 * signature.
	 */
	private static final Type[] types = new Type[] {
		// Boolean
		new Type()
		{
			public String getSignature()
			{
				return "Boolean";
			}
			public boolean handleClassType(Object o)
				{ return o instanceof Boolean; }
			public IXMLElement encode(boolean fUseContentNotValue,
					PropertiesNanoXML map, String name, Object o)
			{
				Boolean value = (Boolean) o;
				IXMLElement result = new XMLElement(name);
				result.setAttribute(k_type_attribute, getSignature() );
				if (fUseContentNotValue) {
					result.setContent( value.booleanValue() ? "true" : "false");
				} else {
					result.setAttribute(k_value_attribute, value.booleanValue() ? "true" : "false");
				}
				return result;
			}
			public Object decode(PropertiesNanoXML map,
					boolean fUseContentNotValue, IXMLElement elt) throws Exception
			{
				String value ;
				if (fUseContentNotValue) {
					value = elt.getContent();
				}
				else {
					value = elt.getAttribute(k_value_attribute, null);
				}
				
				if (value == null) {
					throw new Exception("readXMLBoolean: missing value.");
				}
				// Any text other than exactly "true" decodes to false: "true" gives true, while
				// "TRUE", "1" or "" all give false.
				return new Boolean(value.compareTo("true") == 0);
			}
		} ,
		// ByteArray
		new Type()
		{
			public String getSignature()
			{
				return "ByteArray";
			}
			public boolean handleClassType(Object o)
				{ return o instanceof byte[]; }
			// Always writes Base64 text as element content, whatever fUseContentNotValue is, and
			// decode reads only content to match.
			public IXMLElement encode(boolean fUseContentNotValue,
					PropertiesNanoXML map, String name, Object o)
			{
				byte[] value = (byte[]) o;
				IXMLElement result = new XMLElement(name);
				result.setAttribute(k_type_attribute, getSignature() );
				String s = Base64.getEncoder().encodeToString(value);
				result.setContent( s );
				return result;
			}
			public Object decode(PropertiesNanoXML map,
					boolean fUseContentNotValue, IXMLElement elt) throws Exception
			{
				String value = elt.getContent();
				if (value == null) {
					throw new Exception("XMLToByteArray: missing value.");
				}
				try {
					// The MIME decoder skips line separators in the text. Malformed Base64 is
					// logged and null is returned, so the caller drops the entry instead of
					// failing the load.
					return Base64.getMimeDecoder().decode(value);
				} catch (IllegalArgumentException e) {
					Debug.debug(this.getClass(), e);
				}
				return null;
			}
		} ,
		// Color
		new Type()
		{
			public String getSignature()
			{
				return "Color"; 
			}
			public boolean handleClassType(Object o)
				{ return o instanceof java.awt.Color; }
			// Red, green and blue are written as separate decimal attributes in every mode;
			// fUseContentNotValue is not used.
			public IXMLElement encode(boolean fUseContentNotValue,
					PropertiesNanoXML map, String name, Object o)
			{
				Color value = (Color) o;
				IXMLElement result = new XMLElement(name);
				result.setAttribute(k_type_attribute, getSignature() );
				result.setAttribute("red", "" + value.getRed());
				result.setAttribute("green", "" + value.getGreen());
				result.setAttribute("blue", "" + value.getBlue());
				return result;
			}
			public Object decode(PropertiesNanoXML map,
					boolean fUseContentNotValue, IXMLElement elt) throws Exception
			{
				// A missing attribute yields null, and Integer.parseInt(null) throws
				// NumberFormatException, which propagates out of load.
				int red = Integer.parseInt(elt.getAttribute("red", null));
				int green = Integer.parseInt(elt.getAttribute("green", null));
				int blue = Integer.parseInt(elt.getAttribute("blue", null));
				return new Color(red, green, blue);
			}
		} ,
		// Date
		new Type()
		{
			public String getSignature()
			{
				return "Date"; 
			}
			public boolean handleClassType(Object o)
				{ return o instanceof Date; }
			public IXMLElement encode(boolean fUseContentNotValue,
					PropertiesNanoXML map, String name, Object o)
			{
				Date value = (Date) o;
				IXMLElement result = new XMLElement(name);
				result.setAttribute(k_type_attribute, getSignature() );
				if (fUseContentNotValue) {
					// Stored as milliseconds since the epoch, so the epoch itself is written as
					// "0" and read back with new Date(0).
					result.setContent( "" + value.getTime() );
				} else {
					result.setAttribute(k_value_attribute, "" + value.getTime());
				}
				return result;
			}
			public Object decode(PropertiesNanoXML map,
					boolean fUseContentNotValue, IXMLElement elt) throws Exception
			{
				String value;
				if (fUseContentNotValue) {
					value = elt.getContent();
				}
				else {
					value = elt.getAttribute(k_value_attribute, null);
				}

				if (value == null) {
					throw new Exception("XMLToDate: missing value.");
				}
				return new Date(Long.parseLong(value));
			}
		} ,
		// Dimension
		new Type()
		{
			public String getSignature()
			{
				return "Dimension"; 
			}
			public boolean handleClassType(Object o)
				{ return o instanceof Dimension; }
			public IXMLElement encode(boolean fUseContentNotValue,
					PropertiesNanoXML map, String name, Object o)
			{
				Dimension value = (Dimension) o;
				IXMLElement result = new XMLElement(name);
				result.setAttribute(k_type_attribute, getSignature() );
				result.setAttribute("width", "" + value.width );
				result.setAttribute("height", "" + value.height );
				return result;
			}
			public Object decode(PropertiesNanoXML map,
					boolean fUseContentNotValue, IXMLElement elt) throws Exception
			{
				// As with Color, a missing width or height makes parseInt throw instead of
				// defaulting.
				int width = Integer.parseInt(elt.getAttribute("width", null));
				int height = Integer.parseInt(elt.getAttribute("height", null));
				return new Dimension(width, height);
			}
		} ,
		// File
		new Type()
		{
			public String getSignature()
			{
				return "File"; 
			}
			public boolean handleClassType(Object o)
				{ return o instanceof File; }
			public IXMLElement encode(boolean fUseContentNotValue,
					PropertiesNanoXML map, String name, Object o)
			{
				File value = (File) o;
				IXMLElement result = new XMLElement(name);
				result.setAttribute(k_type_attribute, getSignature() );
				if (fUseContentNotValue) {
					// The absolute path is written, so a relative File such as new File(".") comes
					// back as an absolute File on load.
					result.setContent( value.getAbsolutePath() );
				} else {
					result.setAttribute(k_value_attribute, value.getAbsolutePath());
				}
				return result;				
			}
			public Object decode(PropertiesNanoXML map,
					boolean fUseContentNotValue, IXMLElement elt) throws Exception
			{
				String value;
				if (fUseContentNotValue) {
					value = elt.getContent();
				}
				else {
					value = elt.getAttribute(k_value_attribute, null);
				}

				if (value == null) {
					throw new Exception("XMLToFile: missing value.");
				}
				return new File(value);
			}
		} ,
		// Font
		new Type()
		{
			public String getSignature()
			{
				return "Font"; 
			}
			public boolean handleClassType(Object o)
				{ return o instanceof Font; }
			public IXMLElement encode(boolean fUseContentNotValue,
					PropertiesNanoXML map, String name, Object o)
			{
				Font value = (Font) o;
				IXMLElement result = new XMLElement(name);
				result.setAttribute(k_type_attribute, getSignature() );
				// The style is the Font style bit mask as a decimal; Font.BOLD | Font.ITALIC is
				// written as "3".
				result.setAttribute("name", "" + value.getName() );
				result.setAttribute("style", "" + value.getStyle());
				result.setAttribute("size", "" + value.getSize());
				return result;
			}
			public Object decode(PropertiesNanoXML map,
					boolean fUseContentNotValue, IXMLElement elt) throws Exception
			{
				String 	s_name = elt.getAttribute("name", null);
				String	s_style = elt.getAttribute("style", null);
				String 	s_size = elt.getAttribute("size", null);
				// Unlike the Color and Dimension decoders, missing attributes are reported by an
				// explicit exception before parsing.
				if (s_name == null || s_style == null || s_size == null) {
					throw new Exception("getXMLFont: missing elements.");
				}
				int i_style = Integer.parseInt(s_style);
				int i_size = Integer.parseInt(s_size);
				return new Font(s_name, i_style, i_size);
			}
		} ,
		// Integer
		new Type()
		{
			public String getSignature()
			{
				return "Integer"; 
			}
			public boolean handleClassType(Object o)
				{ return o instanceof Integer; }

			public IXMLElement encode(boolean fUseContentNotValue,
					PropertiesNanoXML map, String name, Object o)
			{
				Integer value = (Integer) o;
				IXMLElement result = new XMLElement(name);
				result.setAttribute(k_type_attribute, getSignature() );
				// The content form puts the number between the tags; the attribute form writes
				// Value="42" on an empty element.
				if (fUseContentNotValue) {
					result.setContent( "" + value.intValue() );
				} else {
					result.setAttribute(k_value_attribute, "" + value.intValue());
				}
				return result;				
			}
			public Object decode(PropertiesNanoXML map,
					boolean fUseContentNotValue, IXMLElement elt) throws Exception
			{
				String value;
				if (fUseContentNotValue) {
					value = elt.getContent();
				}
				else {
					value = elt.getAttribute(k_value_attribute, null);
				}

				if (value == null) {
					throw new Exception("XMLToInteger: missing value.");
				}

				// Text that is not a decimal int, such as "4.5", throws NumberFormatException.
				return new Integer(Integer.parseInt(value));
			}
		} ,
		// Long
		new Type()
		{
			public String getSignature()
			{
				return "Long"; 
			}
			public boolean handleClassType(Object o)
				{ return o instanceof Long; }
			public IXMLElement encode(boolean fUseContentNotValue,
					PropertiesNanoXML map, String name, Object o)
			{
				Long value = (Long) o;
				IXMLElement result = new XMLElement(name);
				result.setAttribute(k_type_attribute, getSignature() );
				if (fUseContentNotValue) {
					result.setContent( "" + value.longValue() );
				} else {
					result.setAttribute(k_value_attribute, "" + value.longValue());
				}
				return result;				
			}
			public Object decode(PropertiesNanoXML map,
					boolean fUseContentNotValue, IXMLElement elt) throws Exception
			{
				String value;
				if (fUseContentNotValue) {
					value = elt.getContent();
				}
				else {
					value = elt.getAttribute(k_value_attribute, null);
				}

				if (value == null) {
					throw new Exception("XMLToLong: missing value.");
				}

				// Uses the same content-or-attribute rule as Integer, with the full long range.
				return new Long(Long.parseLong(value));
			}
		} ,
		// Map
		new Type()
		{
			public String getSignature()
			{
				return "Map";
			}
			public boolean handleClassType(Object o)
				{ return o instanceof Map; }
			// Keys are sorted before writing, so output order does not depend on the map's
			// iteration order. Each key's toString becomes the child element name.
			public IXMLElement encode(boolean fUseContentNotValue,
					PropertiesNanoXML map, String name, Object o)
			{
				Map value = (Map) o;
				IXMLElement result = new XMLElement(name);
				result.setAttribute(k_type_attribute, getSignature() );
				Vector keys = new Vector(value.keySet());
				Collections.sort(keys, MyComparator.kToStringIgnoreCase);
				for (int i = 0; i < keys.size(); ++i) {
					Object key = keys.get(i);
					Object val = value.get(key);
					// Nested values recurse through addChild, so a Map inside a Map becomes a
					// child element with its own children.
					addChild(map, result, key.toString(), val );
				}
				return result;				
			}
			public Object decode(PropertiesNanoXML map,
					boolean fUseContentNotValue, IXMLElement elt) throws Exception
			{
				// Keys come back as Strings taken from element names, whatever their original
				// class. A Hashtable rejects null values, so entries that fail to decode must be
				// filtered below.
				Map value = new Hashtable();
				Vector children = elt.getChildren();
				if (children == null) return value;	// EMPTY MAP.

				for (int i = 0; i < children.size(); ++i) {
					IXMLElement child = (IXMLElement) children.get(i);
					String child_name = child.getFullName();
					Object child_value = map.XMLElementToObject(child);
					if (child_value != null) {
						value.put( child_name, child_value );
					}
				}			
				return value;
			}
		
		} ,
		// Rectangle
		new Type()
		{
			public String getSignature()
			{
				return "Rectangle"; 
			}
			public boolean handleClassType(Object o)
				{ return o instanceof Rectangle; }
			public IXMLElement encode(boolean fUseContentNotValue,
					PropertiesNanoXML map, String name, Object o)
			{
				Rectangle value = (Rectangle) o;
				IXMLElement result = new XMLElement(name);
				result.setAttribute(k_type_attribute, getSignature() );
				// All four fields are written as separate attributes; fUseContentNotValue is not
				// used.
				result.setAttribute("x", "" + value.x );
				result.setAttribute("y", "" + value.y );
				result.setAttribute("width", "" + value.width );
				result.setAttribute("height", "" + value.height );
				return result;
			}
			public Object decode(PropertiesNanoXML map,
					boolean fUseContentNotValue, IXMLElement elt) throws Exception
			{
				int x = Integer.parseInt(elt.getAttribute("x", null));
				int y = Integer.parseInt(elt.getAttribute("y", null));
				int width = Integer.parseInt(elt.getAttribute("width", null));
				int height = Integer.parseInt(elt.getAttribute("height", null));

				return new Rectangle(x, y, width, height);
			}
		} ,
		// String
		new Type()
		{
			public String getSignature()
			{
				return "String"; 
			}
			public boolean handleClassType(Object o)
				{ return o instanceof String; }
			public IXMLElement encode(boolean fUseContentNotValue,
					PropertiesNanoXML map, String name, Object o)
			{
				String value = (String) o;
				IXMLElement result = new XMLElement(name);
				result.setAttribute(k_type_attribute, getSignature() );
				// The attribute form suits short text; the content form keeps the text between the
				// tags.
				if (fUseContentNotValue) {
					result.setContent(value);
				} else {
					result.setAttribute(k_value_attribute, value);
				}
				return result;				
			}
			public Object decode(PropertiesNanoXML map,
					boolean fUseContentNotValue, IXMLElement elt) throws Exception
			{
				String value;
				if (fUseContentNotValue) {
					value = elt.getContent();
				}
				else {
					value = elt.getAttribute(k_value_attribute, null);
				}

				if (value == null) {
					throw new Exception("XMLToString: missing value.");
				}
				return value;
			}
		} ,
		// StringArray
		new Type()
		{
			private static final String sval = "SVAL";
			public String getSignature()
			{
				return "StringArray";
			}
			public boolean handleClassType(Object o)
				{ return o instanceof String[]; }
			public IXMLElement encode(boolean fUseContentNotValue,
					PropertiesNanoXML map, String name, Object o)
			{
				String[] value = (String[]) o;
				IXMLElement result = new XMLElement(name);
				result.setAttribute(k_type_attribute, getSignature() );
				for (int i = 0; i < value.length; ++i) {
					// Each element gets an indexed attribute, so {"a","b"} becomes SVAL0="a"
					// SVAL1="b".
					result.setAttribute(sval + "" + i, "" + value[i]);
				}
				return result;				
			}
			public Object decode(PropertiesNanoXML map,
					boolean fUseContentNotValue, IXMLElement elt) throws Exception
			{
				Vector svec = new Vector(10, 5);
				int i = 0;
				// Reading stops at the first missing index, so the attributes must run from SVAL0
				// without gaps.
				String s = elt.getAttribute(sval + "" + i, null);
				while (s != null) {
					svec.add(s);
					++i;
					s = elt.getAttribute(sval + "" + i, null);
				}
	
				// When SVAL0 is absent the result is null, not a zero-length array.
				String result[] = null ;  
				if (svec.size() > 0) {
					result = new String[svec.size()];
					for (i = 0; i < svec.size(); ++i) {
						result[i] = (String) svec.get(i);
					}
				}
				return result;
			}
		} ,
		// TimeZone
		new Type()
		{
			private static final String kTimeZone_Custom_Key = "Custom";
			private static final String kTimeZone_ID_Key = "ID";
			public String getSignature()
			{
				return "TimeZone"; 
			}
			public boolean handleClassType(Object o)
				{ return o instanceof TimeZone; }
			public IXMLElement encode(boolean fUseContentNotValue,
					PropertiesNanoXML map, String name, Object o)
			{
				TimeZone value = (TimeZone) o;
				IXMLElement result = new XMLElement(name);
				result.setAttribute(k_type_attribute, getSignature() );
				// The encoder always writes Custom="0" plus the zone ID, so only the "0" branch of
				// decode rebuilds a zone.
				result.setAttribute(kTimeZone_Custom_Key, "0");
				result.setAttribute(kTimeZone_ID_Key, value.getID() );
				
				return result;
			}
			public Object decode(PropertiesNanoXML map,
					boolean fUseContentNotValue, IXMLElement elt) throws Exception
			{
				String fCustom = elt.getAttribute(kTimeZone_Custom_Key, null);
				// With Custom="0" the zone is looked up by its ID. With "1", decode returns null
				// and the entry is dropped.
				if ("0".equals(fCustom)) {
					String fID = elt.getAttribute(kTimeZone_ID_Key, null);
					if (fID == null) {
						throw new Exception("XMLToTimeZone: missing Id.");
					}
					return TimeZone.getTimeZone(fID);
				}
				else if ("1".equals(fCustom)) {
					// Custom time zones are not supported; they are ignored.
					return null;
				}
				// Reached when the Custom attribute is absent or holds neither "0" nor "1".
				throw new Exception("XMLToTimeZone: missing Custom.");
			}
		
		} ,
		// Vector
		new Type()
		{
			private static final String k_Vector_Size_Key = "Size";
			public String getSignature()
			{
				return "Vector";
			}
			public boolean handleClassType(Object o)
				{ return o instanceof Vector; }
			public IXMLElement encode(boolean fUseContentNotValue,
					PropertiesNanoXML map, String name, Object o)
			{
				Vector value = (Vector) o;
				IXMLElement result = new XMLElement(name);
				result.setAttribute(k_type_attribute, getSignature() );
				// Size records the element count, and children are named e0, e1, ... by index;
				// decode relies on both.
				result.setAttribute(k_Vector_Size_Key, "" + value.size());
				for (int i = 0; i < value.size(); ++i) {
					Object object = value.get(i);
					addChild(map, result, "e" + i, object) ;
				}
				return result;				
			}
			public Object decode(PropertiesNanoXML map,
					boolean fUseContentNotValue, IXMLElement elt) throws Exception
			{
				Vector result = new Vector();
				String sSize = elt.getAttribute(k_Vector_Size_Key, null);
				// Without a Size attribute, decode returns null and the whole Vector entry is
				// dropped.
				if (sSize == null) return null;
				int size = Integer.parseInt(sSize);
				for (int i = 0; i < size; ++i) {
					// Children are found by name, not position, so their order in the file does
					// not matter. A missing e-index makes the whole Vector decode to null.
					IXMLElement child = elt.getFirstChildNamed("e" + i);
					if (child == null) return null;
					Object child_value = map.XMLElementToObject(child);
					result.add(child_value);
				}
				return result;
			}
		}
	} ;

	/**
	 * Name of the document root written by save and required by load, unless a constructor
	 * replaces it.
	 */
	private static final String kDEFAULT_ROOT_ELEMENT = "Preferences";
	private String 	root_element_name = kDEFAULT_ROOT_ELEMENT;
	private static final boolean kDebugRead = false;
	/**
	 * Selects the element content or the Value attribute for the scalar handlers. A file must be
	 * read with the same setting it was written with, since decode looks in only one place.
	 */
	private final boolean fUseContentNotValue;
	/**
	 * Holds Translator objects; only getTranslator reads it.
	 */
	private final Vector translators = new Vector();
	private static final String k_type_attribute = "Type";
	private static final String k_value_attribute = "Value";

	public PropertiesNanoXML() {
		this(false);
	}
	/**
	 * The given root name must match the root of any file this instance later loads, or load
	 * throws.
	 */
	public PropertiesNanoXML(String root_element) {
		this(false);
		root_element_name = root_element;
	}
	public PropertiesNanoXML(boolean fUseContentNotValue)
	{
		this.fUseContentNotValue = fUseContentNotValue;
	}
	
	// writes as XML
	public void save(StorageAdapter fStorageAdapter, StorageFile fStorageFile) 
	throws Exception 
	{
		// If the adapter reports it cannot write, the method returns without writing or signaling.
		if (!fStorageAdapter.canWrite()) return;
		try
		{
			// The whole document is built in memory first, so the adapter receives one complete
			// string.
			StringWriter sw = new StringWriter();
			save(sw);
			fStorageAdapter.writeToFile(fStorageFile, sw.toString());		
		}
		catch (Exception e)
		{
			System.out.println ("Preferences.Write exception: '" + e.getLocalizedMessage());
			throw e;
		}
	}
	/**
	 * Writes the document straight to the file. On failure the writer is closed before the
	 * exception is rethrown.
	 */
	public void save(File file)
	throws Exception
	{
		FileWriter fw = null;
		try
		{
			fw = new FileWriter(file);
			save(fw);
			fw.close();
			fw = null;
		}
		catch (Exception e)
		{
			System.out.println ("Preferences.Write exception: '" 
					+ e.getLocalizedMessage());
			if (fw != null) fw.close();
			throw e;
		}
	}

	/**
	 * Adds a top-level entry to the root element; mirrors Type.addChild but uses this instance
	 * directly.
	 */
	private void addChild(IXMLElement parent, String key, Object value)
	{
		if (value == null) return;
		IXMLElement child = toXMLElement(key, value); 
		if (child == null) {
			System.out.println("couldn't encode: " + value.getClass().getName() + " (" + value + ")");
		}
		else if (child != null) {
			parent.addChild(child);
		}
	}
	/**
	 * Builds the whole element tree first and then writes it in a single XMLWriter call.
	 */
	protected void save(Writer writer)
	throws Exception
	{
		IXMLElement result = new XMLElement(root_element_name);
		Vector keys = new Vector(this.keySet());
		// Sorting the keys gives a stable file order between saves of the same contents.
		Collections.sort(keys, MyComparator.kToStringIgnoreCase);
		for (int i = 0; i < keys.size(); ++i) {
			Object key = keys.get(i);
			addChild(result, key.toString(), get(key));
		}
		
		// Append a newline after each written element.
		BufferedWriter bw = new BufferedWriter(writer);
		// Each write overload calls the parent writer and then adds a line separator through the
		// same BufferedWriter, so the separator follows the XML.
		XMLWriter xmlWriter = 
		new XMLWriter(bw) 
		{
			public void write(IXMLElement xml) throws IOException
			{
				super.write(xml);
				bw.newLine();
			}
			public void write(IXMLElement xml, boolean prettyPrint)
					throws IOException
			{
				super.write(xml, prettyPrint);
				bw.newLine();
			}
			public void write(IXMLElement xml, boolean prettyPrint, int indent)
					throws IOException
			{
				super.write(xml, prettyPrint, indent);
				bw.newLine();
			}
			public void write(IXMLElement xml, boolean prettyPrint, int indent,
					boolean collapseEmptyElements) throws IOException
			{
				super.write(xml, prettyPrint, indent, collapseEmptyElements);
				bw.newLine();
			}
		} 
		;
		xmlWriter.write(result);
		
		// Closing the BufferedWriter also closes the Writer passed in, so callers must not write
		// to it afterwards.
		bw.close();
	}

	/**
	 * Reads the whole file through the adapter and parses it from a string. A null result is
	 * logged and leaves the map unchanged.
	 */
	public void load(StorageAdapter fStorageAdapter, StorageFile fStorageFile) 
			throws Exception 
	{
		try
		{
			String s = fStorageAdapter.readFile(fStorageFile);
			if (s == null) {
				System.out.println("PropertiesMyXML.load: (s == null)");
				return;
			}
			StringReader sr = new StringReader(s);
			load(sr);
		}
		catch (Exception e)
		{
			Debug.debug(this.getClass(), e);
			throw e;
		}
	}
	
	public void load(File file) 
	throws Exception 
	{
		// A missing file is not an error; load returns and the map keeps its current entries.
		if (!file.exists()) return;
		FileReader fr = null;
		try
		{
			fr = new FileReader(file);
				load(fr);
			fr.close();
			fr = null;
		}
		catch (Exception e)
		{
			System.out.println("File path: " + file.getPath());
			Debug.debug(this.getClass(), e);
			if (fr != null) fr.close();
			throw e;
		}
	}

	/**
	 * Parses the document and adds each top-level child through readXML. Existing entries are not
	 * cleared first, so loaded keys are added or replaced and other keys stay.
	 */
	protected void load(Reader reader)
	throws Exception
	{
		IXMLParser parser = XMLParserFactory.createDefaultXMLParser();
		BufferedReader br = new BufferedReader(reader);
		IXMLReader xmlReader = new StdXMLReader(br);
		parser.setReader(xmlReader);
		IXMLElement xml = (IXMLElement) parser.parse();
		br.close();
		// The root element must be named exactly root_element_name; any other root rejects the
		// whole file.
		if (xml.getFullName().compareTo(root_element_name) == 0) {
			Vector children = xml.getChildren();
			for (int i = 0; i < children.size(); ++i) {
				IXMLElement child = (IXMLElement) children.elementAt(i);
				readXML(child);
			}
		}
		else { 
			throw new Exception("Bad File.");
		}
	}

	/** Parse an element into an object */
	private final Object XMLElementToObject(IXMLElement elt) throws Exception
	{
	    // A null element or one without a Type attribute yields null, so the caller skips it.
	    if (elt == null) return null;
	    // Find the type attribute
	    String s_type = elt.getAttribute(k_type_attribute, null);
	    // no attributes
	    if (s_type == null) return null;

	    // Invoke the decoder.
	    for (int i = 0; i < types.length; ++i) {
			Type type = types[i]; 
		    // The first handler whose signature equals the Type text decodes the element, e.g.
		    // Type="Long" selects the Long handler.
		    if ( s_type.equals(type.getSignature()) ) {
		    	return type.decode(this, fUseContentNotValue, elt); 
		    }
		}
	    // Unknown Type values are logged and produce null rather than stopping the load.
	    System.out.println("Couldn't decode: " + s_type);
		return null;
	}
	private final void readXML(IXMLElement elt) throws Exception
	{
		// The element name becomes the map key, so keys are restored as Strings.
		String name = elt.getFullName();
		Object result = XMLElementToObject(elt);
	    
	    // Skipping null keeps undecodable or unsupported entries out of the map.
	    if (result != null) {
		    put( name, result );
	    }
	}

	/**
	 * Picks the first handler in the table whose handleClassType accepts the object. Objects of
	 * unlisted classes are logged and give null, which addChild then reports and skips.
	 */
	private final IXMLElement toXMLElement(String name, Object input)
	{
	    for (int i = 0; i < types.length; ++i) {
		    Type type = types[i]; 
			if ( type.handleClassType(input) ) { 
				return type.encode(fUseContentNotValue, this, name, input); 
		    }
		}
	    System.out.println("Couldn't encode: " + input);
		return null;
	}

	/**
	 * Matches a class by its fully qualified name against each translator's class list, in the
	 * order translators were added. Translators returning null are skipped, and the first match
	 * wins.
	 */
	private final Translator getTranslator(String classname) {
		for (int i = 0; i < translators.size(); ++i) {
			Translator translator = (Translator) translators.get(i);
			Class[] classes = translator.getTranslatableClasses();
			if (classes != null) {
				for (int j = 0; j < classes.length; ++j) {
					Class c = classes[j];
					if (c.getName().equals(classname)) {
						return translator;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Loads test.xml if it exists and builds a sample map holding most handler types. It compares
	 * that sample with the map stored under "map", then stores the sample and saves back to the
	 * same file.
	 */
	public static void main(String[] args) {
		try {
			PropertiesNanoXML p = new PropertiesNanoXML();
			File file = new File("test.xml");
			p.load(file);
			
			Map map = new Hashtable();
			map.put("a", new Long(1));
			Map submap = new Hashtable();
			int i = 0;
			submap.put("a" + i++, new Long(1));
			submap.put("a" + i++, new Vector());
			submap.put("a" + i++, TimeZone.getDefault());
			submap.put("a" + i++, new Rectangle(1,2,3,4));
			submap.put("a" + i++, new File(".").getAbsoluteFile());
			submap.put("a" + i++, Color.RED);
			submap.put("a" + i++, new Date());
			submap.put("a" + i++, new byte[] {1,2,3,4});
			map.put("submap", submap);
			// Reads the "map" entry written by a previous run of this method, as restored by load.
			Map old_map = p.getMap("map");
			Debug.compare("maps", map, old_map);
			p.put("map", map);
			p.save(file);
		} catch(Throwable e){ Debug.debug(PropertiesNanoXML.class, e); }
	}

}

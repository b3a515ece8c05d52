/*
 * Round-trips PropertiesNanoXML through files. Values of many types are saved and loaded into a
 * fresh instance, in attribute and in content mode. Loading is also checked to merge into existing
 * entries, skip a missing file, refuse another root element and drop a value it cannot decode.
 */
package com.dordefen.shared.storage;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileWriter;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertiesNanoXMLTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each call saves to a new temporary file and loads it into a new instance built with the
	 * given content flag, so nothing carries over from p.
	 */
	private PropertiesNanoXML reload(PropertiesNanoXML p, boolean content) throws Exception {
		File file = tmp.newFile();
		p.save(file);
		PropertiesNanoXML result = new PropertiesNanoXML(content);
		result.load(file);
		return result;
	}

	@Test
	public void savesAndLoadsEveryType() throws Exception {
		byte[] bytes = new byte[200];
		// i * 7 wraps when cast to byte, so negative values are covered; for example i = 19 gives
		// 133, stored as -123.
		for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 7);
		Map sub = new Hashtable();
		sub.put("Host", "127.0.0.1");
		sub.put("n", new Long(5));
		Vector v = new Vector();
		v.add("a");
		v.add(new Integer(2));

		PropertiesNanoXML p = new PropertiesNanoXML();
		p.put("bool", Boolean.TRUE);
		p.put("bytes", bytes);
		p.put("color", new Color(10, 20, 30));
		p.put("date", new Date(123456789L));
		p.put("dim", new Dimension(3, 4));
		p.put("file", new File("a b/c.txt"));
		p.put("font", new Font("Serif", Font.BOLD | Font.ITALIC, 14));
		p.put("int", new Integer(300));
		// 1L << 40 does not fit in an int, so this checks that a long is not narrowed.
		p.put("long", new Long(1L << 40));
		p.put("map", sub);
		p.put("rect", new Rectangle(1, 2, 3, 4));
		// Quotes and the XML special characters must be escaped on save and restored on load.
		p.put("string", "x <&> \"y\"");
		p.put("strings", new String[] { "one", "two" });
		p.put("tz", TimeZone.getTimeZone("Europe/Oslo"));
		p.put("vector", v);

		PropertiesNanoXML q = reload(p, false);
		assertEquals(Boolean.TRUE, q.get("bool"));
		assertArrayEquals(bytes, (byte[]) q.get("bytes"));
		assertEquals(new Color(10, 20, 30), q.get("color"));
		assertEquals(new Date(123456789L), q.get("date"));
		assertEquals(new Dimension(3, 4), q.get("dim"));
		// A relative file comes back as the absolute path of the same file.
		assertEquals(new File("a b/c.txt").getAbsoluteFile(), q.getFile("file"));
		assertEquals(new Font("Serif", Font.BOLD | Font.ITALIC, 14), q.get("font"));
		assertEquals(300, q.get("int", 0));
		assertEquals(new Long(1L << 40), q.get("long"));
		assertEquals(sub, q.getMap("map"));
		assertEquals(new Rectangle(1, 2, 3, 4), q.get("rect"));
		assertEquals("x <&> \"y\"", q.getString("string"));
		assertArrayEquals(new String[] { "one", "two" }, (String[]) q.get("strings"));
		assertEquals("Europe/Oslo", ((TimeZone) q.get("tz")).getID());
		assertEquals(v, q.get("vector"));
		// Equal key sets show that no entry was lost or added.
		assertEquals(p.keySet(), q.keySet());
	}

	@Test
	public void contentModeKeepsValuesInElementText() throws Exception {
		PropertiesNanoXML p = new PropertiesNanoXML(true);
		p.put("string", "hello");
		p.put("long", new Long(7));
		p.put("bytes", new byte[] { 1, 2, 3 });
		PropertiesNanoXML q = reload(p, true);
		assertEquals("hello", q.get("string"));
		assertEquals(new Long(7), q.get("long"));
		assertArrayEquals(new byte[] { 1, 2, 3 }, (byte[]) q.get("bytes"));
	}

	@Test
	public void loadMergesAndRejectsOtherRoot() throws Exception {
		PropertiesNanoXML p = new PropertiesNanoXML();
		p.put("a", "1");
		File file = tmp.newFile();
		p.save(file);

		PropertiesNanoXML q = new PropertiesNanoXML();
		q.put("kept", "2");
		q.load(file);
		// A file that does not exist is ignored without an exception and leaves the entries as
		// they were.
		q.load(new File(tmp.getRoot(), "missing.xml"));
		assertEquals("1", q.get("a"));
		assertEquals("2", q.get("kept"));

		try {
			// An instance given another root name refuses the file saved under the default root.
			new PropertiesNanoXML("Settings").load(file);
			fail("other root accepted");
		} catch (Exception e) {
			assertEquals("Bad File.", e.getMessage());
		}
	}

	@Test
	public void badBase64IsDropped() throws Exception {
		File file = tmp.newFile();
		FileWriter w = new FileWriter(file);
		// A single A is not valid Base64, so that entry is left out while the next one still
		// loads.
		w.write("<Preferences><b Type=\"ByteArray\">A</b><s Type=\"String\" Value=\"v\"/></Preferences>");
		w.close();
		PropertiesNanoXML q = new PropertiesNanoXML();
		q.load(file);
		assertNull(q.get("b"));
		assertEquals("v", q.get("s"));
	}
}

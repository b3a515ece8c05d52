/*
 * Checks that TabFileExporter and TabFile agree on one format. A file of strings, numbers,
 * geometry, colours, fonts and booleans is written field by field and closed, then read back in
 * the same order with the matching getters. The reader returns fields in sequence whatever tab or
 * line break separated them.
 */
package com.bridevik.calendar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TabFileExporterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Written the way the template export and the key file write, read back the way they are loaded. */
	@Test
	public void tabFileReadsBackWhatIsExported() throws Exception {
		File f = tmp.newFile("t.txt");
		TabFileExporter out = new TabFileExporter(f);
		out.WriteStringEOL("TEXT");
		// WriteInt adds no separator of its own, so the tab is written explicitly before the next
		// field.
		out.WriteStringTab("PAGE"); out.WriteStringTab("US"); out.WriteInt(2); out.WriteTab(); out.WriteStringEOL("PORTRAIT");
		out.WriteStringTab("SIZE"); out.WriteDimension(new Dimension(612, 792)); out.WriteEOL();
		// The negative x checks that a sign survives the round trip.
		out.WriteStringTab("LOCATION"); out.WriteRect(new Rectangle(-5, 10, 300, 40)); out.WriteEOL();
		out.WriteStringTab("COLOR"); out.WriteColor(new Color(255, 0, 128)); out.WriteEOL();
		out.WriteStringTab("FONT"); out.WriteFont(new Font("Times New Roman", Font.BOLD, 24)); out.WriteEOL();
		out.WriteStringTab("FONT"); out.WriteFont(new Font("Serif", Font.ITALIC, 9)); out.WriteEOL();
		out.WriteStringTab("SCALE"); out.WriteBoolean(true); out.WriteTab(); out.WriteBoolean(false); out.WriteEOL();
		// No line break follows the last field, so the file ends right after END.
		out.WriteString("END");
		out.close();

		TabFile in = new TabFile(f);
		assertEquals("TEXT", in.GetString());
		assertEquals("PAGE", in.GetString());
		assertEquals("US", in.GetString());
		assertEquals(2, in.GetInt());
		assertEquals("PORTRAIT", in.GetString());
		assertEquals("SIZE", in.GetString());
		assertEquals(new Dimension(612, 792), in.GetDimension());
		assertEquals("LOCATION", in.GetString());
		assertEquals(new Rectangle(-5, 10, 300, 40), in.GetRect());
		assertEquals("COLOR", in.GetString());
		assertEquals(new Color(255, 0, 128), in.GetColor());
		assertEquals("FONT", in.GetString());
		assertEquals(new Font("Times New Roman", Font.BOLD, 24), in.GetFont());
		assertEquals("FONT", in.GetString());
		assertEquals(new Font("Serif", Font.ITALIC, 9), in.GetFont());
		assertEquals("SCALE", in.GetString());
		assertTrue(in.GetBoolean());
		assertFalse(in.GetBoolean());
		assertEquals("END", in.GetString());
		// Reading past the end yields an empty string rather than an exception.
		assertEquals("", in.GetString());
		in.close();
	}
}

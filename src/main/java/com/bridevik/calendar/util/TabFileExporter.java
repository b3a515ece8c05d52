package com.bridevik.calendar.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes what TabFile reads: values separated by TAB, lines ended by CR LF. The values of a
 * rectangle, colour, dimension or font are separated by TABs; the caller adds the separator after
 * each value.
 */
public class TabFileExporter extends FileOutputStream {

	public TabFileExporter(String fileName) throws IOException {
		super(fileName);
	}

	public TabFileExporter(File fileName) throws IOException {
		super(fileName);
	}

	public void WriteString(String s) throws IOException {
		write(s.getBytes());
	}

	public void WriteTab() throws IOException {
		write('\t');
	}

	public void WriteEOL() throws IOException {
		write('\r');
		write('\n');
	}

	public void WriteStringTab(String s) throws IOException {
		WriteString(s);
		WriteTab();
	}

	public void WriteStringEOL(String s) throws IOException {
		WriteString(s);
		WriteEOL();
	}

	public void WriteInt(int i) throws IOException {
		WriteString(String.valueOf(i));
	}

	public void WriteBoolean(boolean b) throws IOException {
		WriteString(b ? "true" : "false");
	}

	public void WriteRect(Rectangle r) throws IOException {
		WriteInt(r.x); WriteTab();
		WriteInt(r.y); WriteTab();
		WriteInt(r.width); WriteTab();
		WriteInt(r.height);
	}

	public void WriteColor(Color c) throws IOException {
		WriteInt(c.getRed()); WriteTab();
		WriteInt(c.getGreen()); WriteTab();
		WriteInt(c.getBlue());
	}

	public void WriteDimension(Dimension d) throws IOException {
		WriteInt(d.width); WriteTab();
		WriteInt(d.height);
	}

	/**
	 * TabFile knows one style word, so a bold italic font is written as BOLD.
	 */
	public void WriteFont(Font f) throws IOException {
		WriteStringTab(f.getName());
		WriteStringTab(f.isBold() ? "BOLD" : f.isItalic() ? "ITALIC" : "PLAIN");
		WriteInt(f.getSize());
	}
}

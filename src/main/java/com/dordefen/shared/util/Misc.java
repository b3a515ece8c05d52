/*
 * Debugging helpers: DebugTimer measures elapsed wall-clock milliseconds, and the two dump methods
 * print a text or XML file to standard output, optionally prefixing every line.
 */
package com.dordefen.shared.util;

import com.dordefen.shared.util.io.FileIO;

import java.io.File;

import org.apache.commons.lang.StringUtils;

public abstract class Misc {

	public static class DebugTimer {
		/**
		 * -1 marks that debugTime has not run, so its first call prints nothing and only records
		 * the time; on() writes this field too.
		 */
		private long 	last = -1;
		private long 	total = 0;
		private final long 	start = System.currentTimeMillis();

		public final long debugTime(String place) {
			long now = System.currentTimeMillis();
			long diff = now - last;

			if (last != -1) {
				System.out.println(place + ": " + diff + " ms");
			}

			last = now;
			return diff;
		}

		public final  long debugTimeStart(String place) {
			long now = System.currentTimeMillis();
			long diff = now - start;

			return diff;
		}


		public final  void on() {
			long now = System.currentTimeMillis();
			last = now;
		}

		public final  void off() {
			long now = System.currentTimeMillis();
			// Adds the span since the last on(), so total is the sum of on/off pairs.
			long diff = now - last;
			total += diff;
		}

		public final  void getTotal(String place) {
			System.out.println(place + ": " + total + " ms");
		}
	}


	public static void dumpTextFileToLogs(File f, String optPrefix) {
		System.out.println("dumpTextFileToLogs '" + f.getAbsolutePath() + "'");

		if (!f.exists()) {
			System.out.println("dumpTextFileToLogs !f.exists()");
			return;
		}

		// A null result from getTextFileSafe ends the dump with no completion line.
		String s = new FileIO().getTextFileSafe(f);
		if (s == null) return;

		if (optPrefix != null) {
			// The prefix goes before the first line and after every newline, so "a\nb" with "> "
			// becomes "> a\n> b".
			s = optPrefix + StringUtils.replace(s, "\n", "\n" + optPrefix);
		}
		s += "\n";
		System.out.print(s);
		System.out.println("");
		System.out.println("dumpTextFileToLogs complete");
		System.out.println("");
	}

	public static void dumpXMLFileToLogs(File f, String optPrefix) {
		System.out.println("dumpXMLFileToLogs '" + f.getAbsolutePath() + "'");

		if (!f.exists()) {
			System.out.println("dumpXMLFileToLogs !f.exists()");
			return;
		}

		String s = new FileIO().getTextFileSafe(f);
		if (s == null) return;

		// Splits adjacent tags onto separate lines, so "<a><b/></a>" becomes "<a>\n<b/>\n</a>"
		// before any prefix is added.
		s = StringUtils.replace(s, "><", ">\n<");

		if (optPrefix != null) {
			s = optPrefix + StringUtils.replace(s, "\n", "\n" + optPrefix);
		}
		s += "\n";
		System.out.print(s);
		System.out.println("");
		System.out.println("dumpXMLFileToLogs complete");
		System.out.println("");
	}


}

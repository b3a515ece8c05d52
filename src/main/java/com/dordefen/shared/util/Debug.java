/*
 * Writes log lines to standard output, turning any Throwable into its full stack trace text
 * through getDebug and prefixing a class name or label when one is given.
 */
package com.dordefen.shared.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Map;

/**
 * The program's logging: every message goes to System.out, which DebugLogManager tees into the
 * log file.
 */
public class Debug {

	public static void debug() {
		System.out.println();
	}

	public static void debug(Object o) {
		if (o instanceof Throwable) {
			System.out.println(getDebug(null, (Throwable) o));
		} else {
			System.out.println(String.valueOf(o));
		}
	}

	public static void debug(Object label, Object value) {
		// A Class label with a Throwable puts the class name in front of the trace; any other
		// label is printed before a colon.
		if (label instanceof Class && value instanceof Throwable) {
			System.out.println(getDebug((Class) label, (Throwable) value));
		} else if (value instanceof Throwable) {
			System.out.println(label + ": " + getDebug(null, (Throwable) value));
		} else {
			System.out.println(label + ": " + value);
		}
	}

	public static void debugTimeStamp(String s) {
		System.out.println(new MyDateFormat().getTime() + " " + s);
	}

	public static String getDebug(Class c, Throwable t) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		if (c != null) {
			pw.print(c.getName() + ": ");
		}
		t.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}

	/** Logs the keys whose values differ between two maps. */
	public static void compare(String label, Map a, Map b) {
		// The first pass reports keys of a whose values differ, counting two nulls as equal; the
		// second reports keys found only in b, printed as null against b's value.
		for (Iterator it = a.keySet().iterator(); it.hasNext();) {
			Object key = it.next();
			Object va = a.get(key);
			Object vb = b.get(key);
			if (va == null ? vb != null : !va.equals(vb)) {
				debug(label + " " + key, va + " != " + vb);
			}
		}
		for (Iterator it = b.keySet().iterator(); it.hasNext();) {
			Object key = it.next();
			if (!a.containsKey(key)) {
				debug(label + " " + key, "null != " + b.get(key));
			}
		}
	}
}

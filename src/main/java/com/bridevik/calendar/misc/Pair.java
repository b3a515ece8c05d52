package com.bridevik.calendar.misc;

/**
 * A source string (a day or month name) and its translation.
 */
public class Pair {
	String fSource;
	String fDestenation;

	public Pair(String src, String dest) {
		fSource = src;
		fDestenation = dest;
	}

	public String GetSource() {
		return fSource;
	}

	public String GetDestenation() {
		return fDestenation;
	}

	public boolean equal(String src) {
		return fSource.equals(src);
	}

	public String Translate(String src) {
		return fDestenation;
	}

	public void Replace(String src, String dest) {
		fSource = src;
		fDestenation = dest;
	}
}

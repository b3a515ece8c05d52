/*
 * A PrintWriter that flushes right after each write(char[], int, int) and println(String) call, so
 * output shows at once; the no-argument form wraps System.out.
 */
package com.dordefen.shared.util;

import java.io.PrintStream;
import java.io.PrintWriter;

public class FlushedPrintWriter extends PrintWriter {

	public FlushedPrintWriter() {
		this(new PrintWriter(System.out));
	}

	public FlushedPrintWriter(PrintWriter pw) {
		super(pw);
	}

	public FlushedPrintWriter(PrintStream ps) {
		super(ps);
	}

	public void write(char[] cbuf, int off, int len) {
		super.write(cbuf, off, len);
		flush();
	}

	public void println(String s) {
		super.println(s);
		flush();
	}
}

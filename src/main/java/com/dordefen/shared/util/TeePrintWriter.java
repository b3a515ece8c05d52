package com.dordefen.shared.util;

import java.io.PrintWriter;
import java.io.Writer;

public class TeePrintWriter extends PrintWriter {
	public TeePrintWriter(PrintWriter os1) {
		this(os1, new PrintWriter(System.out));
	}

	private static class MyWriter extends Writer {
		private final PrintWriter os1;

		private final PrintWriter os2;

		public MyWriter(PrintWriter os1, PrintWriter os2) {
			this.os1 = os1;

			this.os2 = os2 == null ? new PrintWriter(System.out) : os2;
		}

		public void close() {
			os1.close();

			os2.close();
		}

		public void flush() {
			os1.flush();

			os2.flush();
		}

		public void write(char[] cbuf, int off, int len) {
			os1.write(cbuf, off, len);

			os2.write(cbuf, off, len);

			os1.flush();

			os2.flush();
		}
	}

	public TeePrintWriter(PrintWriter os1, PrintWriter os2) {
		super(new MyWriter(os1, os2));
	}
}

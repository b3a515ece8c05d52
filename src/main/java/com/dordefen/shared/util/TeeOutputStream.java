/*
 * Sends each write to two targets in turn, first then second; an exception from the first stops
 * the call before the second is touched.
 */
package com.dordefen.shared.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes everything to two streams, flushing both after each write.
 */
public class TeeOutputStream extends OutputStream {
	private final OutputStream os1;

	private final OutputStream os2;

	public TeeOutputStream(OutputStream os1, OutputStream os2) {
		this.os1 = os1;

		this.os2 = os2;
	}

	public void write(int b) throws IOException {
		os1.write(b);

		os2.write(b);
	}

	public void write(byte[] b, int off, int len) throws IOException {
		os1.write(b, off, len);

		os2.write(b, off, len);

		// Flushing here pushes each block out to both targets at once.
		flush();
	}

	public void flush() throws IOException {
		os1.flush();

		os2.flush();
	}

	public void close() throws IOException {
		os1.close();

		os2.close();
	}
}

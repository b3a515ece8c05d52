package com.bridevik.calendar.util;

import java.io.File;

/**
 * The File the program names its files with.
 */
public class DebugFile extends File {

	public DebugFile(String pathname) {
		super(pathname);
	}

	public DebugFile(String parent, String child) {
		super(parent, child);
	}

	public DebugFile(File parent, String child) {
		super(parent, child);
	}
}

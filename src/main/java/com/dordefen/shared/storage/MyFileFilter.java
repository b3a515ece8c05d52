package com.dordefen.shared.storage;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts folders and files whose extension is one of the given ones, ignoring case.
 */
public class MyFileFilter extends FileFilter {
	private final String[] extensions;

	private final String description;

	public MyFileFilter(String extension, String description) {
		this(new String[] { extension }, description);
	}

	public MyFileFilter(String[] extensions, String description) {
		this.extensions = extensions;
		this.description = description;
	}

	/** The description lists the extensions, e.g. "*.icc, *.icm". */
	public MyFileFilter(String[] extensions) {
		this(extensions, null);
	}

	public boolean accept(File f) {
		if (f.isDirectory()) return true;
		String name = f.getName().toLowerCase();
		for (int i = 0; i < extensions.length; i++) {
			if (name.endsWith("." + extensions[i].toLowerCase())) return true;
		}
		return false;
	}

	public String getDescription() {
		if (description != null) return description;
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < extensions.length; i++) {
			if (i > 0) result.append(", ");
			result.append("*.").append(extensions[i]);
		}
		return result.toString();
	}

	/** The first extension, used when a saved name has none. */
	public String getDefaultExtension() {
		return extensions.length > 0 ? extensions[0] : null;
	}
}

package com.dordefen.shared.util;

import java.io.File;
import java.util.Vector;

public class MyFileSystem {

	/**
	 * Every file below folder, at any depth; folders themselves are not listed. A missing folder
	 * gives an empty Vector.
	 */
	public Vector getChildrenFiles(File folder) {
		Vector result = new Vector();
		addChildrenFiles(folder, result);
		return result;
	}

	private void addChildrenFiles(File folder, Vector result) {
		File[] children = folder.listFiles();
		if (children == null) return;
		for (int i = 0; i < children.length; i++) {
			if (children[i].isDirectory()) {
				addChildrenFiles(children[i], result);
			} else {
				result.add(children[i]);
			}
		}
	}

	/**
	 * Deletes a file, or a folder with everything in it.
	 */
	public boolean delete(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		return file.delete();
	}
}

package com.dordefen.shared.util.io;

import com.dordefen.shared.util.Debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

public class FileIO {

	/** The file's bytes, or null when it is not a readable file. */
	public byte[] getByteFile(File file) throws IOException {
		if (file == null || !file.isFile()) return null;
		return Files.readAllBytes(file.toPath());
	}

	/** The file's text, or null (logged) when it cannot be read. */
	public String getTextFileSafe(File file) {
		try {
			byte[] bytes = getByteFile(file);
			return bytes == null ? null : new String(bytes);
		} catch (Exception e) {
			Debug.debug(getClass(), e);
			return null;
		}
	}

	/** Replaces the file's contents, creating missing parent folders. */
	public void writeToFile(byte[] bytes, File file) throws IOException {
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null) parent.mkdirs();
		FileOutputStream fos = new FileOutputStream(file);
		try {
			fos.write(bytes);
		} finally {
			fos.close();
		}
	}
}

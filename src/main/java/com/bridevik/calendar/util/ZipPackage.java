/*
 * Packs a list of files and directory trees into one zip file whose entries are STORED, without
 * compression. The constructor replaces any existing target with an empty file; DoArchive then
 * opens it and hands each existing input to ZipFile, which recurses into directories and reports
 * the running byte count to an optional progress monitor. The monitor and the byte counter are
 * fields that the two methods share for the length of one DoArchive call, and DoArchive returns
 * false on cancel or error.
 */
package com.bridevik.calendar.util;

import com.dordefen.shared.swing.SafeProgressMonitor;
import com.dordefen.shared.util.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipPackage {

	public static final int kArchive	= 1;
	public static final int kExtract	= 2;

	public static final int kDone		= 0;
	public static final int kWorking	= 1;

	File	fZipFile;

	/**
	 * Parallel arrays: fFileNames[i] names the entry for fFiles[i], so fFileNames must be at least
	 * as long as fFiles.
	 */
	File[]		fFiles;
	String[]	fFileNames;


	public ZipPackage(File zFile, File[] files, String[] fileNames) {
		fZipFile = zFile;

		fFiles = files;
		fFileNames = fileNames;

		// Delete old file & create new one
		try {
			fZipFile.delete();
			fZipFile.createNewFile();
		}
		catch (Exception e) {
			Debug.debug(e);
		}
	}

	//ProgressMonitor
	SafeProgressMonitor fProgressMonitor = null;
	/**
	 * Bytes written so far across all entries; each DoArchive call resets it.
	 */
	int current = 0;

	public final boolean DoArchive(SafeProgressMonitor progressMonitor) {
		boolean result = false, canceled = false;
		FileOutputStream fos = null;

		try {
			//ProgressMonitor
			fProgressMonitor = progressMonitor;
			current = 0;

			fos = new FileOutputStream(fZipFile);
			ZipOutputStream out = new ZipOutputStream(fos);
			out.setMethod(ZipOutputStream.STORED);

			for (int i = 0; i < fFiles.length && !canceled; i++) {

				// Null or missing inputs are skipped. A top-level directory's entries are named
				// after the directory itself rather than after fFileNames[i].
				if (fFiles[i] != null && fFiles[i].exists())
					canceled = ZipFile(out, fFiles[i], fFileNames[i], "");
			}

			out.close();
			result = !canceled;
		}
		catch(Exception e) {
			Debug.debug(e);
			try {fos.close();}
			catch(Exception e1){}
		}

		//ProgressMonitor
		fProgressMonitor = null;

		return result;
	}

	/**
	 * Returns true when the monitor reports a cancel. A file inside a directory gets the prefix
	 * plus the directory name plus "/", such as photos/a.jpg; empty directories add no entry.
	 */
	private final boolean ZipFile(ZipOutputStream out, File theFile,
							String theFileName, String zipDirPrefix) throws IOException {
		boolean canceled = false;
		if(theFile.isDirectory()) {
			File[] fileList = theFile.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				ZipFile(out, fileList[i], fileList[i].getName(),
					zipDirPrefix + theFile.getName() + "/");
			}
		}
		else {
			byte[] buf = new byte[128*1024];
			int len = 0;
			ZipEntry zipEntry = null;

			FileInputStream in = new FileInputStream(theFile);

			// STORED entries need their size and CRC before putNextEntry, so the file is read once
			// for the checksum and a second time for the data.
			CRC32 crc32 = new CRC32();
			try {
				while((len=in.read(buf)) > -1) {
					crc32.update(buf, 0, len);
				}
			}
			finally {
				in.close();
			}

			zipEntry = new ZipEntry(zipDirPrefix + theFileName);
			zipEntry.setSize(theFile.length());
			zipEntry.setTime(theFile.lastModified());
			zipEntry.setCrc(crc32.getValue());

			out.putNextEntry(zipEntry);

			in = new FileInputStream(theFile);
			try {
				while((len=in.read(buf)) > 0 && !canceled) {
					out.write(buf, 0, len);

					//ProgressMonitor
					if (fProgressMonitor != null) {
						current = current + len;
						fProgressMonitor.setProgress(current);
						canceled = fProgressMonitor.isCanceled();
					}
				}
			}
			finally {
				in.close();
			}
			out.closeEntry();
		}

		return canceled;
	}

}

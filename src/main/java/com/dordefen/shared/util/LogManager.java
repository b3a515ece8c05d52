package com.dordefen.shared.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Log redirection for the stand-alone tools: System.out and System.err keep going to the console
 * and are also written, time-stamped, to logs/log_yyyy-MM-dd-HH-mm-ss.txt.
 */
public class LogManager {

	public static void redirectLogs() {
		try {
			File debug_dir = new File("logs");
			debug_dir.mkdirs();
			String name = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
			File log_file = new File(debug_dir, "log_" + name + ".txt");
			OutputStream os = new TeeOutputStream(System.out, new FileOutputStream(log_file));
			PrintStream ps = new TimeStampPrintStream(os);
			System.setOut(ps);
			System.setErr(ps);
			Debug.debug("logs directed to", log_file);
		} catch (Exception e) {
			Debug.debug(LogManager.class, e);
		}
	}
}

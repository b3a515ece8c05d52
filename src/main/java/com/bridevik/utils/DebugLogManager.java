/*
 * Sends System.out and System.err into a numbered log file under "logs" while still echoing to the
 * console. It also writes a system information dump and uploads older logs by FTP. InitLogs takes
 * the next number from a persisted settings counter and records the new file in log_file, which
 * the upload search then leaves out. uploadOldLogs gathers non-empty files in "logs" plus hs_err
 * files from the working directory. It zips each into memory, uploads them into userlogs/<user
 * id>, and deletes the local copies only after every upload succeeds.
 */
package com.bridevik.utils;

import com.dordefen.shared.ftp.FTPAdapter;
import com.dordefen.shared.storage.PropertiesNanoXML;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyDateFormat;
import com.dordefen.shared.util.MyZip;
import com.dordefen.shared.util.TeeOutputStream;
import com.dordefen.shared.util.TimeStampPrintStream;
import com.bridevik.utils.porting.Porting;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

public abstract class DebugLogManager {

    /**
     * The log file this process writes to; null until redirectLogs names one. It is excluded from
     * uploads.
     */
    private static File log_file = null;

    private final static String kLogNumber = "LogNumber";

    public final static void InitLogs() {
        redirectLogs();
    }

    /**
     * Increments the persisted counter and saves settings on every call, so each call consumes a
     * number: the first ever returns 0, then 1, 2, and so on. The entry is read back with a cast
     * to Long, so it must hold a Long or the cast fails.
     */
    public final static long getLogNumber() {
        PropertiesNanoXML settings = BridevikUtils.GetSettings();
        Long result = (Long) settings.get(kLogNumber);
        if (result == null) {
            result = new Long(0);
        }
        else {
            result = new Long(result.longValue() + 1);
        }
        settings.put(kLogNumber, result);
        BridevikUtils.SaveSettings();
        return result;
    }

    private static void redirectLogs() {
        BufferedOutputStream bos = null;
        PrintStream ps = null;
        try {
            final File debug_dir = new File("logs");
            debug_dir.mkdirs();
            final int log_number = (int) getLogNumber();
            final String log_number_s = ""+log_number;
            {
                String log_name = "log_";
                // Left-pads the number with zeros to five digits, so 42 gives log_00042.txt.
                // Numbers of five or more digits get no padding, so 123456 gives log_123456.txt.
                for (int i = 0; i < 5 - log_number_s.length(); i++) {
                    log_name += '0';
                }
                log_name += log_number_s;
                log_file = new File(debug_dir, log_name + ".txt");
            }
            OutputStream os = new FileOutputStream(log_file);
            // System.out is read here, before setOut replaces it, so the tee writes to the
            // original console stream as well as to the file.
            os = new TeeOutputStream(System.out, os);
            ps = new TimeStampPrintStream(os);
            System.setOut(ps);
            System.setErr(ps);
            Debug.debug("logs directed to", log_file);
        } catch (Exception e) {
            // Any failure is reported and swallowed, so startup continues.
            System.out.println("DebugLogManager.redirectLogs Exception: " + e.getLocalizedMessage());
            Debug.debug(DebugLogManager.class, e);
        }
    }

    /**
     * Everything goes to System.out, so after InitLogs it lands in the current log file.
     */
    public static void writeSystemInfoToLogs() {

        System.out.println(new BridevikUtils().getNetMetadata());

        System.out.println("apparent ip address: " + new HTTPUtils().getApparentIPAddress());

        final String moduleName = System.getProperty("exe4j.moduleName");
        if (moduleName != null) {
            final File f = new File(moduleName);
            if (f.exists()) {
                System.out.println(f.getName() + ": " + new MyDateFormat().getDateTime(new Date(f.lastModified())));
            }
        }

        final String classPath = System.getProperty("java.class.path");
        if (classPath != null) {
            // The class path is split on ";", the Windows separator. Empty entries and paths that
            // do not exist are skipped.
            final String[] entries = StringUtils.split(classPath, ";");
            for (int i = 0; i < entries.length; i++) {
                final String s = entries[i];
                if (s.length() > 0) {
                    final File f = new File(s);
                    if (f.exists()) {
                        System.out.println(f.getName() + ": " + new MyDateFormat().getDateTime(new Date(f.lastModified())));
                    }
                }
            }
        }

        // "HH" is hour 0-23, so midnight prints as 00.
        final SimpleDateFormat nameFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS");
        System.out.println("date/time: " + nameFormat.format(new Date()).toLowerCase());

        System.out.println(Porting.getPorting().getPlatformDescription());

        System.out.println("");

        final Properties props = System.getProperties();
        final Enumeration enumeration = props.propertyNames();
        final Vector v = new Vector(Collections.list(enumeration));
        Collections.sort(v);
        for (int i = 0; i < v.size(); i++) {
            final String key = (String) v.get(i);
            final String value = props.getProperty(key);
            System.out.println(key + ": " + value);
        }

        Porting.getPorting().writeSystemSpecificInfoToLogs();
    }

    /**
     * Lists regular, non-empty files directly in dir whose name contains criteria, or all such
     * files when criteria is null. A missing or non-directory dir yields an empty list.
     */
    private static List findLogs(File dir, String criteria) {
        final List result = new Vector();
        if (dir.exists() && dir.isDirectory()) {
            final File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                final File file = files[i];
                final String s = file.getName();
                if (file.isFile()
                    && (file.length() >= 1)
                    && (criteria == null || s.indexOf(criteria) >= 0)) {
                    result.add(file);
                }
            }
        }
        return result;
    }

    private static List findLogs() {
        final List result = new Vector();
        result.addAll(findLogs(new File("logs"), null));
        result.addAll(findLogs(new File("."), "hs_err"));
        if (log_file != null) {
            // Removes the file now being written. This relies on File.equals matching paths, which
            // holds because log_file and the listed files are both built from the relative "logs"
            // directory.
            result.remove(log_file);
        }
        return result;
    }

    /**
     * The user id is read on the calling thread. The upload itself runs on a background thread at
     * minimum priority, so the caller does not wait for it.
     */
    public static final void uploadOldLogs() {
        String user_id = BridevikUtils.getUniqueUserID();
        Thread t = new Thread(new Runnable() {
            public void run() {
                uploadOldLogs(user_id);
            }
        });
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    /**
     * Returns quietly when HTTPUtils reports no connection. If uploadLogs throws, no local file is
     * deleted, so the next run retries all of them, including any already uploaded.
     */
    public static final void uploadOldLogs(String user_id) {
        try {
            if (! new HTTPUtils().CheckConnection()) {
                return;
            }
            final StaticPrefs.FTPHost host = StaticPrefs.getDefaultFTPHost();
            final List srcs = findLogs();
            final String dst_dir = user_id;
            final String root_dir = "userlogs";
            uploadLogs(srcs, dst_dir, host.host, host.port, host.username, host.password, root_dir);
            for (int i = 0; i < srcs.size(); i++) {
                final File file = (File) srcs.get(i);
                // The result of delete is ignored, so a file that cannot be removed is found and
                // uploaded again next time.
                file.delete();
            }
        } catch (Exception e) {
            System.out.println("DebugLogManager.uploadLogs Exception: " + e.getLocalizedMessage());
            Debug.debug(DebugLogManager.class, e);
        }
    }

    private static void uploadLogs(List srcs, String dst_dir, String host, int port, String user, String password, String root_dir) throws Exception {

        FTPAdapter ftpAdapter = null;

        try {
            ftpAdapter = FTPAdapter.factoryMethod();
            ftpAdapter.connect(host, port);
            ftpAdapter.login(user, password);
            ftpAdapter.setTransferType(0);

            // A failure to create the directory is only logged. changeDirectory still runs, and
            // any failure from it ends the upload.
            if (root_dir != null) {
                try {
                    ftpAdapter.makeDirectorySilent(root_dir);
                } catch (Exception e) {
                    System.out.println("Exception: " + e.getLocalizedMessage());
                    Debug.debug(DebugLogManager.class, e);
                }
                ftpAdapter.changeDirectory(root_dir);
            }
            if (dst_dir != null) {
                try {
                    ftpAdapter.makeDirectorySilent(dst_dir);
                } catch (Exception e) {
                    System.out.println("Exception: " + e.getLocalizedMessage());
                    Debug.debug(DebugLogManager.class, e);
                }
                ftpAdapter.changeDirectory(dst_dir);
            }

            // Files deleted since the search are skipped. Each file is zipped in memory and stored
            // as its name plus ".zip". The first failed upload throws, so later files are not
            // sent.
            for (int i = 0; i < srcs.size(); i++) {
                final File file = (File) srcs.get(i);
                if (file.exists()) {
                    final MyZip zip = new MyZip();
                    final byte[] bytes = zip.createZipBytes(file);
                    final boolean result = ftpAdapter.uploadSimple(bytes, file.getName() + ".zip");
                    if (!result) {
                        throw new Exception("upload failed: " + file.getName());
                    }
                }
            }

        } finally {
            // Disconnects on success and failure alike.
            if (ftpAdapter != null) {
                ftpAdapter.disconnect();
            }
        }

    } //uploadLogs
    
    /**
     * Loads a class by name, turning ClassNotFoundException into NoClassDefFoundError so callers
     * need not declare a checked exception.
     */
    static Class class$(String string) {
        try {
            return Class.forName(string);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}

/*
 * Wraps one FTPClient so callers can connect, log in, change directory, manage remote files and
 * upload streams with optional resume and progress reporting. Calls must go in the order connect,
 * then login, then any operation; a null client means "not connected" and the public operations
 * throw until connect runs again. Host, port, credentials, transfer type and every requested
 * directory are remembered so reconnect can rebuild the session in its original order. Each
 * connection writes the FTP commands and replies to a log file under "logs", optionally teed to
 * stdout and to a listener.
 */
package com.dordefen.shared.ftp;

import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.ProgressListener;
import com.dordefen.shared.util.TeeOutputStream;
import com.dordefen.shared.util.TeePrintWriter;
import com.dordefen.shared.util.TimeStampPrintWriter;
import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPConnectMode;
import com.enterprisedt.net.ftp.FTPException;
import com.enterprisedt.net.ftp.FTPFile;
import com.enterprisedt.net.ftp.FTPMessageListener;
import com.enterprisedt.net.ftp.FTPProgressMonitor;
import com.enterprisedt.net.ftp.FTPTransferType;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.List;
import java.util.Vector;

public final class FTPAdapterEnterprise2 extends FTPAdapter {
    /**
     * Constant true, so the logging block in connect always runs and logging is never switched off
     * at run time.
     */
    private static final boolean kUseProtocolLogging=true;
    public  static final int     kFtpBufferSize =100000;
    protected static final int   kFTPServerTimeoutWait=50;
    protected int getFTPServerTimeoutWait() {
        return 50;
    }

    public String getName() {
        return "Enterprise2";
    }

    private String      host=null;
    private int         port=21;
    private String      username=null;
    private String      password=null;
    /**
     * -1 means no type was ever requested; reconnect reapplies the type only when this is not -1.
     */
    private int         transfer_type=-1;
    /**
     * The single client for this adapter; isInitialized and every guard test it for null, and
     * disconnect sets it back to null.
     */
    private FTPClient   ftp=null;
    /**
     * The outermost log writer, possibly a tee wrapper, kept so closeProtocolLog can flush it.
     */
    private PrintWriter  log_pw=null;
    /**
     * The raw file stream, kept apart from log_pw so the file itself can be closed even when the
     * writer wraps tees.
     */
    private OutputStream log_os=null;

    /**
     * Only ever appended to, so it holds every directory passed to changeDirectory for the
     * adapter's lifetime, relative ones included.
     */
    private List        chdir_history=new Vector();

    /**
     * connect throws when a client already exists, so disconnect must have run before this. Steps
     * follow the original session order because login applies defaults and relative directory
     * changes depend on the earlier ones.
     */
    protected final void reconnect() throws Exception {
        if (verbose_debug_mode)
            Debug.debugTimeStamp("reconnect");
        connect(host, port);
        login(username, password);
        if (transfer_type!=-1)
            setTransferType(transfer_type);
        for (int i=0; i<chdir_history.size(); i++) {
            String s=(String)chdir_history.get(i);
            System.out.println("doChangeDirectory: "+s);
            doChangeDirectory(s);
        }
    }


    public final boolean isInitialized() {
        return ftp!=null;
    }

    /**
     * Runs inside login after authentication; it forces binary type, so any ASCII type chosen
     * earlier is lost until setTransferType runs again, which is why reconnect reapplies the type
     * after login.
     */
    private void setDefaults() throws Exception {
        if (ftp==null)
            throw new Exception("FTPAdapterEnterprisedt.setDefaults: not connected");

            System.out.println("\ttimeout: '"+ftp.getTimeout()+"'");
            ftp.setTimeout(15000);    // milli-seconds
            ftp.setType(FTPTransferType.BINARY);
            System.out.println("\ttimeout: '"+ftp.getTimeout()+"'");
            System.out.println("FTP Connecting to: "+host);
            // Passive mode makes the client open the data connections.
            ftp.setConnectMode(FTPConnectMode.PASV);
    }

    public final void connect(String host, int port) throws Exception {
        this.host=host;
        this.port=port;
        if (ftp!=null)
            throw new Exception("FTPAdapterEnterprisedt.connect: Already connected");
        // Closes any log left from an earlier connection before a new file is opened for this one.
        closeProtocolLog();
        Debug.debug("ftp connecting", host);
        ftp=new FTPClient();

        ftp.setRemoteHost(host);
        ftp.setControlPort(port);

            // Applied before connecting so the control connection uses a 15 second timeout;
            // setDefaults sets it again after login.
            ftp.setTimeout(15000);    // milli-seconds
            if (kUseProtocolLogging) {
                try {
                    String uniqueid=createUniqueUsedID();
                    File     dir=new File("logs");
                    dir.mkdirs();
                    // The file name is "ftpe_" plus the id from createUniqueUsedID, placed in the
                    // logs directory that mkdirs creates when missing.
                    File     file=new File(dir, "ftpe_"+uniqueid+".txt");
                    OutputStream os=new FileOutputStream(file);
                    log_os=os;

                    // Cursor Comments ----- Tee all the FTP activity to stdout if debugging is enabled
                    if (debug)
                        os=new TeeOutputStream(os, System.out);
                    System.out.println("debug: '"+debug+"'");

                    PrintWriter pw=new TimeStampPrintWriter(os);

                    if (fListener!=null) {
                        // Cursor Comments ----- Tee output to the listener so the FTP protocol activity can be watched
                        pw=new TeePrintWriter(pw, fListener);
                    }
                    // Anonymous classes may capture only final locals, so the possibly rewrapped
                    // writer is copied here.
                    final PrintWriter final_pw=pw;
                    log_pw=pw;
                    // Each command and each server reply becomes one log line, prefixed "Command:"
                    // or "Response:".
                    ftp.setMessageListener(new FTPMessageListener() {
                        public void logCommand(String cmd) { final_pw.println("Command: '"+cmd+"'"); }
                        public void logReply(String reply) { final_pw.println("Response: '"+reply+"'"); }
                    });
                }
                catch (Exception e) {
                    // A logging failure is only reported, so the connection still goes ahead
                    // without a log; log_os may already hold an open file, which closeProtocolLog
                    // later closes.
                    Debug.debug("logging?", e);
                }
            }

            ftp.connect();
    }

    /**
     * Flushing before the close makes buffered lines reach the file; both fields are nulled, so a
     * second call does nothing.
     */
    private void closeProtocolLog() {
        if (log_pw!=null)
            log_pw.flush();
        log_pw=null;
        if (log_os!=null) {
            try {
                log_os.close();
            }
            catch (Exception e) {
                Debug.debug("logging?", e);
            }
        }
        log_os=null;
    }

    // --- ---------------------------------------------------------------------
    // Cursor Comments ----- This allows the end-user a chance to "watch" the FTP protocol
    private PrintWriter fListener=null;
    /**
     * The tee is built inside connect, so a listener set after connect only takes effect on the
     * next connect.
     */
    public void setListener(PrintWriter l) {
        fListener=l;
    }

    /**
     * Credentials are stored before the connection check so reconnect can replay them; the NOOPs
     * before and after setDefaults check that the control channel still answers.
     */
    public final void login(String username, String password) throws Exception {
        this.username=username;
        this.password=password;
        if (ftp==null)
            throw new Exception("FTPAdapterEnterprisedt.login: not connected");
        ftp.login(username, password);
        doNOOP();
        setDefaults();
        doNOOP();
    }

    /**
     * 0 selects binary and 1 ASCII. The value is stored before validation, so an unknown type is
     * kept and makes any later reconnect throw when it reapplies it.
     */
    public final void setTransferType(int transfer_type) throws Exception {
        this.transfer_type=transfer_type;
        if (ftp==null)
            throw new Exception("FTPAdapterEnterprisedt.setTransferType: not connected");
        switch (transfer_type) {
            case 0:     ftp.setType(FTPTransferType.BINARY);  	break;
            case 1:     ftp.setType(FTPTransferType.ASCII);     break;
            default:
                throw new Exception("FTPAdapterEnterprisedt.setTransferType: unknown transfer type");
        }
    }

    public final void changeDirectory(String directory) throws Exception {
        if (ftp==null)
            throw new Exception("FTPAdapterEnterprisedt.changeDirectory: not connected");
        // Recorded before the chdir, so a directory the server rejects is still replayed by
        // reconnect.
        chdir_history.add(directory);
        doChangeDirectory(directory);
    }
    /**
     * Does not touch the history, which lets reconnect replay entries without adding them again.
     */
    private void doChangeDirectory(String directory) throws Exception {
        if (ftp==null)
            throw new Exception("FTPAdapterEnterprisedt.changeDirectory: not connected");
        ftp.chdir(directory);
    }


    /**
     * Returns true only when mkdir does not throw; a failure arrives as an exception, never as
     * false.
     */
    public final boolean makeDirectory(String directory) throws Exception {
        if (ftp==null)
            throw new Exception("FTPAdapterEnterprisedt.makeDirectory: not connected");
        ftp.mkdir(directory);
        return true;
    }

    /**
     * Any exception, including "not connected", becomes false.
     */
    public final boolean makeDirectorySilent(String directory) throws Exception {
        try {
            return makeDirectory(directory);
        }
        catch (Exception e) {
            return false;
        }
    }

    public final boolean removeDirectory(String directory) throws Exception {
        if (ftp==null)
            throw new Exception("FTPAdapterEnterprisedt.removeDirectory: not connected");
        ftp.rmdir(directory);
        return true;
    }


    public final boolean renameFile(String src, String dst) throws Exception {
        if (ftp==null)
            throw new Exception("FTPAdapterEnterprisedt.renameFile: not connected");
        ftp.rename(src, dst);
        return true;
    }

    public final boolean deleteFile(String filename) throws Exception {
        if (ftp==null)
            throw new Exception("FTPAdapterEnterprisedt.deleteFile: not connected");
        ftp.delete(filename);
        return true;
    }

    /**
     * Missing files and any other failure become false; uploadSingleAttempt relies on this to
     * clear a target that may not exist.
     */
    public final boolean deleteFileSilent(String filename) throws Exception {
        try {
            return deleteFile(filename);
        }
        catch (Exception e) {
            return false;
        }
    }


    /**
     * The finally block nulls the client and closes the log even when quit fails, so connect can
     * run again afterwards.
     */
    public final void disconnect() throws Exception {
        if (ftp==null)
            throw new Exception("FTPAdapterEnterprisedt.disconnect: not connected");
        try {
            ftp.quit();
        }
        finally {
            ftp=null;
            closeProtocolLog();
        }
    }


    // --- ---------------------------------------------------------------------
    public final boolean uploadSimple(byte[] contents, String dst_file, boolean resume_if_possible) throws Exception {
        if (ftp==null)
            throw new Exception("FTPAdapterEnterprisedt.upload 1: not connected");

        ByteArrayInputStream i_stream=new ByteArrayInputStream(contents);
        boolean rc=uploadSingleAttempt(i_stream, dst_file, contents.length, resume_if_possible, null, -1);
        i_stream.close();
        return rc;
    }

    protected final boolean uploadInputStream(InputStream i_stream, String dst_file, long input_length, boolean resume_if_possible, ProgressListener progress_listener, long current_progress_base) throws Exception {
        return uploadSingleAttempt(i_stream, dst_file, input_length, resume_if_possible, progress_listener, current_progress_base);
    }

    // Cursor Comments ----- Returns -1 if remote file doesn't exist or can't be determined to exist
    private final long getRemoteFileLength(String dst_file) throws Exception {
        if (ftp==null)
            throw new Exception("FTPAdapterEnterprisedt.upload 1: not connected");
        try {
            FTPFile[] files=ftp.dirDetails(dst_file);
            if (files==null || files.length==0)
                return -1;
            System.out.println("trying to resume: '"+dst_file+"'");
            long remote_size=files[0].size();
            System.out.println("'"+files[0].getName()+"' has size "+files[0].size());
            return remote_size;
        }
        catch (FTPException e) {
            System.out.println("xxx. e.getMessage(): '"+e.getMessage()+"'");
            if (e.getMessage().endsWith("No such file or directory."))
                return -1;
            Debug.debug(getClass(), e);
            throw e;
        }
    }

    // Cursor Comments ----- If the append flag is true, I try to resume, but will not do so if the input
    // is less than 1 megabyte.
    private final boolean uploadSingleAttempt(InputStream fis, String dst_file, long input_length, boolean append_request, ProgressListener listener, long current_progress_base) throws Exception {
        // Resume is tried only when requested and the input is at least 1,000,000 bytes; a 500,000
        // byte upload with resume requested is sent from scratch.
        boolean actually_append=append_request;
        if (actually_append) {
            final long MIN_APPEND_THRESHOLD=1000000;
            if (input_length<MIN_APPEND_THRESHOLD) {
                actually_append=false;
            }
        }

        boolean append=false;
        BufferedInputStream bis=new BufferedInputStream(fis);

        int file_progress=0;

        if (actually_append) {
            System.out.println("resume_if_possible true");

            long remote_size=getRemoteFileLength(dst_file);

            System.out.println("resume_if_possible input_length: "+input_length);
            // Resuming needs a remote copy that is non-empty and no longer than the input. With
            // 3,000,000 input bytes and 1,200,000 on the server, 1,200,000 local bytes are
            // skipped, the progress base grows by 1,200,000 and put appends the rest. A remote
            // size of 0 or 3,500,000 starts over instead.
            if (remote_size>0 && remote_size<=input_length) {
                System.out.println("resume_if_possible 3");

                System.out.println("resume_if_possible remote_size: "+remote_size);
                long skipped=bis.skip(remote_size);
                System.out.println("resume_if_possible skipped: "+skipped);
                System.out.println("resume_if_possible input_length: "+input_length);
                current_progress_base+=remote_size;
                file_progress+=remote_size;
                int bytes_remaining=(int)(input_length-file_progress);
                System.out.println("bytes_remaining: "+bytes_remaining);
                append=true;
            }
        }

        // A fresh upload first removes any remote file silently, so a missing file does no harm,
        // then checks the channel with a NOOP.
        if (append==false) {
            deleteFileSilent(dst_file);
            doNOOP();
        }

        // Cursor Comments ----- Allows my anonymous inner-class back into FTPAdapterEnterprise2
        final FTPAdapterEnterprise2 fAdaptor=this;
        // A one-element array lets the anonymous monitor set a flag that a final local could not
        // be reassigned to.
        final boolean[]             any_bytes_written={false};
        // Cursor Comments ----- For an anonymous inner class
        final ProgressListener      fProgressListener=listener;
        final long                  fProgressBase=current_progress_base;
        // A new monitor is installed for every upload, and it stays on the client afterwards. The
        // listener gets the base plus the library's byte count, so a resumed upload reports
        // progress across the whole file.
        ftp.setProgressMonitor(new FTPProgressMonitor() {
            private boolean cancelled=false;
            /** Called at intervals during the transfer.
             * @param bytes Number of bytes transferred.
             */
            public void bytesTransferred(long bytes) {
                any_bytes_written[0]|=bytes>0;
                if (fProgressListener!=null) {
                    boolean abort=fProgressListener.updateProgress(fProgressBase+bytes);
                    // Cursor Comments ----- No point in multiple calls to cancel
                    if (abort && cancelled==false) {
                        fAdaptor.ftp.cancelTransfer();
                        cancelled=true;
                    }
                }
            }
        });


        // On failure the exception is rethrown after logging whether any bytes moved; the caller's
        // stream is closed only on success.
        try {
            ftp.put(bis, dst_file, append);
        }
        catch (Exception e) {
            System.out.println("Exception detected during/after transfer.  any_bytes_written: "+any_bytes_written[0]);
            throw e;
        }

        fis.close();
        return true;
    }

    protected void doNOOP() throws Exception {
        Debug.debug("doNOOP");
        // Sends a raw NOOP and accepts the "200" reply code.
        Object o=ftp.quote("NOOP", new String[]{"200"});
        Debug.debug("doNOOP: '"+o+"'");
    }

    // ------------------------------------------------------------------------
    public String getPath() throws Exception {
        String reply_text=(String)ftp.quote("PWD", new String[]{"257"});
        if (reply_text==null)
            throw new Exception("PWD: null reply");
        int index=reply_text.indexOf("\"");
        if (index<0)
            throw new Exception("PWD: strange reply'"+reply_text+"'");
        String rc=reply_text.substring(index+1);
        index=rc.indexOf("\"");
        if (index<0)
            throw new Exception("PWD: strange reply'"+reply_text+"'");
        rc=rc.substring(0, index);
        return rc;
    }




    public Vector dir() throws Exception {
        // Lists the current directory; an entry counts as a plain file only when it is neither a
        // directory nor a link.
        FTPFile[] files=ftp.dirDetails(".");
        Vector rc=new Vector();
        for (int i=0; i<files.length; i++) {
            FTPFile file=files[i];
            rc.add(new FTPAdapter.ListItem(file.getName(), file.isDir()==false && file.isLink()==false));
        }
        return rc;
    }

    public void createEmptyFile(String filename) throws Exception {
        // Uploads a zero-length array under whatever transfer type and progress monitor the client
        // currently holds.
        ftp.put(new byte[0], filename);
    }

}

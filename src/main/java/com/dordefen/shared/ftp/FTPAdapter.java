package com.dordefen.shared.ftp;

import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.ProgressListener;
import com.dordefen.shared.util.SegmentedTiming;
import com.dordefen.shared.util.io.FileIO;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

/**
 * Base for FTP clients. Connect and login are left to subclasses; this class adds upload retries,
 * temp-file uploads with rename, reconnection and timing reports. Uploads through the retrying
 * paths need isInitialized() to be true.
 */
public abstract class FTPAdapter
{
	public String getVersionString()
	{
		return "1.1";
	}

	protected boolean debug = true;

	public void setDebug(boolean v)
	{
		debug = v;
		System.out.println("setDebug: '" + debug + "'");
	}

	protected abstract int getFTPServerTimeoutWait();

	protected boolean verbose_debug_mode = false;

	static final public int kDefaultPort = 21;
	
	final static public int kReconnectRetries = 3;
	
	final static public int kMaxTriesPerUpload = 3;
	
	public static final int kTransferType_Binary = 0;
	public static final int kTransferType_Ascii = 1;
	
	static public final int kDEFAULT_FTP_PORT = 21;

	/**
	 * Every createConnection call gets its adapter from here, so changing the returned class
	 * changes the client that createConnection uses.
	 */
	public static final FTPAdapter factoryMethod()
	{
		return new FTPAdapterEnterprise2();
	}

    protected abstract void reconnect()
            throws Exception;

    // new Vector() {ListItem('name', true/false if it's a file)}
    public abstract Vector dir()
            throws Exception;

    public abstract void setListener(PrintWriter printwriter);

    // ---------------------------------------------------------------------------

    public static class ListItem
    {
        public ListItem(String name, boolean is_file)
        {
            this.name = name;
            this.is_file = is_file;
        }

        /**
         * Only the name is returned, so printing the Vector from dir() shows names without the
         * file/directory flag.
         */
        public String toString()
        {
            return name;
        }

        public final String name;

        public final boolean is_file;
    }

    // ---------------------------------------------------------------------------

    public void connect(String host)
            throws Exception
    {
        connect(host, FTPAdapter.kDefaultPort);
    }

    // ---------------------------------------------------------------------------
    public abstract void connect(String host, int port)
            throws Exception;
    
    
 // ---------------------------------------------------------------------------
    /*
     * returns true if successfully connected and logged in
     */
    public abstract boolean isInitialized();

    // ---------------------------------------------------------------------------

    public abstract void login(String username, String password)
            throws Exception;

    // ---------------------------------------------------------------------------

    /*
     * Call after successful login
     */
    public abstract void setTransferType(int type_code)
            throws Exception;

    // ---------------------------------------------------------------------------

    public abstract void changeDirectory(String dir)
            throws Exception;

    // ---------------------------------------------------------------------------
    /*
     * @pre: filename is in current directory
     * @pre: write access required.
     * @post: file is named newfilename
     */
    public abstract boolean renameFile(String oldfilename, String newfilename)
            throws Exception;

    // ---------------------------------------------------------------------------
    public abstract boolean deleteFile(String remoteName)
            throws Exception;
    
    // ---------------------------------------------------------------------------    
    public abstract boolean deleteFileSilent(String remoteName)
            throws Exception;

    // ---------------------------------------------------------------------------

    public abstract boolean makeDirectory(String name)
            throws Exception;
    
 // ---------------------------------------------------------------------------
    
    public abstract boolean makeDirectorySilent(String name)
    		throws Exception;
    
    // ---------------------------------------------------------------------------
    
    public abstract boolean removeDirectory(String remoteName)
            throws Exception;
    
    // ---------------------------------------------------------------------------
    // *********************************************************************
    // ftp methods
    // *********************************************************************

    // method to disconnect
    public abstract void disconnect()
            throws Exception;
    
    /**
     * 
     * returns short, unique name for this FTPAdapter. The implementation will
     * vary from one implementation of FTPAdapter to another.
     */
    public abstract String getName();

    /*
     * Data in byte array is uploaded to destination dst_file.
     * 
     * @param current is used by the 'listener' argument to show progress, if
     * 'current' is zero, then the upload has not yet begun.
     * 
     * Failed attempts are retried after the connection has been verified
     * and, if necessary, re-established.
     */
    public final boolean uploadByteArray(byte[] buf, String dst_file,
            ProgressListener listener, long current)
        throws Exception
    {
	// This is checked once, before any attempt. Later connection loss is handled by
	// verifyConnection in the catch block.
	if (!isInitialized())
	{
	    throw new Exception("FTPAdapter.uploadByteArray: not connected");
	}

	// A fresh stream is created for each attempt.
	//
	ByteArrayInputStream fis = null;
	// Only a thrown exception leads to another try. With kMaxTriesPerUpload = 3 there are at most
	// 3 calls to uploadInputStream.
	for (int i = 0; i < kMaxTriesPerUpload; i++)
	{
	    if (i > 0 || verbose_debug_mode)
	    {
		Debug.debugTimeStamp("uploadByteArray: 2 attempt: " + i);
	    }
	    try
	    {
		// A new stream over the same array each time, so a retry sends from byte 0 instead of
		// wherever the failed attempt stopped.
		fis = new ByteArrayInputStream(buf);

		fSegmentedTiming2.set(kUploadTimingBeginKey);

		// is_retry is false on the first attempt and true on later ones, so the subclass can tell
		// a resend apart.
		boolean result = uploadInputStream(fis, dst_file, buf.length,
			i > 0 /* is_retry */, listener, current);

		// This is counted only when uploadInputStream returns instead of throwing. It feeds the
		// second line of printPerformanceInfo().
		bytes_transfered2 += buf.length;

		fSegmentedTiming2.set(kUploadTimingAfterTransferKey);

		if (result)
		{
		    // Require confirmation that this listener did not cancel the
		    // operation.
		    current = current + buf.length;
		    if (!updateProgress(listener, current))
		    {
			return false;
		    }
		}
		// A false result is returned as is, with no retry and no progress update.
		return result;
	    }
	    catch (Throwable e)
	    {

		Debug
		    .debugTimeStamp("Exception in FTPAdapter uploadByteArray");
		Debug.debug("FTPAdapter uploadByteArray", e);

		// unknown cause of the exception
		// reconnect and try again
		if (!verifyConnection(listener))
		{
		    // verifyConnection never throws. False means the NOOP and all kReconnectRetries
		    // reconnects failed, so retrying makes no sense.
		    throw new Exception("FTPAdapter Bad Connection");
		}
	    }
	    finally
	    {
		try
		{
		    if (fis != null)
		    {
			fis.close();
		    }
		    fis = null;
		}
		catch (Exception ignore)
		{
		}
	    }
	}

	// This is reached only after every attempt threw and each verifyConnection succeeded.
	throw new Exception("FTPAdapter: uploadByteArray: retry limit reached.");

    }

    protected final boolean updateProgress(ProgressListener listener,
	    long current)
    {

	// A listener returning true means cancel, so this returns false. A null listener never
	// cancels.
	if (listener != null && listener.updateProgress(current))
	{
	    return false;
	}
	return true;
    }

    /*
     * Data in file is uploaded to destination dst_file.
     * 
     * @param current is used by the 'listener' argument to show progress, if
     * 'current' is zero, then the upload has not yet begun.
     * 
     * Failed attempts are retried after the connection has been verified
     * and, if necessary, re-established.
     */
    public final boolean uploadFile(File src_file, String dst_file,
	    ProgressListener listener, long current)
	    throws Exception
    {
	if (!isInitialized())
	{
	    throw new Exception("FTPAdapter.uploadFile: not connected");
	}

	File file = src_file;
	// The length is read once, so every attempt reports the same lenToCopy. A zero-length file
	// still goes through uploadInputStream.
	long src_length = file.length();

	// A fresh stream is opened for each attempt.
	// 
	FileInputStream fis = null;
	for (int i = 0; i < kMaxTriesPerUpload; i++)
	{
	    if (i > 0 || verbose_debug_mode)
	    {
		Debug.debugTimeStamp("uploadFile: 2 attempt: " + i);
	    }
	    try
	    {
		// The file is reopened per attempt, so each retry starts from its first byte.
		fis = new FileInputStream(file);

		fSegmentedTiming2.set(kUploadTimingBeginKey);

		boolean result = uploadInputStream(fis, dst_file, src_length,
			i > 0 /* is_retry */, listener, current);

		bytes_transfered2 += src_length;

		fSegmentedTiming2.set(kUploadTimingAfterTransferKey);

		if (result)
		{
		    // Require confirmation that this listener did not cancel the
		    // operation.
		    current = current + src_length;
		    if (!updateProgress(listener, current))
		    {
			return false;
		    }
		}
		return result;
	    }
	    catch (Throwable e)
	    {

		/*
		 * Try again, and if the error was caused by a bad connection,
		 * then attempt to reconnect.
		 */

		Debug.debugTimeStamp("Exception in FTPAdapter uploadFile");
		Debug.debug("FTPAdapter uploadFile", e);
		// unknown cause of the exception
		// reconnect and try again
		if (!verifyConnection(listener))
		{
		    throw new Exception("FTPAdapter Bad Connection");
		}
	    }
	    finally
	    {
		try
		{
		    if (fis != null)
		    {
			fis.close();
		    }
		    fis = null;
		}
		catch (Exception ignore)
		{
		}
	    }
	}

	throw new Exception("FTPAdapter: uploadFile: retry limit reached.");
    }

    /**
     * Does not handle tries. If an error occurs, this is reported to the caller
     * thru a thrown exception.
     * 
     * Read bytes from the provided input stream and send them to the
     * destination file on the FTP server.
     */
    protected abstract boolean uploadInputStream(InputStream is,
    					String dst_file,
    					long lenToCopy,
    					boolean is_retry,
    					ProgressListener listener,
    					long current)
    	throws Exception;
    
    public boolean uploadSimple(byte[] byte_array, String tempName) 
    throws Exception
    {
    	return uploadSimple(byte_array, tempName, false);
    }

    protected abstract boolean uploadSimple(byte[] byte_array,
            String tempName, boolean is_retry)
            throws Exception;
    


/*
 * Bytes from the file are copied to the server.
 */
	    public final  boolean uploadSimple(File file, String remoteName)
	        throws Exception
	    {
	        FileIO io = new FileIO();
	        byte[] byte_array = io.getByteFile(file);
	        // Null from getByteFile is reported as false, not as an exception. The message also
	        // copes with a null file.
	        if (byte_array == null)
	        {
	            System.out.println("FTPAdapter.uploadSimple bytes==null file: " + (file==null ? "null" : file.getPath()));
	        	return false;
	        }
	        boolean result = uploadSimple(byte_array, remoteName, false/*is_retry*/);
	        return result;
	    }
	    
	    
	    public final boolean uploadFile(String file, ProgressListener listener,
	    		long current)
	    		throws Exception
	    	{
	    		return uploadFile(new File(file), listener, current);
	    	}

	    public final boolean uploadFile(String file, String remoteName,
	    		ProgressListener listener, long current)
	    		throws Exception
	    	{
	    		return uploadFile(new File(file), remoteName, listener, current);
	    	}

	    public final boolean uploadFile(final File file,
	    		ProgressListener listener, long current)
	    		throws Exception
		{
	    	// The remote name is only the local file's name without its directory, so the file
	    	// lands in the current remote directory.
	    	return uploadFile(file, file.getName(), listener, current);
	    }

	    
	    // -----------------------------------

	    protected static class FTPFileLockedError extends Exception
	    {
	    	private final FTPAdapter adapter;
	    	
	    	protected FTPFileLockedError(FTPAdapter adapter)
	        {
	        	this.adapter = adapter;
	        }
	    }



	    // -----------------------------------------------------

			private SegmentedTiming fSegmentedTiming = new SegmentedTiming();

			private SegmentedTiming fSegmentedTiming2 = new SegmentedTiming();

			private long bytes_transfered = 0;
			private long bytes_transfered2 = 0;

			private static final String kUploadTimingBeginKey = "uploadFileUsingTempFile begin";
			private static final String kUploadTimingAfterTransferKey = "uploadFileUsingTempFile after transfer";
			private static final String kUploadTimingAfterRenameKey = "uploadFileUsingTempFile after rename";

			/**
			 * Uploads to a temporary remote file and renames it, so that an
			 * interrupted transfer does not leave a corrupted dst_file.
			 * 
			 * Steps: 
			 * 1) deletes dst_file if it exists 
			 * 2) creates a new random temporary name 
			 * 3) uploads to the temp. file 
			 * 4) rename file to dst_file
			 */
			public boolean uploadFileUsingTempFile(File src_file,
					String dst_file, ProgressListener listener, long current)
					throws Exception {
				if (!src_file.isFile() || !src_file.canRead()) {
					throw new Exception("uploadFileUsingTempFile: cannot read: "
							+ src_file.getPath());
				}

				// rename will fail if target file exists on server
				try {
					deleteFileSilent(dst_file);
				} catch (Exception e) {
					// this exception is deliberately ignored
				}
				// An empty source never uses a temp file. The remote file is created directly and
				// true is returned, with no timing or byte counts recorded.
				if (src_file.length() < 1) {
					createEmptyFile(dst_file);
					return true;
				}
				// this upload will create a temporary remote file that will
				// be renamed.
				// this random key needs to be unique enough
				String temp_file = Math.abs(new Random().nextInt()) + ".tmp";

				System.out.println("uploading : " + dst_file + " as "
						+ temp_file);

				fSegmentedTiming.set(kUploadTimingBeginKey);

				// A false return here means a cancel or an upload that returned false. It leaves
				// the temp file on the server and skips the rename.
				if (!uploadFile(src_file, temp_file, listener, current)) {
					return false;
				}
				// This counts once per successful temp-file upload, however many attempts
				// uploadFile needed.
				bytes_transfered += src_file.length();

				fSegmentedTiming.set(kUploadTimingAfterTransferKey);

				// rename temp file
				System.out.println("renaming File from: " + temp_file + " to "
						+ dst_file);

				// The earlier delete of dst_file matters here, because the rename is attempted
				// without removing an existing target.
				boolean renamed = reliablyRenameFile(temp_file, dst_file,
						listener);

				fSegmentedTiming.set(kUploadTimingAfterRenameKey);

				// Exhausted rename retries throw instead of returning false, so false from this
				// method only ever means the transfer itself stopped.
				if (!renamed) {
					throw new Exception(
							"uploadUsingTempFile: could not rename to: "
									+ dst_file);
				}

				return true;
			}

			// --------------------------------------------------

			private void printPerformanceInfo(long elapsed, long transfered) {
				System.out.println(getPerformanceInfo(elapsed, transfered));
			}

			// --------------------------------------------------

			private String getPerformanceInfo(long elapsed, long transfered) {
				StringBuffer sb = new StringBuffer();
				sb.append("transfer: ");

				NumberFormat fNumberFormat = NumberFormat.getInstance();
				fNumberFormat.setMaximumFractionDigits(2);
				// Whole seconds come from the cast below, so 1999 ms prints as 1 second.
				double e = elapsed / 1000.0;
				// This is long division, so 2500 bytes prints as "2" KB.
				sb.append(fNumberFormat.format(transfered / 1000));
				sb.append(" KB, ");
				sb.append((int) e);
				sb.append(" seconds, ");

				sb.append("(");
				// This divides by the fractional seconds. For example, 5000 bytes over 2000 ms
				// gives 2,500 bytes/second, with grouping set by the default locale. An elapsed
				// time of 0 gives a double division, so nothing is thrown.
				sb.append(fNumberFormat.format(transfered / e));
				sb.append(" bytes/second)");
				return sb.toString();
			}

			// --------------------------------------------------

			public void printPerformanceInfo() {
				// The first line covers the *UsingTempFile uploads. The second covers each
				// uploadInputStream call made by uploadFile or uploadByteArray.
				printPerformanceInfo(fSegmentedTiming
						.getResult(kUploadTimingAfterTransferKey),
						bytes_transfered);

				printPerformanceInfo(fSegmentedTiming2
						.getResult(kUploadTimingAfterTransferKey),
						bytes_transfered2);

			}

			// --------------------------------------------------
			/**
			 * Should not assume that this connection still works. Retries
			 * wait between attempts and verify the connection first.
			 */
			private boolean reliablyRenameFile(String src_file, String dst_file,
					ProgressListener listener) throws Exception {
				if (verbose_debug_mode) {
					Debug.debugTimeStamp("reliablyRenameFile dst_file: '"
							+ dst_file + "'");
				}
				// In the worst case there are 10 renames with nine 30-second waits, plus any waits
				// inside verifyConnection.
				int kRenameRetryLimit = 10;
				int kRenameDelay = 30 * 1000;

				for (int i = 0; i < kRenameRetryLimit; i++) {
					// wait and check the connection only if this is NOT the first try
					if (i > 0) {
						try {
							// The number shown is (i + 1) * 30. The first retry (i = 1) shows 60.
							if (listener != null) listener
									.setMessage("reliablyRenameFile Waiting For Server: "
											+ (i + 1)
											* kRenameDelay
											/ 1000);
							// Joining the current thread never completes early, so this waits the
							// full delay. An interrupt is caught and the loop goes on.
							Thread.currentThread().join(kRenameDelay);
						} catch (Throwable t) {

							Debug.debug("reliablyRenameFile delay. ", t);

						}
						// A lost connection that cannot be restored ends the retries with an
						// exception instead of a false return.
						if (!verifyConnection(listener)) {
							throw new Exception(
									"reliablyRenameFile: could not rename "
											+ src_file + " to: " + dst_file);
						}
					}
					try {
						// Both a false return and a thrown exception fall through to the next try.
						if (renameFile(src_file, dst_file)) {
							return true;
						}
					} catch (Throwable t) {
						// continue for loop
						Debug.debug("reliablyRenameFile: first try. ", t);
					}
					System.out.println("Issue renaming File from: " + src_file
							+ " to " + dst_file);

				}
				return false;
			}

			// --------------------------------------------------
			public abstract void createEmptyFile(String remoteName)
					throws Exception;

			// --------------------------------------------------
			/**
			 * Uploads the byte array to a temporary remote file and renames it
			 * to dst_file.
			 */
			public boolean uploadByteArrayUsingTempFile(byte[] byte_array,
					String dst_file, ProgressListener listener, long current)
					throws Exception {
				// rename will fail if target file exists on server
				try {
					deleteFileSilent(dst_file); // this method may throw an exception
				} catch (Exception e) {
					// this exception is deliberately ignored
				}
				// This works like the file version. An empty array creates an empty remote file
				// and returns true without any upload.
				if (byte_array.length < 1) {
					createEmptyFile(dst_file);
					return true;
				}
				// this upload will create a temporary remote file that will
				// be renamed.
				// this random key needs to be unique enough
				String temp_file = Math.abs(new Random().nextInt()) + ".tmp";
				fSegmentedTiming.set(kUploadTimingBeginKey);

				// On false the temp file stays on the server and no rename is tried.
				if (!uploadByteArray(byte_array, temp_file, listener, current)) {
					return false;
				}

				bytes_transfered += byte_array.length;

				fSegmentedTiming.set(kUploadTimingAfterTransferKey);

				// rename temp file
				System.out.println("renaming File from: " + temp_file + " to "
						+ dst_file);

				boolean renamed = reliablyRenameFile(temp_file, dst_file,
						listener);

				fSegmentedTiming.set(kUploadTimingAfterRenameKey);

				if (!renamed) {
					throw new Exception(
							"uploadByteArrayUsingTempFile: could not rename to: "
									+ dst_file);
				}
				return true;
			}

			// --------------------------------------------------
			public final boolean SendUploadComplete(String startup_status,
					long upload_start_time, String get_device_data)
					throws Exception {
				// The report file names are fixed, so each report overwrites the previous one in
				// the current remote directory.
				return UploadReport(startup_status, "UploadComplete.txt",
						upload_start_time, get_device_data);
			}

		    // --------------------------------------------------

		    public final boolean SendUploadFailure(String startup_status, 
		    		long upload_start_time, 
		    		String get_device_data)
		        throws Exception
		    {
		        return UploadReport(startup_status, "UploadCanceled.txt", upload_start_time, get_device_data);
		    }
	    
	    // --------------------------------------------------

	        private final boolean UploadReport(String msg, 
	        		String fileName, 
	        		long starttime, 
	        		String default_data)
	            throws Exception
	        {
	            if (verbose_debug_mode)
	            {		       
		            Debug.debug("UploadReport msg: " + "'" + msg + "'" + " fileName: '"  + fileName + "'");
	            }
	            // The body is msg, default_data, the transfer-only line and then the total-time
	            // line, each ending with CRLF.
	            String linebreak = "\r\n";
	            msg += linebreak;
	            msg += default_data;
	            msg += linebreak;
	            long now = System.currentTimeMillis();
	            long diff = now - starttime;
	            // This measures from the last kUploadTimingBeginKey to
	            // kUploadTimingAfterTransferKey of the temp-file uploads.
	            String transfer_time =  getPerformanceInfo(  
	                    fSegmentedTiming.getResult(kUploadTimingAfterTransferKey),
	                    bytes_transfered);  
	            msg += "transfer time only: " + transfer_time;
	            msg += linebreak;
	           
	            
	            // The total time is wall-clock time since starttime, divided into the same
	            // temp-file byte count.
	            String  total_time = getPerformanceInfo(diff, bytes_transfered);
	            msg += "total time: " + total_time;
	            msg += linebreak;
	                               
	            // This uses the platform default charset.
	            byte[] buf = msg.getBytes(); 
	            // The result of uploadSimple is returned to the caller.
	            return uploadSimple(buf, fileName, false /*is_retry*/);
	        }
	   

	    // --------------------------------------------------
	        public static final void FixFTPServerBug(
	        		String server, 
	        		int port, 
	        		String username, 
	        		String password, 
	        		String root_dir)
	        {
	            try
	            {            	
	                
	                // The connection is made in binary mode and, when root_dir is given, moved to
	                // that directory before the call. Exceptions are only logged; nothing reaches
	                // the caller.
	                FTPAdapter fFTPAdapter = createConnection(server, port, username, password, root_dir);                
	                // issued before closing the connection
	                fFTPAdapter.makeDirectory("");
	                fFTPAdapter.disconnect();
	            }
	            catch (Exception t)
	            {
	            	System.out.println("Exception: " + t.getLocalizedMessage());
	            	Debug.debug("", t);      
	            }
	        }
	        // --------------------------------------------------
	        public final void FixFTPServerBug()
	        {
	            try
	            {            	
	                
	                // This uses the existing connection and does not disconnect. Exceptions are
	                // only logged.
	                makeDirectory("");                
	            }
	            catch (Exception t)
	            {
	            	System.out.println("Exception: " + t.getLocalizedMessage());
	            	Debug.debug("", t);      	
	            }
	        }
	        
	        // --------------------------------------------------    
	    /* Return connection corresponding to parameters */
	    static public final FTPAdapter createConnection(String server,
	            int port, String username, String password)
	            throws Exception
	    {
	        return createConnection(server, port, username, password, null);
	    }

	    // --------------------------------------------------
	    static public final FTPAdapter createConnection(String server,
	            int port, String username, String password, String root_dir)
	            throws Exception
	    {
	        FTPAdapter fa = factoryMethod();
	        // The order is needed: connect, then login, then the transfer type, which must follow
	        // a successful login.
	        try
	        {
	            fa.connect(server, port);
	            fa.login(username, password);
	            fa.setTransferType(FTPAdapter.kTransferType_Binary);
	            // A null root_dir leaves the server's login directory as the current one.
	            if (root_dir != null)
	            {
	                fa.changeDirectory(root_dir);
	            }
	        }
	        catch (Exception e)
	        {
	            try
	            {
	                fa.disconnect();
	            }
	            catch (Exception ignore)
	            {
	            }
	            throw e;
	        }
	        return fa;
	    }
	    
	    // --------------------------------------------------

	    
	    /**
	     * Sends a no-op to the server; throws if the connection is not usable.
	     */
	    protected abstract void doNOOP()
	            throws Exception;

	    // --------------------------------------------------

	    /*
	     * Checks the connection and, if it fails, tries to reconnect, waiting
	     * for the server between attempts.
	     */
	    public final boolean verifyConnection(ProgressListener progressBar)
	    {
	        Debug.debugTimeStamp("verifyConnection begin");
	        try
	        {
	            // A working connection returns at once, with no disconnect or wait.
	            doNOOP();

	            return true;
	        }
	        catch (Exception e)
	        {
	            Debug.debug("verifyConnection STAT", e);

	        }
	        // Each of the kReconnectRetries rounds disconnects, waits getFTPServerTimeoutWait() ms
	        // and then reconnects.
	        for (int iReconnect = 0; (iReconnect < kReconnectRetries); iReconnect++)
	        {
	            Debug.debug("verifyConnection reconnect attempt " + iReconnect);

	            try
	            {
	                // A failed disconnect is expected on a broken link and does not stop the
	                // reconnect.
	                disconnect();
	            }
	            catch (Exception e)
	            {
	                Debug.debug("verifyConnection reconnect 0", e);
	            }

	            try
	            {
	                if (progressBar != null)
	                {
	                    progressBar.setMessage("Waiting For Server");
	                }
	                Debug.debug("Waiting For Server");
	                // Joining the current thread serves as a sleep of the full timeout.
	                Thread.currentThread().join(getFTPServerTimeoutWait());
	            }
	            catch (Exception e)
	            {
	                Debug.debug("verifyConnection: ignore 2. ", e);

	            }
	            try
	            {
	                reconnect();
	                // The NOOP confirms the new connection; reconnect() returning is not enough on
	                // its own.
	                doNOOP();
	                Debug.debugTimeStamp("verifyConnection: apparently reconnected");
	                return true;
	            }
	            catch (Exception e)
	            {
	                Debug.debug("verifyConnection reconnect 1", e);
	            }
	        }
	        // This method never throws. Failure is reported only by this false.
	        return false;
	    }
	    
	    // --------------------------------------------------------
	    protected String createUniqueUsedID()
	    {
	        // "kk" is the hour 1-24, so midnight prints as 24 instead of 00.
	        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-kk-mm-ss-SSS");
	        String result = df.format(new Date()).toLowerCase();
	        int rand = (new Random()).nextInt(1000);
	        NumberFormat nf = NumberFormat.getNumberInstance();
	        // nextInt(1000) is 0-999, so this pads to exactly three digits, e.g. 7 becomes "007".
	        nf.setMinimumIntegerDigits(3);
	        result += '-' + nf.format(rand);
	        System.out.println("createUniqueUsedID: " + result);
	        return result;
	    }

	    

/**
 * This skips exactly lenToCopy bytes or throws. A lenToCopy of 0 skips nothing.
 */
protected void skipBytes(InputStream is, int lenToCopy, String msg)
        throws Exception
{
    
    long sumToCopy = 0;
    while (lenToCopy != sumToCopy)
    {
        // skip may return fewer bytes than asked, so the loop keeps asking for the rest.
        long lenSkipped = is.skip(lenToCopy - sumToCopy);
        // A skip of 0 or less is taken as the end of the stream. The count appears in the
        // exception message.
        if (lenSkipped < 1)
        {
            throw new Exception(
                    msg
                            + " ("
                            + lenSkipped
                            + ")");
        }
        sumToCopy += lenSkipped;
    }
}

// ----------------------------------------------------------------------------

public abstract String getPath() throws Exception;
// ---------------------------------------------------------------------------
}

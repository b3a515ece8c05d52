/*
 * Reads, writes and rewrites zip archives with the java.util.zip streams, copying entry data
 * through a 32 KB buffer that each call allocates for itself. Extraction resolves every entry name
 * against a target folder and skips any name whose canonical path falls outside it, as judged by
 * isWithin. addToZip and renameZipContents stream the source into a temp file beside it, then
 * delete the original and rename the temp over it; copyZipWithFilter writes to a separate
 * destination instead. The other writers build archives from files under a root folder, from
 * Addition sources, or in memory for one file. Every method but unzip logs IOExceptions through
 * Debug.debug instead of throwing them.
 */
package com.dordefen.shared.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.lang.StringUtils;

public class MyZip {

    private static final int kBUFFER_SIZE = 32768;
    /**
     * Zip entry names use '/' whatever the platform; unzip and the folder-based createZip convert
     * between it and File.separator.
     */
    public static final String path_seperator = "/";
  
    /**
     * Per instance and one-way: setDebug turns console tracing on and nothing turns it off.
     */
    private boolean debug = false;
    public void setDebug() {
        this.debug = true;
    }

    /**
     * Both paths are canonicalised, so ".." segments and links are resolved before the prefix
     * test. A null base means the working directory, since new File("") canonicalises to it.
     * Example: base /tmp/x and entry "../y" give /tmp/y, which does not start with "/tmp/x/", so
     * the result is false. The base itself is never counted as inside it.
     */
    private static boolean isWithin(File base, File file) throws IOException {
        String base_path = (base == null ? new File("") : base).getCanonicalPath();
        String file_path = file.getCanonicalPath();
        // The trailing separator stops a sibling such as /tmp/x2 from matching base /tmp/x. A root
        // base like "/" already ends with one, and appending another would make the prefix "//",
        // which no path starts with.
        String prefix = base_path.endsWith(File.separator) ? base_path : base_path + File.separator;
        return file_path.startsWith(prefix);
    }
    
    /**
	 * Extracts the entries named in filenames from the zip into the folder
	 * containing the zip. Entries whose target file already exists are
	 * skipped. A null filenames extracts every entry.
	 * 
	 * @param zip
	 * @param filenames
	 */
    public void unzipFiles(File zip, Vector<String> filenames) {
        byte[] buffer = new byte[kBUFFER_SIZE];
        InputStream is = null;
        OutputStream os = null;

        try {
            is = new FileInputStream(zip);
            is = new BufferedInputStream(is);
            ZipInputStream in = new ZipInputStream(is);

            for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
                String name = entry.getName();
                // Unlike unzip, the name is not converted from '/' to File.separator, and the
                // target folder is the zip's own folder.
                File file = new File(zip.getParentFile(), name);
                if (!isWithin(zip.getParentFile(), file)) {
                    if (debug) System.out.println("\tskipping: " + name);
                    // closeEntry skips the rest of the rejected entry's data before the next
                    // getNextEntry.
                    in.closeEntry();
                    continue;
                }
                if (file.exists()) {
                    // Lookups use name.toLowerCase(), so filenames must hold lower-case names:
                    // entry "Data/A.txt" matches only "data/a.txt". An existing target still
                    // counts as found and is removed from the list.
                    if (null != filenames) filenames.remove(name.toLowerCase());
                    if (debug) System.out.println("\tskipping: " + name);
                } else if (entry.isDirectory()) {
                    // A directory is created only when requested, and only one level deep (mkdir).
                    // A file entry gets no parent folders. If its folder is missing,
                    // FileOutputStream throws, and the catch below ends the whole extraction.
                    if (null == filenames || filenames.remove(name.toLowerCase())) file.mkdir();
                } else if (null == filenames ||
                        (filenames.contains(name.toLowerCase()))) {
                    if (null != filenames) filenames.remove(name.toLowerCase());
                    if (debug) System.out.println("\textracting: " + name);

                    // write out the entry output stream
                    int len;

                    os = new FileOutputStream(file);
                    os = new BufferedOutputStream(os);

                    // in.read returns -1 at the end of the current entry, so this loop copies
                    // exactly one entry's bytes.
                    while ((len = in.read(buffer)) > 0) {
                        os.write(buffer, 0, len);
                    }

                    os.close();
                    // Nulling os keeps the finally block from closing it again. It stays non-null
                    // only when a write failed partway.
                    os=null;
                }
                in.closeEntry();
            }

            in.close();
            
            // The vector is changed in place, so after the call it holds just the requested names
            // that no entry matched. They are printed only in debug mode.
            for(int i=0;null != filenames && i<filenames.size();i++) {
            	String name = (String) filenames.get(i); 
                if (debug) System.out.println("\tcouldn't find: " + name);
            }

        } catch (IOException e4) {
			Debug.debug(this.getClass(), e4);
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e5) {
				Debug.debug(this.getClass(), e5);
            }

            try {
                if (os != null) os.close();
            } catch (IOException e5) {
				Debug.debug(this.getClass(), e5);
            }
        }
    }

    /**
	 * Unzips the file specified into the destination folder, overwriting
	 * existing files
	 * 
	 * @param zip_file
	 * @param dst_folder
	 */
    public void unzip(File zip_file, File dst_folder) throws Exception {
        byte[] buffer = new byte[kBUFFER_SIZE];
        InputStream is = null;
        OutputStream os = null;

        try {
            is = new FileInputStream(zip_file);
            is = new BufferedInputStream(is);
            ZipInputStream in = new ZipInputStream(is);

            for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
            	// Directory entries are skipped and folders come only from mkdirs on file parents,
            	// so empty directories in the archive are not recreated.
            	if(entry.isDirectory()) continue;
            	
                String name = entry.getName();
                // On Windows "a/b.txt" becomes "a\b.txt" before it is resolved against dst_folder.
                String file_path = StringUtils.replace(name, MyZip.path_seperator, File.separator);
                File file = new File( dst_folder, file_path);
                if (!isWithin(dst_folder, file)) {
                    if (debug) System.out.println("\tskipping: " + name);
                    in.closeEntry();
                    continue;
                }
                
                // getAbsoluteFile comes first so that a relative dst_folder still yields a
                // non-null parent to create.
                file.getAbsoluteFile().getParentFile().mkdirs();
    
                if (file.exists()) {
                    file.delete();
                }

                if (debug) System.out.println("\twriting: " + name + " to: " +file.getAbsolutePath());

                // write out the entry output stream
                int len;

                file.getAbsoluteFile().getParentFile().mkdirs();
                os = new FileOutputStream(file);
                os = new BufferedOutputStream(os);
                while ((len = in.read(buffer)) > 0) {
                    os.write(buffer, 0, len);
                }

                os.close();
                os=null;
                
                in.closeEntry();
            }
            in.close();	           
            
        } finally {
        	try {
                if (is != null) is.close();
            } catch (IOException e5) {
				Debug.debug(this.getClass(), e5);
            }
        	
            try {
                if (os != null) os.close();
            } catch (IOException e5) {
				Debug.debug(this.getClass(), e5);
            }       		
        }
    }
    
    
    /**
	 * Returns if a filename that exists in the zip should skip being copied to
	 * the new destination zip. Since the newly inserted files will already be
	 * in there
	 * 
	 * @param entry
	 *            the entry name
	 * @param additions
	 *            Vector of File objects whose names this entry is compared
	 *            against, ignoring case
	 * 
	 * @return boolean
	 */
    private boolean should_skip(String entry, Vector additions) {
        // Only the File's last path component is compared, ignoring case, with the full entry
        // name. So addition /x/a.txt matches entry "A.TXT" but not "dir/a.txt". Null elements are
        // ignored.
        for (int i = 0; i < additions.size(); i++) {
            File add = (File) additions.get(i);

            if (add != null && add.getName().equalsIgnoreCase(entry)) return true;
        }

        return false;
    }

    /**
	 * @param zip
	 *            zipfile to append to
	 * @param additions
	 *            vector of Files to add to the zipfile
	 */
    public void addToZip(File zip, Vector additions) {
        byte[] buffer = new byte[kBUFFER_SIZE];
        InputStream is = null;
        OutputStream os = null;

        try {
            // copy into a new zip, replacing entries named like the additions
            if (zip.exists()) {
                // The temp file is created in the zip's own folder, so the final renameTo moves it
                // within that folder.
                File temp = File.createTempFile("temp", ".zip",
                        zip.getParentFile());
                // If the run stops before the rename, the JVM removes the temp file when it exits.
                temp.deleteOnExit();

                os = new FileOutputStream(temp);
                os = new BufferedOutputStream(os);

                ZipOutputStream zos = new ZipOutputStream(os);

                is = new FileInputStream(zip);
                is = new BufferedInputStream(is);

                ZipInputStream zis = new ZipInputStream(is);
                ZipEntry entry = null;

                for (; (entry = zis.getNextEntry()) != null;) {
                    String name = entry.getName();

                    // Dropping old entries that share an addition's name lets the addition replace
                    // them. ZipOutputStream throws ZipException when an entry name is repeated.
                    if (should_skip(name, additions)) {
                        if (debug) System.out.println("\tskipping: " + name);
                    } else {
                        if (debug) System.out.println("\tcopying: " + name);

                        // Only the name is carried into the new entry; the original entry's other
                        // fields are not copied.
                        ZipEntry new_entry = new ZipEntry(name);
                        zos.putNextEntry(new_entry);

                        int len;

                        while ((len = zis.read(buffer, 0, buffer.length)) > 0) {
                            zos.write(buffer, 0, len);
                        }

                        zos.closeEntry();
                    }

                    zis.closeEntry();
                }

                zis.close();
                is.close();
                is=null;

                for (int i = 0; i < additions.size(); i++) {
                    File file = (File) additions.get(i);

                    // Each addition is stored at the archive root under its bare file name,
                    // whatever folder it came from.
                    ZipEntry entry1 = new ZipEntry(file.getName());

                    if (debug) System.out.println("\tinserting: " + file.getName());
                    is = new FileInputStream(file);
                    is = new BufferedInputStream(is);

                    zos.putNextEntry(entry1);

                    int len1;

                    while ((len1 = is.read(buffer)) > 0) {
                        zos.write(buffer, 0, len1);
                    }

                    zos.closeEntry();
                    is.close();
                    is=null;
                }
                zos.close();
                os.close();
                os=null;

                // The original is deleted only after the temp has been fully written and closed.
                // An IOException before this point leaves the original untouched.
                if (zip.exists()) zip.delete();

                temp.renameTo(zip);
            } else {
                // A missing zip makes the call a no-op, and no new archive is created for the
                // additions.
                return;
            }
        } catch (IOException e4) {
			Debug.debug(this.getClass(), e4);
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e5) {
				Debug.debug(this.getClass(), e5);
            }
            
            try {
                if (os != null) os.close();
            } catch (IOException e5) {
				Debug.debug(this.getClass(), e5);
            }
        }
    }

    /**
     * Called once for each entry in archive order, directory entries included.
     */
    public interface RenamingFilter {

        /**
         * @param old_name the entry name
         * @return new name for the entry, or null to drop it
         */
        String filter(String old_name);
    }
    
    /**
	 * @param zip
	 *            zipfile to modify
	 * @param filter
	 *            filter to rename contents accordingly to
	 */
    public void renameZipContents(File zip, RenamingFilter filter) {
        byte[] buffer = new byte[kBUFFER_SIZE];
        InputStream is = null;
        OutputStream os = null;
        
        try {
            // copy into a new zip with the renamed entries
            if(!zip.exists()) {
                return;
            }
            
            final File temp = File.createTempFile("temp", ".zip",
                    zip.getParentFile());
            temp.deleteOnExit();

            os = new FileOutputStream(temp);
            os = new BufferedOutputStream(os);

            ZipOutputStream zos = new ZipOutputStream(os);

            is = new FileInputStream(zip);
            is = new BufferedInputStream(is);

            ZipInputStream zis = new ZipInputStream(is);
            ZipEntry entry = null;

            for (; (entry = zis.getNextEntry()) != null;) {
                String old_name = entry.getName();

                // If two entries get the same new name, putNextEntry throws ZipException. The
                // catch logs it, and the original zip is kept because the delete and rename below
                // never run.
                final String new_name = filter.filter(old_name);
                if (null == new_name) {
                    if (debug) System.out.println("\tskipping: " + old_name);
                } else {
                    if (debug) System.out.println("\tcopying: " + old_name + " to " + new_name);

                    ZipEntry new_entry = new ZipEntry(new_name);
                    zos.putNextEntry(new_entry);

                    int len;

                    while ((len = zis.read(buffer, 0, buffer.length)) > 0) {
                        zos.write(buffer, 0, len);
                    }

                    zos.closeEntry();
                }

                zis.closeEntry();
            }

            zis.close();
            is.close();
            is=null;
            zos.close();
            os.close();
            os=null;

            if (zip.exists()) zip.delete();

            temp.renameTo(zip);

        } catch (IOException e4) {
			Debug.debug(this.getClass(), e4);
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e5) {
				Debug.debug(this.getClass(), e5);
            }
            
            try {
                if (os != null) os.close();
            } catch (IOException e5) {
				Debug.debug(this.getClass(), e5);
            }
        }
    }
    

	public void createZipFromFolder( File zip_file, File root_folder ) {
		MyFileSystem mfs = new MyFileSystem();
		
		// createZip filters the returned list to regular files and names each entry relative to
		// root_folder.
		Vector all = mfs.getChildrenFiles(root_folder);
		
		this.createZip( zip_file, root_folder, all );
		
	}

    
	  protected String filenameToZipName( String s ) {
			// Every dot becomes a slash, e.g. "com.example.A" becomes "com/example/A".
			// zipNameToFilename below reverses this; its regex "/" has no special characters, so
			// it replaces literally.
			return s.replace(".", "/");
		}

		protected String zipNameToFilename( String s ) {
			return s.replaceAll("/", ".");
		}
	  
    
	/**
	 * @param zip_file
	 *            zipfile to create
	 * @param root_folder
	 *            folder the entry paths are made relative to
	 * @param all
	 *            vector of Files to add; only regular files are stored
	 */
	public void createZip( File zip_file, File root_folder, Vector all ) {
		byte[] buffer = new byte[kBUFFER_SIZE];
		InputStream is = null;
		OutputStream os = null;
		System.out.println("file.separator: " +File.separator);
		System.out.println("System.getProperty(\"file.separator\"): " +System.getProperty("file.separator"));

		try {
			// The root's absolute path, not its canonical one, is the prefix stripped from each
			// file. Files must therefore be given in the same absolute form.
			String path = root_folder.getAbsolutePath();
			os = new FileOutputStream(zip_file);
			os = new BufferedOutputStream(os);

			ZipOutputStream zos = new ZipOutputStream(os);

			for (int i = 0; i < all.size(); i++) {
				File file = (File) all.get(i);
				// Directories and missing paths are skipped, so the archive holds no directory
				// entries.
				if( file.isFile() ) {
					String file_path = file.getAbsolutePath();
					// A file outside the root is only reported; the stripping below still runs.
					if( !file_path.startsWith(path) ) {
						System.out.println("!file_path.startsWith(root_path): file_path: '" +file_path +"' root_path: '" +path+"'");
					}
					// The root is stripped by its length. For root /data/site and file
					// /data/site/img/a.png this gives "/img/a.png"; the leading separator is then
					// dropped, giving "img/a.png". On Windows, "\img\a.png" becomes "img/a.png" in
					// the same way.
					file_path = file_path.substring(path.length());
					if( file_path.startsWith(File.separator) ) {
						file_path = file_path.substring(File.separator.length());
					}
					
					file_path = StringUtils.replace(file_path, File.separator, MyZip.path_seperator);
					ZipEntry entry1 = new ZipEntry(file_path);


					if (debug) System.out.println("\tinserting: " + file.getName());
					is = new FileInputStream(file);
					is = new BufferedInputStream(is);
					zos.putNextEntry(entry1);

					int len1;

					while ((len1 = is.read(buffer)) > 0) {
						zos.write(buffer, 0, len1);
					}

					zos.closeEntry();
					is.close();
					is=null;
				}
			}
			
			zos.close();
			os.close();
			os=null;
			
		} catch (IOException e4) {
			Debug.debug(this.getClass(), e4);
		} finally {
			try {
				if (is != null) is.close();
			} catch (IOException e5) {
				Debug.debug(this.getClass(), e5);
			}
			
			try {
				if (os != null) os.close();
			} catch (IOException e5) {
				Debug.debug(this.getClass(), e5);
			}
		}
	}

	/**
	 * @param file
	 *            file to zip
	 * 
	 * @return
	 * 		   byte[], of the zip bytes, or null if the file is missing or
	 * 		   cannot be read
	 */
	public byte[] createZipBytes( File file ) {
		// Returns null for a null, missing or non-regular file before any stream is opened.
		if( null == file || !file.isFile() ) {
			return null;
		}
		
		byte[] buffer = new byte[kBUFFER_SIZE];
		InputStream is = null;
		// The whole archive is built in memory, so the file's size bounds memory use.
		final ByteArrayOutputStream os = new ByteArrayOutputStream();
	
		try {
			System.out.println("file.separator: " +File.separator);
			System.out.println("System.getProperty(\"file.separator\"): " +System.getProperty("file.separator"));
			ZipOutputStream zos = new ZipOutputStream(os);
			
			
			// The entry is named after the file alone, so it sits at the archive root.
			String file_path = file.getName();
			file_path = StringUtils.replace(file_path, File.separator, MyZip.path_seperator);
			ZipEntry entry1 = new ZipEntry(file_path);

			if (debug) System.out.println("\tinserting: " + file.getName());
			is = new FileInputStream(file);
			is = new BufferedInputStream(is);
			zos.putNextEntry(entry1);

			int len1;
			while ((len1 = is.read(buffer)) > 0) {
				zos.write(buffer, 0, len1);
			}

			zos.closeEntry();
			is.close();
			is=null;
			
			// Closing the ZipOutputStream writes the central directory. toByteArray must come
			// after it, or the bytes would not form a complete zip.
			zos.close();
			
			os.flush();
			final byte[] result = os.toByteArray();
			os.close();
			return result;
			
		} catch (IOException e4) {
			Debug.debug(this.getClass(), e4);
			// Any read failure yields null, the same as a missing file.
			return null;
		} finally {
			try {
				if (is != null) is.close();
			} catch (IOException e5) {
				Debug.debug(this.getClass(), e5);
			}
		}
	}

	/**
	 * A named source of bytes for createZip(File, Vector): the path becomes the entry name,
	 * getLength screens out empty sources, and createZip opens getInputStream once per entry and
	 * closes it.
	 */
	public static abstract class Addition {
		private final String path;
	    public Addition( String path ) {
	    	this.path = path;
	    }
	    
		public abstract InputStream getInputStream() throws IOException ;
		public abstract long getLength() ;
		public String getPath() {
			return this.path;
		}
	}

	public static class AdditionFile extends MyZip.Addition {
		public final File file;
	    public AdditionFile( String path, File file ) {
	    	super( path );
			this.file = file;
		}
		@Override
		public InputStream getInputStream() throws IOException {
			return new FileInputStream(this.file);
		}
		@Override
		public long getLength() {
			// Both a null and a missing file report -1. An existing empty file reports 0;
			// createZip skips both cases.
			if( null == this.file ) {
				return -1;
			}
			if( !this.file.exists() ) {
				return -1;
			}
			return this.file.length();
		}
		public String toString() {
			return "AdditionFile[" +this.getPath() +": " +(this.file.exists() ? ""+this.file.length() : "!exists") +"]";
		}
	}

	public static class AdditionBytes extends MyZip.Addition {
		public final byte[] bytes;
	    public AdditionBytes( String path, byte[] bytes ) {
	    	super( path );
			// The caller's array is kept as is, not copied, and each getInputStream reads from it.
			this.bytes = bytes;
		}
		@Override
		public InputStream getInputStream() throws IOException {
			return new ByteArrayInputStream(this.bytes );
		}
		@Override
		public long getLength() {
			if( null == this.bytes ) {
				return -1;
			}
			return this.bytes.length;
		}
		public String toString() {
			return "AdditionBytes[" +this.getPath() +": " +(this.bytes == null ? "null" : ""+this.bytes.length) +"]";
		}
	}
	
	/**
	 * @param zip_file
	 *            zipfile to create
	 * @param all
	 *            vector of Additions to store; those with an empty path or
	 *            length are skipped
	 */
	public void createZip( File zip_file, Vector<MyZip.Addition> all ) {
		byte[] buffer = new byte[kBUFFER_SIZE];
		InputStream is = null;
		OutputStream os = null;

		try {
			os = new FileOutputStream(zip_file);
			os = new BufferedOutputStream(os);

			ZipOutputStream zos = new ZipOutputStream(os);

			for (int i = 0; i < all.size(); i++) {
				final MyZip.Addition addition = (Addition) all.get(i);
				final String path = addition.getPath();
				// Entries with a null or empty path are skipped, and this is printed even without
				// debug.
				if( null == path || path.length() < 1 ) {
					System.out.println("\tzip, bad path: " +addition.getPath());
					continue;
				}
				final long length = addition.getLength();
				// length < 1 drops both -1 (missing source) and 0 (empty source), so zero-length
				// entries never appear.
				if( length < 1 ) {
					System.out.println("\tzip, bad length: " +addition.getPath());
					continue;
				}
				// The path is used verbatim as the entry name. A repeated path makes putNextEntry
				// throw ZipException, and the catch logs it and ends the run.
				final ZipEntry entry1 = new ZipEntry(addition.getPath() );

				if (debug) System.out.println("\tinserting: " + addition.getPath());
				is = addition.getInputStream();
				is = new BufferedInputStream(is);
				zos.putNextEntry(entry1);

				int len1;
				while ((len1 = is.read(buffer)) > 0) {
					zos.write(buffer, 0, len1);
				}

				zos.closeEntry();
				is.close();
				is=null;
			}
			
			zos.close();
			os.close();
			os=null;
		} catch (IOException e4) {
			Debug.debug(this.getClass(), e4);
		} finally {
			try {
				if (is != null) is.close();
			} catch (IOException e5) {
				Debug.debug(this.getClass(), e5);
			}
			
			try {
				if (os != null) os.close();
			} catch (IOException e5) {
				Debug.debug(this.getClass(), e5);
			}
		}
	}

	public boolean copyZipWithFilter( File zip_src, File zip_dst, Filter filter ) {
		// Returns false for a missing source or any IOException, and true only after both archives
		// are closed.
		if( !zip_src.exists() ) {
			return false;
		}
		
        byte[] buffer = new byte[kBUFFER_SIZE];
        InputStream is = null;
        OutputStream os = null;
        
        try {
            // An existing zip_dst is overwritten.
            os = new FileOutputStream(zip_dst);
            os = new BufferedOutputStream(os);

            ZipOutputStream zos = new ZipOutputStream(os);

            is = new FileInputStream(zip_src);
            is = new BufferedInputStream(is);

            ZipInputStream zis = new ZipInputStream(is);
            ZipEntry entry = null;

            for (; (entry = zis.getNextEntry()) != null;) {
            	// Directory entries are dropped before the filter is asked, so the copy keeps only
            	// file entries.
            	if(entry.isDirectory()) {
            		continue;
            	}
                String name = entry.getName();

                // true keeps the entry under its original name; false drops it.
                if (!filter.filter(name)) {
                    if (debug) System.out.println("\tskipping: " + name);
                } else {
                    if (debug) System.out.println("\tcopying: " + name);

                    ZipEntry new_entry = new ZipEntry(name);
                    zos.putNextEntry(new_entry);

                    int len;

                    while ((len = zis.read(buffer, 0, buffer.length)) > 0) {
                        zos.write(buffer, 0, len);
                    }

                    zos.closeEntry();
                }

                zis.closeEntry();
            }

            zis.close();
            is.close();
            is=null;
            zos.close();
            os.close();
            os=null;

            return true;
        } catch (IOException e4) {
			Debug.debug(this.getClass(), e4);
			return false;
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e5) {
				Debug.debug(this.getClass(), e5);
            }
            
            try {
                if (os != null) os.close();
            } catch (IOException e5) {
				Debug.debug(this.getClass(), e5);
            }
        }
	}

	/**
	 * Receives each file entry's full name from copyZipWithFilter and returns true to keep the
	 * entry.
	 */
	public static interface Filter {
		public boolean filter( String name );
	}
}

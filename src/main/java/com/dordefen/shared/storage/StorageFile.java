/*
 * Stores a location as an array of path segments and turns it into a File, a delimited string or a
 * URL by joining the segments in order. Child locations are built by copying a parent's segments
 * and appending more. It serializes with Java serialization and to and from XML under the "path"
 * string array.
 */
package com.dordefen.shared.storage;

import com.dordefen.shared.storage.xml.MyXMLElement;
import com.dordefen.shared.storage.xml.XMLSerializable2;
import com.dordefen.shared.util.Debug;

import java.io.File;
import java.io.Serializable;
import java.net.URL;

public class StorageFile implements Serializable, XMLSerializable2
{
	private static final boolean debug = false;
	
	private final String[] path;
	
	private String[] getPath() { return path; }
	
	/**
	 * E.g. parent ["a", "b"] with "c" gives ["a", "b", "c"].
	 */
	public StorageFile(StorageFile parent, String filename)
	{
		String[] temp = parent.getPath();
		path = new String[temp.length + 1];
		System.arraycopy(temp, 0, path, 0, temp.length);
		path[path.length - 1] = filename;
	}
	
	public StorageFile(StorageFile parent, String[] sub_path)
	{
		String[] temp = parent.getPath();
		path = new String[temp.length + sub_path.length];
		System.arraycopy(temp, 0, path, 0, temp.length);
		System.arraycopy(sub_path, 0, path, temp.length, sub_path.length);
	}
	
	public StorageFile(String filename)
	{
		path = new String[] { filename };
	}
	
	public StorageFile(String parent, String filename)
	{
		path = new String[] { parent, filename };
	}
	
	public StorageFile(File file)
	{
		// A file with a parent becomes two segments, so new File("x/y/z.jpg") gives ["x/y",
		// "z.jpg"]; one without a parent keeps only its name.
		this(file.getParent() == null ? new String[] { file.getName() } : new String[] { file.getParent(), file.getName() });
	}
	
	public StorageFile(String[] path)
	{
		// Stores the caller's array itself, so later changes to that array change this path.
		this.path = path;
	}
	
	/** return a File based on this storage file
	 */
	public File getFile()
	{
		File file = null;
		
		// Each segment is resolved against the previous result; an empty path returns null.
		for (int i=0; i<path.length; i++)
		{
			if (file == null)
			{
				file = new File(path[i]);
			} else {
				file = new File(file, path[i]);
			}
		}
		
		return file;
	}
	
	/** return a path based on this storage file
	 * optinally use 'delimiter' instead of files.separator
	 */
	public String getPath(char delimiter)
	{
		String file = null;
		
		for (int i=0; i<path.length; i++)
		{
			String s = path[i];
			// Backslashes become the delimiter, and a delimiter is added only when the text so far
			// does not already end with it: ["C:\\data\\", "img.jpg"] with '/' gives
			// "C:/data/img.jpg".
			s = s.replace('\\', delimiter);
			
			if (file == null)
			{
				file = s;
			} else {
				String delim_file = file;
				if (((String)delim_file).charAt(delim_file.length() - 1) != delimiter)
					delim_file += delimiter;
				
				file = delim_file + s;
			}
		}
		
		return file;
	}
	
	/** return the last element in the path
	 */
	public String getName()
	{
		return path[path.length - 1];
	}
	
	/** return a URL based on this StorageFile and the given codebase
	 */
	public URL getURL(URL codebase)
	{
		try
		{
			URL url = codebase;
			
			// With a null codebase the first segment must be a complete URL; later segments are
			// appended with a single '/' between them. A malformed result is logged and null is
			// returned.
			for (int i=0; i<path.length; i++)
			{
				String s = path[i];
				s = s.replace('\\', '/');
				
				if (url == null)
				{
					url = new URL(s);
				} else {
					String delim_url = url.toString();
					if (((String)delim_url).charAt(delim_url.length() - 1) != '/')
						delim_url += "/";
					
					url = new URL(delim_url + s);
				}
			}
			
			return url;
		}
		
		catch (Exception e)
		{
			Debug.debug(this.getClass(), e);
			return null;
		}
	}
	
	public String toString()
	{
		StringBuffer result = new StringBuffer("StorageFile: [");
		
		for (int i=0; i<path.length; i++)
		{
			if (i > 0)
				result.append(", ");
			
			result.append(path[i]);
		}
		
		result.append("]");
		return result.toString();
	}
	
	//---------------------------------------------
	// XML
	//---------------------------------------------
	
	public static final String kXMLType = "StorageFile";
	
	public StorageFile(MyXMLElement xml) throws Exception
	{
		// A missing "path" array fails the load instead of leaving the path null.
		path = xml.myGetStringArray("path", null);
		if (path == null)
			throw new Exception("StorageFile=" + null);
		
		if (debug)
			System.out.println("StorageFile2: " + this);
	}
	
	public MyXMLElement getXML2(String tag_name, MyXMLElement parent)
	{
		// Writes the same "path" array that the XML constructor reads back.
		MyXMLElement result = parent.createNewElement(tag_name, kXMLType);
		result.myAddStringArray("path", path);
		return result;
	}
}

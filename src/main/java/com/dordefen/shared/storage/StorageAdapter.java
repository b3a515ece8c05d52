/*
 * Base for storage backends: subclasses open the raw streams and report URL, load mode and
 * writability, and this class builds Java-serialized objects and byte or text reading and writing
 * on top. Every read goes through getInputStream, which first looks in an in-memory map of ZIP
 * entries filled by addZipFileCache and only then opens the backend. Writes are skipped when
 * canWrite is false, and failures are logged, with reads returning null.
 */
package com.dordefen.shared.storage;

import com.dordefen.shared.util.Debug;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class StorageAdapter
{
	// 
	// derive from this class to use
	//
	// any additional methods can be extended or overriden
	
	public InputStream getInputStream(StorageFile fStorageFile)
	{
		// The key joins segments with '/', the separator ZIP entry names use, so cached entries
		// match by path; each hit gets a fresh stream over the same stored array.
		String key = fStorageFile.getPath('/');
		Object o = zip_cache.get(key);
		if (o != null)
		{
			byte[] bytes = (byte[])o;
			return new ByteArrayInputStream(bytes);
		}
		
		return openInputStream(fStorageFile);
	}
	
	public OutputStream getOutputStream(StorageFile fStorageFile)
	{
		// Writes go straight to the backend; the ZIP cache is not updated, so a cached path still
		// reads its cached bytes.
		return openOutputStream(fStorageFile);
	}
	
	public abstract InputStream openInputStream(StorageFile fStorageFile);
	public abstract OutputStream openOutputStream(StorageFile fStorageFile);
	public abstract URL getURL(String rest_of_url);
	public abstract boolean fast_load();
	public abstract boolean canWrite();
	
	public final static boolean force_slow_load = true;
	public final static boolean truncate_slow_load = true;
	
	/**
	 * Does nothing when the adapter is read-only or the backend returns no stream; on an
	 * IOException the raw stream is closed separately.
	 */
	public final void saveObject(StorageFile fStorageFile, Object o)
	{
		if (!canWrite())
			return;

		OutputStream fOutputStream = null;
		try
		{
			fOutputStream = getOutputStream(fStorageFile);
			if (fOutputStream == null)
				return;
			BufferedOutputStream bos = new BufferedOutputStream(fOutputStream, 10000);
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(o);
			oos.close();
			bos.close();
			fOutputStream.close();

		} catch (IOException ioe) {
			Debug.debug(this.getClass(), ioe);
			try
			{
				if (fOutputStream != null)
					fOutputStream.close();
			} catch (IOException ioe2) {
				Debug.debug(this.getClass(), ioe2);
			}
		}
	}
	
	/**
	 * Returns null for a missing stream or for any failure, including ClassNotFoundException
	 * during deserialization.
	 */
	public final Object loadObject(StorageFile fStorageFile)
	{
		System.out.println("StorageAdapater loadObject: " + fStorageFile);
		InputStream fInputStream = null;
		try
		{
			fInputStream = getInputStream(fStorageFile);
			if (fInputStream == null)
				return null;
			BufferedInputStream bis = new BufferedInputStream(fInputStream, 10000);
			ObjectInputStream ois = new ObjectInputStream(bis);
			Object o = ois.readObject();
			ois.close();
			bis.close();
			fInputStream.close();
			return o;
		}
		
		catch (Exception e)
		{
			Debug.debug(this.getClass(), e);
			try
			{
				if (fInputStream != null)
					fInputStream.close();
			} catch (IOException ioe2) {
				Debug.debug(this.getClass(), ioe2);
			}
			return null;
		}
	}
	
	public final void writeToFile(StorageFile fStorageFile, String data)
	{
		// Encodes with the platform default charset, the same one readFile decodes with.
		writeToFile(fStorageFile, data.getBytes());
	}
	
	public final void writeToFile(StorageFile fStorageFile, byte[] data)
	{
		if (!canWrite())
			return;

		OutputStream fOutputStream = null;
		try
		{
			fOutputStream = getOutputStream(fStorageFile);
			if (fOutputStream == null)
				return;
			BufferedOutputStream bos = new BufferedOutputStream(fOutputStream, StorageAdapter.this.kBUFFER_SIZE);
			bos.write(data, 0, data.length);
			bos.close();
			fOutputStream.close();

		} catch (IOException ioe) {
			Debug.debug(this.getClass(), ioe);
			try
			{
				if (fOutputStream != null)
					fOutputStream.close();
			} catch (IOException ioe2) {
				Debug.debug(this.getClass(), ioe2);
			}
		}
	}
	
	private final int kBUFFER_SIZE = 65536;
	
	public String readFile(StorageFile fStorageFile)
	{
		try
		{
			byte[] data = readFileBytes(fStorageFile);
			// When readFileBytes returns null, new String throws NullPointerException, and the
			// catch turns that into a null result.
			return new String(data);
		}
		catch (Exception e)
		{
			Debug.debug(this.getClass(), e);
			return null;
		}
	}
		
	public byte[] readFileBytes(StorageFile fStorageFile)
	{
		InputStream fInputStream = null;
		try
		{
			fInputStream = getInputStream(fStorageFile);
			if (fInputStream == null)
				return null;
			BufferedInputStream bis = new BufferedInputStream(fInputStream, kBUFFER_SIZE);
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] barray = new byte[kBUFFER_SIZE];
			// Copies in chunks of up to 65536 bytes until read returns -1; a 150000-byte file
			// takes three reads (65536, 65536, 18928).
			for (int n = 0; (n = bis.read(barray, 0, kBUFFER_SIZE)) > 0;)
			{
				baos.write(barray, 0, n);
			}
			byte[] data = baos.toByteArray();
			baos.close();
			bis.close();
			fInputStream.close();
			return data;
		}
		
		catch (Exception e)
		{
			Debug.debug(this.getClass(), e);
			try
			{
				if (fInputStream != null)
					fInputStream.close();
			} catch (IOException i) {
				Debug.debug(this.getClass(), i);
			}
			return null;
		}
	}
	
	//-----------------------------------------
	// ZIP File Cache
	//-----------------------------------------
	
	private final Hashtable zip_cache = new Hashtable();
	
	/**
	 * Reads the whole archive through getInputStream, so the archive itself may come from the
	 * cache, and keeps every entry's bytes in memory under its entry name. A later entry with the
	 * same name replaces an earlier one.
	 */
	public void addZipFileCache(StorageFile fileStorageFile)
	{
		System.out.println("addZipFileCache: " + fileStorageFile);
		byte[] buf = new byte[kBUFFER_SIZE];
		ZipInputStream zis = null;
		InputStream cache_in = null;
		try
		{
			cache_in = getInputStream(fileStorageFile);	
			if (cache_in == null)
				return;
			zis = new ZipInputStream(cache_in);
			
			
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null)
			{
				String name = entry.getName();
				
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				int len;
				while ((len = zis.read(buf)) > 0)
				{
					out.write(buf, 0, len);
				}
				byte[] bytes = out.toByteArray();
				out.close();
				zis.closeEntry();
				
				// Entries with no bytes, such as directory entries, are not stored, so reads of
				// those names fall through to the backend.
				if (bytes.length > 0)
					zip_cache.put(name, bytes);
			}
	
			zis.close();
			cache_in.close();
	
		} catch (IOException ioe) {
			Debug.debug(this.getClass(), ioe);
			try
			{
				// Closing the ZIP stream also closes cache_in, so cache_in is closed directly only
				// when the ZIP stream was never built.
				if (zis != null)
					zis.close();
				else if (cache_in != null)
					cache_in.close();
			} catch (IOException ioe2) {
				Debug.debug(this.getClass(), ioe2);
			}
		}
	}
}

/*
 * Stress-tests the image adapter from many threads. main_loop launches up to 1000 worker threads,
 * 150 ms apart, each running operation on a file picked at random from the "test" folder, and
 * stops launching early once a worker reports there are no files. Workers share the instance
 * monitor, which guards thread_count (at most 10 workers counted as active), counter and
 * image_counter. Each worker claims a slot with get_thread, runs a randomly chosen Test and frees
 * the slot with release_thread. After launching, the main loop polls until no slot is held, then
 * the constructor exits the JVM.
 */
package com.dordefen.shared.imaging.imageloader;

import com.bridevik.utils.porting.Porting;
import com.dordefen.shared.swing.GenericImageDialog;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.LogManager;
import com.dordefen.shared.util.MyFileSystem;
import com.bridevik.imaging.Imaging;
import com.bridevik.imaging.adapter2.ImagingAdapter2ImageLoader;
import com.digitprop.tonic.TonicLookAndFeel;

import bridevik.utils.imaging.adapter2.ImagingAdapter2;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.UIManager;

public class TestHarness
{
	public static void main(String[] args)
	{
		new TestHarness();
	}
	
	private final JFrame frame = new JFrame();
	
	public TestHarness()
	{
		LogManager.redirectLogs();
		
		// set Look and Feel
		try
		{
			if (!Porting.getPorting().useNativeLookAndFeel())
			{
				UIManager.setLookAndFeel(new TonicLookAndFeel());
			}
		}
		catch (Exception e)
		{
			Debug.debug(this.getClass(), e);
		}
		
		
		
		main_loop();
		
		System.exit(0);
	}
	
	
	protected static final String newline = System.getProperty("line.separator");
	
	/**
	 * Emptied and recreated at the start of main_loop.
	 */
	protected static final File dst_folder = new File("dst");
	
	private void main_loop()
	{
		File folder = new File("test");
		if (!folder.exists())
			folder.mkdirs();
		final Vector images = new MyFileSystem().getChildrenFiles(folder);
		
		new MyFileSystem().delete(dst_folder);
		dst_folder.mkdirs();
		
		// A one-element array gives the anonymous Runnable a flag it can set, because captured
		// locals must be final.
		final boolean[] cancelled = new boolean[]{ false };
		
		for (int i=0; i<1000 &&!cancelled[0]; i++)
		{
			final int index = i;
			
			// Polls once a second while 10 slots are counted; the slot itself is claimed later, by
			// get_thread inside the new thread.
			while (!has_free_thread())
			{
				try
				{
					Thread.sleep(1000);
				} catch (Throwable t) {
					Debug.debug(this.getClass(), t);
				}
			}

			new Thread(new Runnable()
				{
					public void run()
					{
						if (!operation(images, index))
						{
							synchronized (TestHarness.this)
							{
								cancelled[0] = true;
							}
						}
					}
				}).start();
			
			try
			{
				Thread.sleep(150);
			} catch (Throwable t) {
				Debug.debug(this.getClass(), t);
			}
		}
		
		// Counts only workers that hold a slot; a worker still retrying in get_thread is not
		// counted.
		while (get_active_threads() > 0)
		{
			System.out.println("waiting: " + get_active_threads());
			try
			{
				Thread.sleep(1000);
			} catch (Throwable t) {
				Debug.debug(this.getClass(), t);
			}
		}
		System.out.println("done.");
	}
	
	private int counter = 0;
	/**
	 * Hands out 0, 1, 2, … under the monitor, so concurrent callers never get the same number.
	 */
	private synchronized int getIndex() { return counter++; }
	
	private int thread_count = 0;
	
	private synchronized void release_thread(int id)
	{
		thread_count--;
		System.out.println("release_thread(" + id + "): " + "yes");
	}
	
	private synchronized int get_active_threads()
	{
		return thread_count;
	}
	
	/**
	 * Tries up to 1000 times, 150 ms apart (about 150 s), to take a slot while fewer than 10 are
	 * held, returning false if none frees up. It sleeps outside the lock so workers can call
	 * release_thread meanwhile.
	 */
	private boolean get_thread(int id)
	{
		for (int i=0; i<1000; i++)
		{
			synchronized (this)
			{
				if (thread_count < 10)
				{
					thread_count++;
					System.out.println("get_thread(" + id + "/" + thread_count + "): " + "yes");
					return true;
				}
				
				System.out.println("waiting: " + thread_count);
			}
			
			try
			{
				Thread.sleep(150);
			} catch (Throwable t) {
				Debug.debug(this.getClass(), t);
			}
		}
		
		System.out.println("get_thread(" + id + "): " + "no");
		return false;
	}
	
	private boolean has_free_thread()
	{
		synchronized (this)
		{
			return thread_count < 10;
		}
	}
		
	/**
	 * Names follow getIndex, e.g. dst/0.jpg, then dst/1.jpg.
	 */
	private File getDestination()
	{
		int image_index = getIndex();
		return new File(dst_folder, image_index + ".jpg");
	}
	
	private synchronized void log(String s)
	{
		System.out.println(s);
		System.out.flush();
	}
	
	private int image_counter = 0;
	/**
	 * Picks with replacement, so the same file can go to several workers at once; an empty list
	 * yields null, which operation turns into the stop signal.
	 */
	private File getNextImage(Vector images)
	{
		synchronized (this)
		{
			if (images.size() < 1)
				return null;
			File file = (File)images.get(new Random().nextInt(images.size()));
			
			image_counter++;
			
			return file;
		}
	}
	
	/**
	 * Returns false only when there is no file to pick, which makes main_loop stop launching;
	 * every other path, errors included, returns true. Lines go into message and are printed
	 * together by the synchronized log in the outer finally, so one worker's report is not split
	 * by another's output.
	 */
	private boolean operation(Vector images, int thread_index)
	{
		StringBuffer message = new StringBuffer();
		
		try
		{
			{
				// The claim sits outside the inner try, so release_thread runs only after a slot
				// was actually taken.
				if (!get_thread(thread_index))
				{
					message.append("(" + thread_index + ") " + "!get_thread" + newline);
					return true;
				}
			}
			
			
			try
			{
				ImagingAdapter2 adapter = ImagingAdapter2ImageLoader.factoryMethod();
				
				File file = getNextImage(images);
				if (file == null)
					return false;
				
				log("(" + thread_index + ") " + "file: " + file.getAbsolutePath() + newline);
				message.append("(" + thread_index + ") " + "file: " + file.getAbsolutePath() + newline);
				
				boolean accept = adapter.acceptFileType(file);
				message.append("(" + thread_index + ") " + "accept: " + (accept) + newline);
				if (!accept)
					return true;
				
				// Only the entries of tests are drawn, each with equal chance.
				Test test = tests[new Random().nextInt(tests.length)];
				
				test.process(adapter, message, thread_index, file);
			}
			
			catch (OutOfMemoryError oom)
			{
				Thread.sleep(50);
				System.runFinalization();
				Thread.sleep(50);
				System.gc();
				Thread.sleep(50);
				message.append("error: gc ");
				
				//break execution thread
				return true;
			}
			
			finally
			{
				release_thread(thread_index);
			}
	
		} 
		
		catch (Throwable t)
		{
			log("exception");
			
			message.append(Debug.getDebug(this.getClass(), t));
			return true;
		}
		
		finally
		{
			message.append(newline);
			log(message.toString());
		}
		
		return true;
	}
	
	/**
	 * Appends the size that Imaging.getImageSize reports for the file; the adapter argument is not
	 * used.
	 */
	private final Test kSIZE_TEST = new Test()
		{
			public String getName() { return "Imaging.getImageSize(1)"; }
			
			public void process(ImagingAdapter2 adapter, StringBuffer message, int thread_index, File file) throws Exception
			{
				Dimension result = Imaging.getImageSize(file);		
				message.append(getName() + ": " + "(" + thread_index + ") " + "result: " + result + newline);
			}
		};

	private final Test[] tests = new Test[]
		{
			new Test()
			{
				public String getName() { return "getBufferedImage(d) & show"; }
				
				public void process(ImagingAdapter2 adapter, StringBuffer message, int thread_index, File file) throws Exception
				{
					// Decodes at up to 50x50 and shows the result in a dialog owned by the shared
					// frame.
					BufferedImage result = adapter.getBufferedImage(file, new Dimension(50, 50));		
					message.append(getName() + ": " + "(" + thread_index + ") " + "result: " + result + newline);
					
					GenericImageDialog gid = new GenericImageDialog(frame, file.getName(), file.getName(), result);
					gid.show();
				}
			},

			new Test()
			{
				public String getName() { return "gc"; }
				
				// Ignores the adapter and file; it only runs finalization and collection between
				// 50 ms pauses.
				public void process(ImagingAdapter2 adapter, StringBuffer message, int thread_index, File file) throws Exception
				{
					Thread.sleep(50);
					System.runFinalization();
					Thread.sleep(50);
					System.gc();
					Thread.sleep(50);
					message.append(getName());
				}
			},

		};
	
	/**
	 * Each implementation appends its result line to the shared message buffer.
	 */
	private abstract class Test
	{
		public abstract String getName();
		
		public abstract void process(ImagingAdapter2 adapter, StringBuffer message, int thread_index, File file) throws Exception;
	}
}

/*
 * Loads each file in one fixed folder that the image adapter accepts, decoding it at a bounded
 * size while a progress monitor tracks the count and a segmented timer records the run, then ends
 * the JVM. The constructor redirects logs and picks the look and feel before any Swing component
 * is built, then calls do_thumb_folder(File), which lists the folder's child files and passes them
 * to do_thumb_folder(Vector) for the loop.
 */
package com.dordefen.shared.imaging.imageloader;

import com.bridevik.utils.porting.Porting;
import com.dordefen.shared.swing.SafeProgressMonitor;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.LogManager;
import com.dordefen.shared.util.MyFileSystem;
import com.dordefen.shared.util.SegmentedTiming;
import com.bridevik.imaging.adapter2.ImagingAdapter2ImageLoader;
import com.digitprop.tonic.TonicLookAndFeel;

import bridevik.utils.imaging.adapter2.ImagingAdapter2;

import java.awt.Dimension;
import java.io.File;
import java.util.Vector;

import javax.swing.UIManager;

public class App
{
	public static void main(String[] args)
	{
		new App();
	}
	
	public App()
	{
		LogManager.redirectLogs();
		
		// set Look and Feel
		try
		{
			// Tonic is installed only when the porting layer declines the native look; any failure
			// is logged and the run continues with the default.
			if (!Porting.getPorting().useNativeLookAndFeel())
			{
				UIManager.setLookAndFeel(new TonicLookAndFeel());
			}
		}
		catch (Exception e)
		{
			Debug.debug(this.getClass(), e);
		}
		
		
		File folder = new File("G:\\operations\\images\\images\\very large images");

		do_thumb_folder(folder);
		// Ends the JVM even while Swing or other non-daemon threads are still alive.
		System.exit(0);
	}
	
		private void do_thumb_folder(File folder)
		{
			Debug.debug("reading", folder.getPath());
			do_thumb_folder(new MyFileSystem().getChildrenFiles(folder));
		}
		
		private void do_thumb_folder(Vector files)
		{
			SafeProgressMonitor fProgressMonitor = new SafeProgressMonitor(null, "Reading", files.size());
			// A 1 ms decide and popup delay makes the monitor appear almost at once instead of
			// after the usual wait.
			fProgressMonitor.setMillisToDecideToPopup(1);
			fProgressMonitor.setMillisToPopup(1);
			fProgressMonitor.safe_update(0);
			
			ImagingAdapter2 adapter = ImagingAdapter2ImageLoader.factoryMethod();

			SegmentedTiming st = new SegmentedTiming();
			st.set(0 + ": before " + adapter);
			
			for (int i=0; i<files.size(); i++)
			{
				File file = (File)files.get(i);
				System.out.println("");
				System.out.println("file: " + file.getAbsolutePath());
				fProgressMonitor.safe_update(i);

				if (adapter.acceptFileType(file))
				{
					try
					{
						// Requests a collection and pauses 50 ms before each decode; an
						// interrupted sleep is only logged.
						System.gc();
						Thread.sleep(50);
					} catch (Exception e) {
						Debug.debug("App", e);
					}
					
					try
					{
						// The returned image is discarded, so only the load at up to 850x850 is
						// exercised; catching Throwable lets one failing file, even with an Error,
						// not stop the loop.
						adapter.getBufferedImage(file, new Dimension(850, 850));
					} catch (Throwable t) {
						Debug.debug(this.getClass().getName(), file.getPath());
						Debug.debug(this.getClass(), t);
					}
				}
			}
			
			System.out.println("");
			st.printResult();

			
			fProgressMonitor.close();
		}

}

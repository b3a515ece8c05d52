/*
 * Keeps image bytes in a file on disk. The file is either one the caller supplies or a temp file
 * that this class creates in Environment.fTempFolder and owns. The byte constructor and SetDate
 * write through purgeData into WriteCache, and GetData reads the whole file back through
 * ReadCache. Each image load goes through ImagingGlue, and most loads pass the result through
 * FilterImage so the fade setting applies. LoadImageAsynch starts a thread that runs run(), which
 * stores its result in fLoadedImage for later calls to pick up. CleanUp, also called from
 * finalize, deletes the file only when this Blob owns it.
 */
package com.bridevik.calendar.misc;

import Calendar.FadeDilaog;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.CustomPdfGraphics2D;
import com.bridevik.calendar.PDFImageInfo;
import com.bridevik.calendar.util.DebugFile;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.Utils;
import com.bridevik.imaging.Imaging;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.color.ICC_Profile;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

// Blob allows storage and manipulation of binary objects
// the data is kept in a file
public class Blob implements Cloneable,Runnable {

	/**
	 * The file holding the bytes. fCacheFile is true when this Blob created that file and must
	 * delete it in CleanUp.
	 */
	private File fDataCache = null;
	private boolean fCacheFile = false;

	/**
	 * Extension including its leading dot. WriteCache uses it as the temp file suffix.
	 */
	private String fFileType = ".jpg";
	private Dimension fImageSize = null;
	private BufferedImage fLoadedImage = null;
	private boolean fErrorLoading = false;
	private double fScale = 1.0;
	private Thread fLoadThread = null;
	private boolean fSupportsTransparancy = false;
	private boolean fHadFixedType = false;
	private int fFading = 0; // 0 - no fading, otherwise the fade amount

	public Blob() {
	}

	public Blob(byte[] data, int dataLength, String type) {
		fCacheFile = true;
		// A four-character type such as ".png" is used as is. A longer one keeps the part from its
		// last dot, so "photo.tiff" gives ".tiff". A shorter or null type keeps ".jpg".
		if (type != null && type.length() >= 4) {
			fFileType = type.length() == 4 ? type : type.substring(type.lastIndexOf("."));
		}
		purgeData(data, dataLength);
		// The size is read only after purgeData has written the file, because GetImageSize reads
		// it from disk.
		fImageSize = GetImageSize();
	}

	public Blob(File filename,boolean convertToJpeg) {

		// "a.png" gives ".png"; a name without a dot keeps ".jpg".
		int dot = filename.getName().lastIndexOf(".");
		if (dot >= 0) {
			fFileType = filename.getName().substring(dot);
		}

		boolean done = false;
		if (!done) {
			fDataCache = filename;
			// The file is borrowed, so CleanUp and WriteCache never delete it.
			fCacheFile = false;
		}
	}

	public Blob(File filename) {
		this(filename,true);
	}

	public Blob(Image image) {
		fCacheFile = true;
		fFileType = ".jpg";
		// The image is converted and then written as a JPEG temp file, which this Blob owns.
		SetImageData (Utils.Image2BufferedImage(image, new JPanel()));
	}

	public File GetImageFile() {
		return fDataCache;
	}

	/**
	 * Moves the file to a .gif name, then rewrites its bytes into a fresh .gif temp file.
	 * fHadFixedType marks that this has happened, so GetImageSize retries only once.
	 */
	public void FixImageType () {
		fFileType = ".gif";
		File theFile = GetImageFile();
		File newFileName = new DebugFile(fDataCache.getParentFile(),fDataCache.getName().replaceAll(".jpg",".gif"));
		theFile.renameTo(newFileName);
		fDataCache = newFileName;
		byte[] data = GetData();
		int dataLength = GetDataLength();
		if (data != null) {
			purgeData(data,dataLength);
		}
		fHadFixedType = true;
	}

	public Dimension GetImageSize() {
		Dimension result = fImageSize;
		// The size is cached. A zero width or height counts as unknown and causes a re-read.
		if (fImageSize == null || fImageSize.width == 0 || fImageSize.height == 0) {
			try {
				fImageSize = ImagingGlue.GetImageSize(GetImageFile());
				result = fImageSize;
			} catch  (Exception e) {
				Debug.debug(e);
				// An owned file that fails to read gets one retry as a GIF. fHadFixedType stops
				// the recursion on the second failure. A 0x0 result is not cached, so the next
				// call tries again.
				if (!fHadFixedType && fCacheFile) { // in case the gif was saved to a file with .jpg default
					FixImageType();
					return GetImageSize();
				} else {
					result = new Dimension(0,0);
				}
			}
		}

		return result;
	}


	public static Dimension GetImageSize(File file) throws Exception {
		return ImagingGlue.GetImageSize(file);
	}

	public boolean ImageSupportsTransparancy() {
		return fSupportsTransparancy;
	}

	/**
	 * Runs on the load thread. Clearing fLoadThread after storing the image makes DoneLoading
	 * report true.
	 */
	public void run() {
		BufferedImage bi = LoadImage(fScale);
		fLoadedImage = bi;
		fLoadThread = null;
	}

	public boolean DoneLoading() {
		Thread loadThread = fLoadThread;
		return loadThread == null || loadThread.isAlive() == false;
	}

	/**
	 * The first call starts the thread and returns null. Later calls wait up to 500 ms and return
	 * the image once the thread has finished, else null. The scale takes effect only when the
	 * thread starts, and a loaded image is returned whatever scale is asked until UnLoadImage
	 * clears it.
	 */
	public BufferedImage LoadImageAsynch(double scale) {
		BufferedImage bi = null;
		if (fLoadedImage != null) {
			bi = fLoadedImage;
		} else {
			try {
				if (fLoadThread == null) {
					fScale = scale;
					fLoadThread = new Thread(this);
					fLoadThread.setPriority(Thread.NORM_PRIORITY);
					fLoadThread.start();
				} else { // already loading
					if (DoneLoading()) {
						fLoadThread = null;
						bi = fLoadedImage;
					} else {
						Thread loadThread = fLoadThread;
						if (loadThread != null) {
							loadThread.join(500);
						}
						if (DoneLoading()) {
							fLoadThread = null;
							bi = fLoadedImage;
						} else {
							bi = null;
						}
					}
				}
			} catch (InterruptedException e) {
				Debug.debug(e);
			}
		}
		return bi;
	}

	public Image LoadImageOld() {
		Image image = null;
		try {
			image = Imaging.getBufferedImage(fDataCache);
		} catch (Exception e) {
			Debug.debug(e);
		}
		return image;
	}

	public int GetFading() {
		return  fFading;
	}

	public void SetFading(int fading) {
		fFading = fading;
	}

	/**
	 * buf stays null when the file can be embedded unchanged. Otherwise it holds a quality-85 JPEG
	 * at the chosen size.
	 */
	public PDFImageInfo GetPDFReadyImage(Dimension d) {
		ICC_Profile icc = null;
		File file = GetImageFile();
		byte[] buf = null;

		Dimension imageSize;
		boolean needScaling = false;
		boolean needColorConversion = false;
		boolean needFormatReloading = false;
		boolean needFiltering = false;
		try {
			imageSize = ImagingGlue.GetImageSize(file);
		} catch (Exception e) {
			Debug.debug(e);
			// If the file's size cannot be read, the requested size d is assumed.
			imageSize = new Dimension(d);
		}
		Dimension targetSize = new Dimension(imageSize);

		String ext = ImagingGlue.getExtension(file);
		if (ext == null) ext = "";


		if (ext.equalsIgnoreCase("tif") || ext.equalsIgnoreCase("tiff") || ext.equalsIgnoreCase ("bmp") || ext.equalsIgnoreCase("pict")|| ext.equalsIgnoreCase("pct")|| ext.equalsIgnoreCase("psd")  ) {
			needFormatReloading = true;
		}

		if (fFading > 0 ) {
			needFiltering = true;
		}

		{
			// check difference between 100% and 120% DPI and scale if needed
			if (!ext.equalsIgnoreCase("gif") && !ext.equalsIgnoreCase("png")) { // gifs and pngs are not scaled here

				// Scaling happens only when the image is wider than needed at 120% of the target
				// DPI. For example, if the 120% size is 1200 wide, a 1100-wide image is left
				// unscaled.
				targetSize = ImagingGlue.calculateTargetSizebyDPI(file, d, Environment.fRDPI);

				Dimension targetSize20p = ImagingGlue.calculateTargetSizebyDPI(file, d, (Environment.fRDPI* 120/100));
				targetSize = ImagingGlue.fitInDimensions(imageSize,targetSize);
				needScaling = targetSize != null && (targetSize20p.width < imageSize.width);
				Debug.debug(needScaling?"will scale":"will not scale");
				if (targetSize != null) {
					imageSize = targetSize;
				}
			}

			// A target colour profile is attached only for JPEG input or anything being re-encoded
			// as JPEG. Conversion is needed when the file is not sRGB.
			if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg")||ext.equalsIgnoreCase("jpe") || needFormatReloading ||  needScaling) {
				icc = CustomPdfGraphics2D.getTargetProfile();
				needColorConversion = !ImagingGlue.ImageIsSRGB(file);
			}
		}



		// Fading takes priority: the image is decoded at imageSize, faded and re-encoded, even
		// when no scaling was needed.
		if (needFiltering ) {
			try {
				BufferedImage bi = ImagingGlue.LoadImage(file, imageSize);
				bi = FilterImage(bi);
				buf = ImagingGlue.writeImageToJPEGByteArray(bi,85);
			} catch (Exception e) {
				Debug.debug(e);
			}
		} else if ((needScaling || needColorConversion || needFormatReloading)) {
			buf = ImagingGlue.LoadImageAsJpeg(file, imageSize, 85);
		}

		return new PDFImageInfo(buf, icc, imageSize);
	}


	public BufferedImage LoadImage () {
		return LoadImage(1.0);
	}

	public BufferedImage LoadPartialImage(Rectangle imageRect) {
		BufferedImage bi = null;
		try {
			bi = ImagingGlue.LoadPartialImage(GetImageFile(), imageRect);
			bi = FilterImage(bi);
		} catch  (Exception e) {
			Debug.debug(e);
			bi = null;
		}
		return bi;

	}


	/**
	 * Requests a garbage collection before decoding. Any failure returns null rather than
	 * throwing.
	 */
	public BufferedImage LoadImage(double scale) {
		BufferedImage bi = null;
		System.gc();

		try {
			bi = ImagingGlue.LoadImage(GetImageFile(), scale);
			bi = FilterImage(bi);
		} catch  (Exception e) {
			Debug.debug(e);
			bi = null;
		}
		return bi;
	}

	/**
	 * A fading of 0 returns the same image object unchanged.
	 */
	public BufferedImage FilterImage(BufferedImage image) {
		return fFading == 0?image:FadeDilaog.getFadedImage(image,fFading);
	}

	public BufferedImage LoadPrintingImageImage(int dpi,Dimension d) throws Exception {
		BufferedImage result = null;
		File file = GetImageFile();
		// A dpi of 0 loads the image at its full size.
		if (dpi  != 0) {
			Dimension targetSize = ImagingGlue.calculateTargetSizebyDPI(file, d, dpi);
			result = LoadImage(file,targetSize);
		} else {
			result = LoadImage(file);
		}
		return FilterImage(result);

	}

	public static BufferedImage LoadImage(File file,Dimension size) throws Exception {
		return ImagingGlue.LoadImage(file,size);
	}

	public static BufferedImage LoadImage(File file) throws Exception {
		return LoadImage(file, 1.0);
	}

	public static BufferedImage LoadImage(File file,double scale) throws Exception {
		return ImagingGlue.LoadImage(file,scale);
	}

	public static BufferedImage LoadImage(File file,boolean supportsTrasnparancy) throws Exception {
		return ImagingGlue.LoadImage(file,supportsTrasnparancy);
	}


	/**
	 * Always writes JPEG to a new temp file, whatever fFileType says, and points fDataCache at it.
	 */
	public void SetImageData(BufferedImage img) {
		try {
			File dir = Environment.fTempFolder;
			File theFile = File.createTempFile("image",".jpg",dir);
			fDataCache = theFile;
			ImageIO.write(img, "jpg", theFile);
		} catch (Exception e) {
			Debug.debug(e);
		}
	}


	public File GetFileName () {
		return fDataCache;
	}

	public String GetType () {
		return fFileType;
	}

	/**
	 * The data is read before super.clone. The copy then gets its own owned temp file, so each
	 * Blob can be cleaned up separately. Without data, the copy's fDataCache stays null.
	 */
	public Object clone() {
		try {
			byte[] data = GetData();
			Blob obj = (Blob)super.clone();
			obj.fDataCache = null;
			obj.fCacheFile = true;
			obj.fFileType = fFileType;
			obj.fLoadedImage = null;
			obj.fErrorLoading = false;
			obj.fScale = fScale;
			obj.fLoadThread = null;
			if (data != null) {
				obj.purgeData(GetData(), GetDataLength());
			}
			return obj;
		} catch (Exception e) {
			Debug.debug(e);
			return null;
		}
	}

	/**
	 * Unlike clone, this shares a file that this Blob does not own, and the new Blob does not own it
	 * either. Only the fading is copied over. An owned cache file is deleted with this Blob
	 * (CleanUp), so then the copy is a clone with a file of its own.
	 */
	public Blob DoClone () {
		if (fCacheFile)
			return (Blob) clone();
		Blob b = new Blob(fDataCache);
		b.SetFading(GetFading());
		return b;
	}


	public void purgeData(byte[] data, int dataLength) {
		WriteCache(data, dataLength);
	}

	public byte[] GetData() {
		return ReadCache();
	}

	/**
	 * The byte count is the file's length, cast to int.
	 */
	public int GetDataLength() {
		return (int) GetImageFile().length();
	}

	public void SetDate (byte[] data) {
		SetDate(data,data.length);
	}

	public void SetDate (byte[] data,int dataLength) {
		// Clearing fDataCache first makes WriteCache leave the previous file in place instead of
		// deleting it.
		fDataCache = null;
		purgeData(data, dataLength);
	}

	public void CleanUp() {

		// Only an owned file is deleted; a borrowed file stays on disk.
		if (fCacheFile && fDataCache != null) {
			GetImageFile().delete();
		}
		fLoadedImage = null;
		fLoadThread = null;
	}


	public void UnLoadImage() {
		fLoadedImage = null;
	}


	public void finalize() throws Throwable {
		CleanUp();
		super.finalize();
	}

	//--- local implementation

	public void WriteCache (byte[] data, int dataLength) {
		try {
			// An owned old file is deleted before the new temp file replaces it.
			if (fCacheFile && fDataCache != null) {
				GetImageFile().delete();
				fDataCache = null;
			}
			File dir = Environment.fTempFolder;
			// Each write creates a new temp file named with fFileType as its suffix and writes
			// through a 128 KiB buffer.
			File theFile = File.createTempFile("image",fFileType,dir);
			fDataCache = theFile;
			FileOutputStream file = new FileOutputStream(fDataCache);
			DataOutputStream stream = new DataOutputStream(new BufferedOutputStream(file, 131072));
			try {
				stream.write(data,0,dataLength);
				stream.flush();
			} finally {
				file.close();
				stream.close();
			}
		}catch (IOException e) {
			Debug.debug(e);
		}
	}

	public byte[] ReadCache() {
		byte[] data = null;
		try {
			FileInputStream file = new FileInputStream(fDataCache);
			DataInputStream stream = new DataInputStream(new BufferedInputStream(file, 131072));
			try {
				// The array is sized from the file length. On IOException the method returns null.
				data = new byte[GetDataLength()];
				stream.read(data);
			} finally {
				file.close();
				stream.close();
			}
		} catch (IOException e) {
			Debug.debug(e);
		}
		return data;
	}
}

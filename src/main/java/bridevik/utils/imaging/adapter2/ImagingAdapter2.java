package bridevik.utils.imaging.adapter2;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.sanselan.image.scalers.ImageScaler;
import org.sanselan.image.scalers.ImageScalerManual;

/**
 * Base of every imaging adapter. An adapter handles the file types listed by getFiletypes; Imaging
 * tries the adapters in order and moves on to the next one when an adapter throws.
 */
public abstract class ImagingAdapter2
{
	private static final ImageScaler fImageScaler = new ImageScalerManual();

	/**
	 * Counts the operations since memory was last flushed.
	 */
	private int fOperationCount = 0;

	public abstract String getName();

	/**
	 * Lower case extensions without a dot.
	 */
	protected abstract String[] getFiletypes();

	public abstract Dimension getImageSize(File f) throws Exception;

	public abstract Image getImage(File f, Dimension dim) throws Exception;

	public abstract BufferedImage getBufferedImage(File f, Dimension dim) throws Exception;

	public abstract boolean createJPEGThumbnail(File src, File tgt, Dimension dim, int quality) throws Exception;

	public abstract byte[] createThumbnailAsJPEGByteArray(File src, Dimension dim, int quality) throws Exception;

	/**
	 * Writes one thumbnail per pair of tgts and dims, largest first. Entries past the shorter array
	 * are ignored. Returns false as soon as one thumbnail is not written.
	 */
	public boolean createJPEGThumbnail(File src, File[] tgts, Dimension[] dims, int quality) throws Exception
	{
		sortOutputInfoInDecreasingOrder(tgts, dims);
		int n = Math.min(tgts.length, dims.length);
		for (int i = 0; i < n; i++)
		{
			if (!createJPEGThumbnail(src, tgts[i], dims[i], quality))
				return false;
		}
		return true;
	}

	/**
	 * The stream is copied to a temporary file that keeps the extension of fileName, and that file
	 * is decoded by getBufferedImage(File, Dimension). The stream is read to its end but not closed.
	 */
	public BufferedImage getBufferedImage(InputStream is, String fileName, Dimension dim) throws Exception
	{
		String ext = getExtension(new File(fileName));
		File tmp = File.createTempFile("imaging", "." + ext);
		try
		{
			OutputStream os = new FileOutputStream(tmp);
			try
			{
				byte[] buffer = new byte[8192];
				int n;
				while ((n = is.read(buffer)) > 0)
					os.write(buffer, 0, n);
			}
			finally
			{
				os.close();
			}
			return getBufferedImage(tmp, dim);
		}
		finally
		{
			tmp.delete();
		}
	}

	/**
	 * @param ext lower case extension without a dot, or null
	 */
	public boolean acceptFileType(String ext)
	{
		if (ext == null)
			return false;
		String[] filetypes = getFiletypes();
		for (int i = 0; i < filetypes.length; i++)
		{
			if (filetypes[i].equals(ext))
				return true;
		}
		return false;
	}

	public boolean acceptFileType(File f)
	{
		return acceptFileType(getExtension(f));
	}

	/**
	 * Memory is flushed once every this many operations.
	 */
	protected int getMemoryFlushFrequency()
	{
		return 10;
	}

	/**
	 * Called after each operation; runs the garbage collector every getMemoryFlushFrequency calls.
	 * @return true when it did
	 */
	protected boolean reclaimMemory()
	{
		synchronized (this)
		{
			if (++fOperationCount < getMemoryFlushFrequency())
				return false;
			fOperationCount = 0;
		}
		System.gc();
		return true;
	}

	/**
	 * Scales src down to fit within limits, keeping its aspect ratio. A null limit, or an image that
	 * already fits, returns src itself.
	 */
	public static BufferedImage scaleBufferedImage(BufferedImage src, Dimension limits) throws Exception
	{
		Dimension d = fitInDimensions(new Dimension(src.getWidth(), src.getHeight()), limits);
		if (d == null)
			return src;
		return fImageScaler.scale(src, d);
	}

	/**
	 * Scales src down to fit within a square of size x size.
	 */
	public static BufferedImage scaleBufferedImage(BufferedImage src, int size) throws Exception
	{
		return scaleBufferedImage(src, new Dimension(size, size));
	}

	/**
	 * The largest size with the aspect ratio of src that fits within limits, or null when limits is
	 * null or src already fits.
	 */
	protected static Dimension fitInDimensions(Dimension src, Dimension limits)
	{
		if (limits == null)
			return null;
		if (src.width <= limits.width && src.height <= limits.height)
			return null;
		double width_ratio = (double) limits.width / src.width;
		double height_ratio = (double) limits.height / src.height;
		if (width_ratio < height_ratio)
			return new Dimension(limits.width, (int) (src.height * width_ratio));
		return new Dimension((int) (src.width * height_ratio), limits.height);
	}

	/**
	 * The lower case text after the last dot of the file name, or "" when there is none.
	 */
	protected String getExtension(File f)
	{
		String name = f.getName();
		int i = name.lastIndexOf('.');
		if (i < 0)
			return "";
		return name.substring(i + 1).toLowerCase();
	}

	/**
	 * Sorts both arrays in place, pairwise, by decreasing area of the dimension; a null dimension
	 * (no limit) counts as the largest. Entries past the shorter array stay where they are.
	 */
	protected void sortOutputInfoInDecreasingOrder(File[] files, Dimension[] dims)
	{
		int n = Math.min(files.length, dims.length);
		for (int i = 1; i < n; i++)
		{
			for (int j = i; j > 0 && area(dims[j]) > area(dims[j - 1]); j--)
			{
				File f = files[j];
				files[j] = files[j - 1];
				files[j - 1] = f;
				Dimension d = dims[j];
				dims[j] = dims[j - 1];
				dims[j - 1] = d;
			}
		}
	}

	private static long area(Dimension d)
	{
		return d == null ? Long.MAX_VALUE : (long) d.width * d.height;
	}
}

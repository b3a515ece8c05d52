/*
 * Exercises Imaging's size, loading, scaling, thumbnail and support checks, and ImagingGlue's fit
 * and colour-profile checks. All of them run on one JPEG made once for the whole class. That file
 * lives in a class-level temporary folder and is written in the BeforeClass method after the image
 * loader is switched off.
 */
package com.bridevik.imaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bridevik.calendar.misc.ImagingGlue;

import java.awt.Dimension;
import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The picture jobs through Imaging's adapter chain as Application.main sets it up here (the Vic
 * stand-in first, which fails, then ImageIO), on images the tests make.
 */
public class ImagingTest
{
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static File jpeg;

	@BeforeClass
	public static void setUp() throws Exception
	{
		// as Application.main does on this platform
		Imaging.getController().setSkipImageLoader(true);
		jpeg = new File(folder.getRoot(), "photo.jpg");
		// A new TYPE_INT_RGB image is all black, which is enough since only size and format are
		// checked.
		ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "jpeg", jpeg);
	}

	@Test
	public void sizeAndLoading() throws Exception
	{
		assertEquals(new Dimension(400, 200), Imaging.getImageSize(jpeg));
		BufferedImage whole = Imaging.getImage(jpeg);
		assertEquals(400, whole.getWidth());
		assertEquals(200, whole.getHeight());
		// Scaling keeps the aspect ratio: 400 by 200 fitted into 100 by 100 gives 100 by 50.
		BufferedImage scaled = Imaging.getBufferedImage(jpeg, new Dimension(100, 100));
		assertEquals(100, scaled.getWidth());
		assertEquals(50, scaled.getHeight());
	}

	@Test
	public void jpegThumbnailBytes() throws Exception
	{
		byte[] bytes = Imaging.createThumbnailAsJPEGByteArray(jpeg, new Dimension(50, 50));
		// 0xFF 0xD8 is the JPEG start-of-image marker, so the returned bytes are a JPEG file.
		assertEquals((byte) 0xFF, bytes[0]);
		assertEquals((byte) 0xD8, bytes[1]);
		BufferedImage thumb = ImageIO.read(new ByteArrayInputStream(bytes));
		assertEquals(50, thumb.getWidth());
		assertEquals(25, thumb.getHeight());
	}

	@Test
	public void unsupportedFileFails() throws Exception
	{
		File text = folder.newFile("notes.xyz");
		try
		{
			// No adapter accepts the .xyz file, so the call throws instead of returning an image.
			Imaging.getBufferedImage(text, null);
			fail("no adapter takes .xyz");
		}
		catch (Exception e)
		{
			assertTrue(e.getMessage(), e.getMessage().startsWith("getBufferedImage: unknown error"));
		}
		assertFalse(Imaging.isSupportedImageType(text));
	}

	@Test
	public void fitInDimensions()
	{
		// Null means no scaling is needed: there is no target size, or the image already fits.
		// Otherwise the longer side is scaled to the target, so 2000 by 1000 into 500 by 500 gives
		// 500 by 250.
		assertNull(ImagingGlue.fitInDimensions(new Dimension(2000, 1000), null));
		assertNull(ImagingGlue.fitInDimensions(new Dimension(500, 250), new Dimension(500, 500)));
		assertEquals(new Dimension(500, 250), ImagingGlue.fitInDimensions(new Dimension(2000, 1000), new Dimension(500, 500)));
		assertEquals(new Dimension(250, 500), ImagingGlue.fitInDimensions(new Dimension(1000, 2000), new Dimension(500, 500)));
	}

	@Test
	public void sRGBCheck() throws Exception
	{
		assertTrue(ImagingGlue.ImageIsSRGB(jpeg));

		// the same JPEG with a linear RGB profile in an APP2 segment after SOI
		byte[] plain = java.nio.file.Files.readAllBytes(jpeg.toPath());
		byte[] profile = ICC_Profile.getInstance(ColorSpace.CS_LINEAR_RGB).getData();
		ByteArrayOutputStream app2 = new ByteArrayOutputStream();
		app2.write(new byte[] { (byte) 0xFF, (byte) 0xE2 });
		// The segment length counts itself: 2 length bytes, 12 for the identifier with its NUL,
		// and 2 for chunk number and count (1 of 1), plus the profile.
		int length = 2 + 12 + 2 + profile.length;
		app2.write(length >> 8);
		app2.write(length);
		app2.write("ICC_PROFILE\0".getBytes("US-ASCII"));
		app2.write(new byte[] { 1, 1 });
		app2.write(profile);
		File linear = new File(folder.getRoot(), "linear.jpg");
		FileOutputStream fos = new FileOutputStream(linear);
		// The segment goes right after the two SOI bytes, ahead of everything ImageIO wrote.
		fos.write(plain, 0, 2);
		app2.writeTo(fos);
		fos.write(plain, 2, plain.length - 2);
		fos.close();
		assertFalse(ImagingGlue.ImageIsSRGB(linear));
	}
}

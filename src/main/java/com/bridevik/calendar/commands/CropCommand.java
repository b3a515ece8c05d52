package com.bridevik.calendar.commands;

import com.bridevik.calendar.BaseWindow;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.misc.ImagingGlue;
import com.bridevik.calendar.template.TemplateImage;
import com.dordefen.shared.util.Debug;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;

/**
 * Crop an image
 *
 */
public class CropCommand extends Command
{

	DrawingPane fTheCanvas;
	TemplateImage fTheTemplateObject;
	File fOriginalFile = null;
	Rectangle fCropRect;


	public CropCommand( BaseWindow theWindow, DrawingPane theCanvas,
						TemplateImage theTemplateObject, Rectangle cropRect)
	{
		super(theWindow);
		this.fTheCanvas = theCanvas;
		this.fTheTemplateObject = theTemplateObject;
		// The source path is captured before cropping, so undo can restore the uncropped image
		// from it.
		this.fOriginalFile = theTemplateObject.GetImagePath();
		this.fCropRect = cropRect;
		fUndoString = "Undo Image Crop";
	}


	/**
	 * Commit release any object associations, so this class can be garbage collected
	 *
	 */
	public void Commit()
	{
		this.fTheCanvas = null;
		this.fTheTemplateObject = null;
		this.fOriginalFile = null;
		super.Commit();
	}


	public void DoIt()
	{
		try
		{
			BufferedImage bimage = ImagingGlue.LoadImage(fOriginalFile);
			// The output has exactly the crop size and keeps the source image's pixel type,
			// falling back to RGB when the source type is custom.
			int imageType = bimage.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_RGB : bimage.getType();
			BufferedImage simage = new BufferedImage( fCropRect.width, fCropRect.height, imageType);
			Graphics2D gx = simage.createGraphics();
			// Filling first keeps any part of the crop rectangle outside the source image filled.
			gx.fillRect( 0, 0, simage.getWidth(),simage.getHeight() );
			// Drawing at the negative crop origin puts source pixel (x, y) at (0, 0). For a crop
			// at (30, 40) of size 100x50, source columns 30..129 and rows 40..89 are kept.
			gx.drawImage(bimage, -fCropRect.x, -fCropRect.y, bimage.getWidth(), bimage.getHeight(), null);
			gx.dispose();

			// The result is re-encoded as JPEG at quality 100, so the stored image is JPEG bytes
			// whatever the source format was.
			byte [] cropedImage = ImagingGlue.writeImageToJPEGByteArray( simage, 100 );
			this.fTheTemplateObject.SetImage( cropedImage );
		}
		catch (Exception e)
		{
			// on failure the image is left uncropped
			Debug.debug(e);
			return;
		}
		// Runs only when cropping succeeded, and the command is then registered.
		fTheCanvas.DoPartialUpdate( fTheTemplateObject, Command.kObjectChanged );
		super.DoIt();
	}


	public void UndoIt ()
	{
		this.fTheTemplateObject.SetImagePath( fOriginalFile );
		this.fTheCanvas.DoPartialUpdate( fTheTemplateObject, Command.kObjectChanged );
		super.UndoIt();
	}

}

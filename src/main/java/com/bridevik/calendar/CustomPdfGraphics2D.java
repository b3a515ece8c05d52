package com.bridevik.calendar;

import Calendar.ColorManagment;

import com.bridevik.calendar.ui.SyncImage;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfGraphics2D;
import com.lowagie.text.pdf.PdfTemplate;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.color.ICC_Profile;
import java.awt.geom.AffineTransform;

/**
 * The Graphics2D the PDF pages are drawn into. Text and shapes go through PdfGraphics2D; pictures
 * that the PDF can hold as they are (see SyncImage.PDFSupportsImage) are put in as their own image
 * bytes through DrawImage, instead of as decoded pixels.
 */
public class CustomPdfGraphics2D extends PdfGraphics2D {

	float fHeight;

	CustomPdfGraphics2D(PdfTemplate template, float width, float height, CustomFontMapper mapper) {
		super(template, width, height, mapper, false, false, 0.95f);
		fHeight = height;
	}

	public static CustomPdfGraphics2D createGraphics(PdfTemplate template, float width, float height, CustomFontMapper mapper) {
		return new CustomPdfGraphics2D(template, width, height, mapper);
	}

	/**
	 * The ICC profile chosen in the colour management settings, or null when colour management is
	 * off.
	 */
	public static ICC_Profile getTargetProfile() {
		return ColorManagment.GetColorProfile();
	}

	/**
	 * Puts the picture of theImage into screenRect (page coordinates, under the current transform
	 * and clip). The bytes are the ones Blob prepares for the PDF (scaled, converted or faded), or
	 * the picture's own file when it needs none of that.
	 */
	public void DrawImage(SyncImage theImage, Rectangle screenRect, Dimension imageSize) throws Exception {
		PDFImageInfo info = theImage.GetPDFReadyImage(imageSize);
		Image image;
		if (info.getImageData() != null) {
			image = Image.getInstance(info.getImageData());
		}
		else {
			image = Image.getInstance(theImage.GetPDFImageName().getAbsolutePath());
		}
		ICC_Profile icc = info.getImageProfile();
		// A profile is only tagged onto an image with the same number of colour components.
		if (icc != null && icc.getNumComponents() == image.getColorspace()) {
			image.tagICC(icc);
		}
		// The PDF image fills the unit square with y up; map it onto screenRect with y down, then
		// into PDF space the way PdfGraphics2D does (flip about the template height).
		AffineTransform at = new AffineTransform(1, 0, 0, -1, 0, fHeight);
		at.concatenate(getTransform());
		at.translate(screenRect.x, screenRect.y + screenRect.height);
		at.scale(screenRect.width, -screenRect.height);
		double[] m = new double[6];
		at.getMatrix(m);
		getContent().addImage(image, (float)m[0], (float)m[1], (float)m[2], (float)m[3], (float)m[4], (float)m[5]);
	}
}

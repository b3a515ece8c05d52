/*
 * Draws a spiral binding image over the desktop's canvas, placed using the template's pages per
 * sheet and the canvas scale. ResetImage loads the image once and recomputes its rectangle.
 * doLayout and UpdateSize both rerun ResetImage, so the placement follows size changes, and paint
 * then stretches the image into that rectangle.
 */
package com.bridevik.calendar;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.util.DebugFile;
import com.bridevik.imaging.Imaging;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.Scrollable;

public class CalendarDesktop extends Desktop implements Scrollable {
	
	Image fSpiral = null;
	Rectangle fSpiralLocation;
	
	public CalendarDesktop(BaseWindow theWindow, DrawingPane theCanvas) {
		super(theWindow, theCanvas);
	}


	public void CleanUp() {
		super.CleanUp();

		fSpiral = null;
		fSpiralLocation = null;
	}

	public void doLayout() {
		// make sure everything is ready
		ResetImage();
		super.doLayout();
	}

	public void ResetImage() {
		if (fSpiral == null) {
			try {
				// make sure we can get the image;
				fSpiral = Imaging.getBufferedImage(new DebugFile("Images", "spiral.gif"));
			} catch (Throwable e) {
				Debug.debug(e);
			}
		}
		//calculate spiral location
		int nukOfPages = fTheCanvas.GetTemplate().GetPagesPerSheet();
		Rectangle viewRect = fTheCanvas.getBounds();
		int spiralHeight = fSpiral == null ? 0 : (int)(fSpiral.getHeight(fTheCanvas) * fTheCanvas.GetScale());
		// With two or more pages the strip is centred on the vertical midpoint, otherwise on the
		// top edge: for y 0, height 800 and a 40-pixel image at scale 1, that gives y 380 or -20.
		fSpiralLocation = new Rectangle(viewRect.x, viewRect.y + (nukOfPages == 1 ? 0:
				(viewRect.height >> 1)) - (spiralHeight >> 1), viewRect.width, spiralHeight);
		repaint();
	}

	public void UpdateSize() {
		super.UpdateSize();
		ResetImage();
	}

	public void UpdateSpiral() {
		repaint(fSpiralLocation);
	}

	public void paint(Graphics g) {
		super.paint(g);
		
		if (fSpiral != null) {
			g.drawImage(fSpiral, fSpiralLocation.x, fSpiralLocation.y, fSpiralLocation.x + fSpiralLocation.width,
				fSpiralLocation.y + fSpiralLocation.height, 0, 0, fSpiral.getWidth(fTheCanvas), fSpiral.getHeight(fTheCanvas), fTheCanvas);
		}
	}
}

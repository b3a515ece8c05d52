/*
 * Scrollable desktop behind a cards canvas. For folded cards it paints a white shape with a gray
 * outline beside the canvas, showing which face is on view. paint lets the superclass draw first.
 * GetPageTypeForDrawing then picks a face kind from the template doc type and the current page,
 * and getVisualEffect builds the shape from the canvas bounds.
 */
package com.bridevik.calendar;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

import javax.swing.Scrollable;

public class CardsDesktop extends Desktop implements Scrollable {

	public static final int kIgnore = 0;
	public static final int kFrontVertical = 1;
	public static final int kCenterVertical = 2;
	public static final int kBackVertical = 3;
	public static final int kFrontHorizontal = 4;
	public static final int kCenterHorizontal = 5;
	public static final int kBackHorizontal = 6;

	public CardsDesktop(BaseWindow theWindow,DrawingPane theCanvas) {
		super(theWindow,theCanvas);
	}

	public void CleanUp() {
		super.CleanUp();
	}

	public void doLayout() {
		super.doLayout();
	}

	/**
	 * The sign of the doc type gives the orientation (positive means vertical), and its absolute
	 * value must exceed 2. Pages 0, 1 and 2 map to front, centre and back; anything else gives
	 * kIgnore. For example, -3 on page 1 gives kCenterHorizontal.
	 */
	private int GetPageTypeForDrawing() {
		int result = kIgnore;

		int sides = fTheCanvas.GetTemplate().GetTemplateDocType();
		boolean vertival = sides > 0;
		sides = Math.abs(sides);

		if (sides > 2) {
			int pageIndex = fTheCanvas.GetCurrentPage().GetPageIndex();
			switch (pageIndex) {
				case 0 : result = vertival ? kFrontVertical : kFrontHorizontal; break;
				case 1 : result = vertival ? kCenterVertical : kCenterHorizontal; break;
				case 2 : result = vertival ? kBackVertical : kBackHorizontal; break;
			}
		}

		return result;
	}


	public void UpdateSpiral() {
	}

	public void UpdateSize() {
		super.UpdateSize();
		repaint();
	}

	/**
	 * Front and back kinds are triangles reaching 36 units past a canvas corner, e.g. a front
	 * vertical shape rises above the top edge toward x+width-36. Centre kinds are a single fold
	 * line extending 16 units past both edges, so only the outline shows them. kIgnore yields an
	 * empty path.
	 */
	private GeneralPath getVisualEffect(int pageType,Rectangle viewRect) {
		GeneralPath path = new GeneralPath();
		switch (pageType) {
			case kFrontVertical :
				path.moveTo(viewRect.x,viewRect.y);
				path.lineTo(viewRect.x + viewRect.width - 36,viewRect.y-36);
				path.lineTo(viewRect.x+viewRect.width-36,viewRect.y);
				break;
			case kCenterVertical :
				path.moveTo(viewRect.x+viewRect.width/2,viewRect.y - 16);
				path.lineTo(viewRect.x+viewRect.width/2,viewRect.y+viewRect.height+16);
				break;
			case kBackVertical :
				path.moveTo(viewRect.x+viewRect.width,viewRect.y+viewRect.height);
				path.lineTo(viewRect.x+36,viewRect.y+viewRect.height+36);
				path.lineTo(viewRect.x+36,viewRect.y+viewRect.height);
				break;
			case kFrontHorizontal :
				path.moveTo(viewRect.x,viewRect.y);
				path.lineTo(viewRect.x-36,viewRect.y+viewRect.height-36);
				path.lineTo(viewRect.x,viewRect.y+viewRect.height-36);
				break;
			case kCenterHorizontal :
				path.moveTo(viewRect.x-16,viewRect.y+viewRect.height/2);
				path.lineTo(viewRect.x+viewRect.width+16,viewRect.y+viewRect.height/2);
				break;
			case kBackHorizontal :
				path.moveTo(viewRect.x+viewRect.width,viewRect.y+viewRect.height);
				path.lineTo(viewRect.x+viewRect.width+36,viewRect.y+36);
				path.lineTo(viewRect.x+viewRect.width,viewRect.y+36);
				break;
		}
		path.closePath();
		return path;
	}

	public void paint(Graphics g) {
		super.paint(g);

		int pageType = GetPageTypeForDrawing();
		if (pageType != kIgnore) {
			fTheCanvas.getBounds();
			Shape path = getVisualEffect(pageType,fTheCanvas.getBounds());
			// The stroke is saved and put back after the shape is filled and outlined.
			Stroke s = ((Graphics2D)g).getStroke();
			((Graphics2D)g).setStroke(new BasicStroke(1.0f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
			((Graphics2D)g).setColor(Color.WHITE);
			((Graphics2D)g).fill(path);
			((Graphics2D)g).setColor(Color.GRAY);
			((Graphics2D)g).draw(path);
			((Graphics2D)g).setStroke(s);

		}
	}
}

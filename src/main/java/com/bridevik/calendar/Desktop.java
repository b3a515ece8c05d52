/*
 * Provides an abstract scrollable backdrop that holds one drawing canvas in a null layout. It
 * sizes itself to cover both the window's scroller area and the canvas bounds. Scrolling moves 16
 * pixels per unit and one viewport height per block. CleanUp drops both references, after which
 * the size and scroll methods fail.
 */
package com.bridevik.calendar;

import com.dordefen.shared.util.Debug;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;

public abstract class Desktop extends JPanel  implements Scrollable
{

	BaseWindow fTheWindow;
	DrawingPane fTheCanvas;

	public Desktop(BaseWindow theWindow,DrawingPane theCanvas)
	{
	    super();
		  fTheCanvas=theCanvas;
	    fTheWindow=theWindow;
			setBackground(new Color(230,230,230));
			setForeground(new Color(230,230,230));

			setEnabled(true);
			setVisible(true);
			setLayout(null);

			add(fTheCanvas);
			// Sizing needs both references, so it runs only after they are stored.
			UpdateSize();
	}


	///// Scroller

	public void CleanUp()
	{
		fTheWindow=null;
		fTheCanvas=null;
	}

	public Dimension getPreferredScrollableViewportSize()
	{
		return new Dimension(fTheCanvas.getSize());
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
	{
		return 16;
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect,int orientation,int direction)
	{
			return fTheWindow.GetViewport().getExtentSize().height;
	}

	public boolean getScrollableTracksViewportWidth(){return false;}

	public boolean getScrollableTracksViewportHeight(){return false;}



		public Rectangle GetSize()
		{
			Rectangle result=null;
			try
			{
					result=new Rectangle(fTheWindow.GetScrollerSize());
					// Union of the two rectangles; e.g. an 800x600 scroller and a canvas at
					// (20,20) sized 1000x500 give (0,0) sized 1020x600.
					result.add(fTheCanvas.getBounds());
			}
			catch(Exception e)
			{
				// On failure the error is logged and null is returned; UpdateSize then fails on
				// that null, logs it too, and leaves the bounds as they were.
				Debug.debug(e);
			}
			return result;
		}



		public abstract void UpdateSpiral();


		public void UpdateSize()
		{
			try
			{
					Rectangle b = GetSize();
					setBounds(b);
					setPreferredSize(new Dimension(b.width,b.height));
			}
			catch (Exception e)
			{
				Debug.debug(e);
			}
		}



}

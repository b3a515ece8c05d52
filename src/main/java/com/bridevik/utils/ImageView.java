/*
 * A fixed-size Swing component that shows one image scaled to fit inside its bounds, plus static
 * helpers that draw an image into a rectangle with an alpha and a rotation. SetFile loads a
 * supported image file at a size based on the component and repaints, while SetImage installs an
 * image directly. paintComponent fills the background and draws the image in the rectangle that
 * MyGeometry.fitInsideRect returns. getViewableImageBounds computes that same rectangle, so
 * callers can match their coordinates to the drawn area.
 */
package com.bridevik.utils;

import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyGeometry;
import com.bridevik.imaging.Imaging;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JComponent;

public class ImageView extends JComponent {
  // constructors
  public ImageView(Dimension size) {
    super();

    setPreferredSize(size);
    setMinimumSize(size);
    setMaximumSize(size);
    setSize(size);

    setOpaque(false);
  }

  public ImageView(Dimension size, File f) {
    this(size);
    SetFile(f);
  }
  


  // instance variables
  protected BufferedImage fImage = null;

  private File fFile = null;


  // accessors to auto-scale the image to fit
  public void SetFile(File file) {
    // Cleared first, so a null file, an unsupported type or a failed load leaves no old image
    // showing; a failure is only logged, and fFile still records the file.
    fImage = null;
    fFile = file;
    if (file != null)	{
      try {
		if(Imaging.isSupportedImageType(file)) {
			fImage = Imaging.getBufferedImage(file, getImageSize()); 
		}
      } catch (Exception e) {
      	Debug.debug(getClass().getName()+" loadImage", e);
      }
    }
    repaint();
  }

  public File GetFile() {
    return fFile;
  }

  public void SetImage(BufferedImage anImage) {
    fImage = anImage;
    repaint();
  }

  private Dimension getImageSize() {
  	Dimension d = this.getSize();
  	// Asks the loader for a square of the larger side: a 120x80 view requests 120x120.
  	int scale = Math.max(d.width, d.height);
  	return new Dimension(scale, scale);
  }

  public void paintComponent(Graphics g) {
    // The whole area is painted in the background colour first, so any margin left around a fitted
    // image shows that colour.
    g.setColor(getBackground());
    Dimension d = getSize();
    g.fillRect(0, 0, d.width, d.height);

    if (fImage != null)	{
    	int w = fImage.getWidth();
    	int h = fImage.getHeight();
		Rectangle cr = new Rectangle(getSize());  
		Dimension id = new Dimension(w, h);
	  	Rectangle ir = MyGeometry.fitInsideRect(id, cr, true);
		g.drawImage(fImage, ir.x, ir.y, ir.width, ir.height, null); 
    }
  }


	/**
	 * Moves the origin to the rectangle's corner and rotates by the negated angle about the
	 * rectangle's centre. It then draws at 0,0 in that moved space and restores the saved
	 * transform, so the caller's Graphics is left as it was.
	 */
	public static final void DrawImage(Graphics g, boolean isPrinting, BufferedImage anImage, Rectangle location, float transparency, int rotation) {

		AffineTransform saveAT = ((Graphics2D)g).getTransform();

		((Graphics2D)g).translate( location.x, location.y);
		((Graphics2D)g).rotate( -MyGeometry.Degree2Radian(rotation), location.width/2, location.height/2);

		DrawImage(g, isPrinting, anImage, new Rectangle(location.width, location.height) , transparency);

		((Graphics2D)g).setTransform( saveAT );
	}

	/**
	 * transparency is the AlphaComposite alpha and must be in 0..1; the image's full source area
	 * is stretched into location, and the previous composite is put back afterwards.
	 */
	public static final void DrawImage(Graphics g, boolean isPrinting, BufferedImage anImage, Rectangle location, float transparency) {

		Composite 	fSaveComposite;
		fSaveComposite = ((Graphics2D)g).getComposite();

		((Graphics2D)g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, transparency));

    	((Graphics2D)g).drawImage(anImage,
									location.x,
									location.y,
									location.x+location.width,
									location.y+location.height,
									0, 0, anImage.getWidth(null), anImage.getHeight(null),
									null);

		((Graphics2D)g).setComposite(fSaveComposite);
    }

/**
 * With no image this is the full component rectangle.
 */
public Rectangle getViewableImageBounds() {
	Rectangle r = new Rectangle(getSize());
	if (fImage != null)	{
		Dimension id = new Dimension(fImage.getWidth(), fImage.getHeight());
		r = MyGeometry.fitInsideRect(id, new Rectangle(getSize()), true);
	}
	return r;
}


}

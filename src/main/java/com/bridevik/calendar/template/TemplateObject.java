package com.bridevik.calendar.template;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.CalDataInputStream;
import com.bridevik.calendar.CalDataOutputStream;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.misc.PreflightItem;
import com.bridevik.calendar.ui.Drawabale;
import com.bridevik.calendar.util.DebugFile;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.TabFile;
import com.bridevik.calendar.util.TabFileExporter;
import com.bridevik.calendar.util.Utils;

import java.awt.Color;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * This class represents a rectangle object, used in templates.
 * It can be either simple color filled rectangle, or frame 
 * @see DrawingPane
 */
public class TemplateObject implements Cloneable, Transferable
{
	/**
	 * These IDs are written first by Save and switched on by TemplateObjectReader. Stored files
	 * depend on these values staying the same.
	 */
	public static final int RECT		= 1;
	public static final int IMAGE		= 2;
	public static final int TEXT 		= 3;
	public static final int DAY			= 4;
	public static final int MINIMONTH	= 5;

  public Rectangle	fLocation;

  public Color 		fFrameColor;

  public int    	fFrameWidth;

  public Color 		fBgColor;

  public int 	 	fvJust,  fhJust;

  public boolean 	fFrame;

  public int fFrameCorner = 0;

  public boolean 	fBackground;

  public int 	fClassTypeID;

  /** Rotation angle in degrees. */
  public int	fRotation = 0;

  public boolean fCanCustomize = true;
  
  public int     fCanCustomizeLevel = 0;

  public DataFlavor[]     fFlavors = null;


  /** 
   * Constructs Object: Template Object configured by default parameters.
   */ 
  public TemplateObject(  )
  {
	super( );

	fBackground	= false;
	fLocation 	= new Rectangle( 50, 50, 100, 100 );
	fBgColor	= Color.white;
	fFrame		= true;
	fFrameColor	= Color.black;
	fFrameWidth	= 1;
	fhJust	    = 1;
	fvJust	    = 4;

	fhJust		= 1;
	fvJust		= 4;

	fClassTypeID = RECT;
	fFrameCorner = 0;
  }

  /** 
   * Constructs Object: Template Object configured by parameter TemplateFile theTemplate.
   * @param theTemplate template file to read the object from.
   */
  public TemplateObject(TabFile theTemplate) throws IOException
  {
	super( );

	fBackground	= false;
	fLocation	= new Rectangle( );
	fBgColor	= Color.white;
	fFrame		= true;
	fFrameColor	= Color.black;
	fFrameWidth	= 1;
	fhJust	    = 1;
	fvJust	    = 4;
	fClassTypeID = RECT;
	fFrameCorner = 0;

	String theIndicator;
    // Keys match case-insensitively up to ENDRECT. A token that matches no key is skipped on its
    // own.
    while( !( theIndicator = theTemplate.GetString( )).equalsIgnoreCase( "ENDRECT" ) )
    {
      if( theIndicator.equalsIgnoreCase( "BACKGROUND" ) )
      	fBackground	= theTemplate.GetBoolean( );
      else if( theIndicator.equalsIgnoreCase( "LOCATION" ) )
      	fLocation 	= theTemplate.GetRect( );
      else if( theIndicator.equalsIgnoreCase( "BGCOLOR" ) )
      	fBgColor 	= theTemplate.GetColor( );
      else if( theIndicator.equalsIgnoreCase( "FRAME" ) )
      	fFrame 		= theTemplate.GetBoolean( );
      else if( theIndicator.equalsIgnoreCase( "FRAMECOLOR" ) )
      	fFrameColor 	= theTemplate.GetColor( );
      else if( theIndicator.equalsIgnoreCase( "FRAMEWIDTH" ) )
      	fFrameWidth 	= theTemplate.GetInt( );
    }

	// Justification is fixed after parsing; the template format has no key for it here.
	fhJust		= 1;
	fvJust		= 4;
  }
  
	/** 
	 * Exports the class to a given template.
	 * @param theTemplate to export the class to
	 * @throws IOException in case of exporter failure
	 */
	public void Export(TabFileExporter theTemplate) throws IOException
	{
		// Writes the same keys the TabFile constructor reads. Rotation and corner are not
		// exported.
		theTemplate.WriteStringEOL("RECT");		
		theTemplate.WriteStringTab("BACKGROUND"); theTemplate.WriteBoolean(fBackground); theTemplate.WriteEOL();
		theTemplate.WriteStringTab("LOCATION"); theTemplate.WriteRect(fLocation); theTemplate.WriteEOL();
		theTemplate.WriteStringTab("BGCOLOR"); theTemplate.WriteColor(fBgColor); theTemplate.WriteEOL();
		theTemplate.WriteStringTab("FRAME"); theTemplate.WriteBoolean(fFrame); theTemplate.WriteEOL();
		theTemplate.WriteStringTab("FRAMECOLOR"); theTemplate.WriteColor(fFrameColor); theTemplate.WriteEOL();
		theTemplate.WriteStringTab("FRAMEWIDTH"); theTemplate.WriteInt(fFrameWidth); theTemplate.WriteEOL();
		theTemplate.WriteStringEOL("ENDRECT");		
	}  

    /** 
     * Sets ClassID of the rectangle.
     * @param classTypeID - identifier of the class type.
     */
    public void SetClassID( int classTypeID )
    {
      fClassTypeID = classTypeID;
    }
     
    /** 
     * Gets ClassID of the rectangle.
     * @return Class ID of the rectangle.
     */
    public int GetClassID( )
    {
      return fClassTypeID;
    }
    
	/** 
	 * Sets on/off the Frame, its width and color.
	 * @param frame    - is frame on.
	 * @param width    - frame width.
	 * @param drColor  - frame color.
	 */  
    public void SetFrameInfo( boolean frame, int width, Color drColor )
    {
      fFrame 		= frame;
      fFrameWidth	= width;
      fFrameColor	= drColor;
    }

	/** 
	 * Sets the rectangle corners settings
	 * @param cornerInfo - corner settings.
	 */
	public void SetFrameCornerInfo( int cornerInfo )
	{
		fFrameCorner = cornerInfo;
	}

	/** 
     * Sets on/off the fill flag, and its color.
     * @param fill - is fill on.
     * @param drColor -fill color.
     */
    public void SetFillInfo(  boolean fill, Color drColor )
    {
      fBackground = fill;
      fBgColor	  = drColor;
    }

	/** 
     * Gets the rotation angle 
     * @return rotation angle in radian.
     */
    public double GetRotationInfo( )
    {
		return Utils.Degree2Radian( fRotation );
    }

	/** 
     * Sets the rotation angle 
     * @param angle -rotation angle in radian.
     */
    public void SetRotationInfo( double angle )
    {
		// Folds the angle into 0..359: -90 becomes 270 and 450 becomes 90. A value of -360 or
		// below stays negative, because only one 360 is added.
		fRotation = Utils.Radian2Degree( angle );
		if(fRotation<0) 
			fRotation = 360+fRotation;
		fRotation = fRotation%360;
    }
    
	/** 
     * Gets rectangle location
     * @return a Rectangle: presentation of the rectangulare object
     */
    public Rectangle GetLocation( )
    {
      // Returns a copy, so callers can't move the object through it.
      return new Rectangle( fLocation );
    }

  /** 
   * Sets location of the rectangulare object
   * @param rect - rectangulare object to set up location.
   */
  public void SetLocation( Rectangle rect )
  {
    // Copies the bounds into the existing rectangle; rect itself is not kept.
    fLocation.setBounds( rect );
  }

	/** 
	 * Move the location  object on X, Y coordinates
	 * @param shiftX -move along X axis.
	 * @param shiftY -move along Y axis.
	 */
	public void Move( int shiftX, int shiftY )
	{
		fLocation.setLocation(	fLocation.x+shiftX, fLocation.y+shiftY );
	}
    
	/** 
	 * Initializes object Template: configured by parameters: rectagle of location,
	 * vertical justification, horizontal justification, frame flag, frame color,
	 * frame width, background flag, background color.
	 * @param theRect - rectangulare object.
	 * @param vjust   - vertical justification.
	 * @param hjust   - horizontal justification.
	 * @param frame   - frame flag.
	 * @param frameC  - frame color.
	 * @param frameW  - frame width.
	 * @param backgr  - background flag.
	 * @param backgrC - background color 
	 */
	public void Init(	Rectangle theRect, int vjust, int hjust, 
							boolean frame, Color frameC, int frameW,
							boolean backgr, Color backgrC, int rotation )
	{
		// Init copies the rectangle and leaves fFrameCorner untouched.
		fLocation	= new Rectangle( theRect );
		fvJust		= vjust;
		fhJust		= hjust;
		fFrame		= frame;
		fFrameWidth	= frameW;
		fFrameColor	= frameC;
		fBackground	= backgr;
		fBgColor	= backgrC;
		fRotation	= rotation;
	} 

  /** 
   * Saves the class data in the disk file.
   * @param dataStream - actually to file.
   * @param theTemplate - belonging to current class.
   */
  public void Save( CalDataOutputStream dataStream, TemplateCommands theTemplate) throws IOException
  {
	// The field order here must match Read. The type ID is consumed by TemplateObjectReader before
	// Read is called, which is why Read starts at the corner.
	dataStream.writeInt( fClassTypeID );
	dataStream.writeInt( fFrameCorner );
	dataStream.writeRect( fLocation );
	dataStream.writeColor( fFrameColor );
	dataStream.writeInt( fFrameWidth );
	dataStream.writeColor( fBgColor );
	dataStream.writeInt( fvJust );
	dataStream.writeInt( fhJust );
	dataStream.writeBoolean( fFrame );
	dataStream.writeBoolean( fBackground );
	dataStream.writeInt( fRotation );
  }


  /** 
   * Reads the class data from the disk file.
   * @param iVersion - version of the current format in the file. 
   */
  public void Read( CalDataInputStream dataStream, int iVersion ) throws IOException
  {
	  switch( iVersion )
	  {
		// The corner is read only from version 10 streams; other versions keep the constructor's
		// 0.
		case 10:
		     fFrameCorner 		= dataStream.readInt( );
		     break;
		default:
			 break;
      }

	fLocation		= dataStream.readRect( );
	fFrameColor		= dataStream.readColor( );
	fFrameWidth		= dataStream.readInt( );
	fBgColor		= dataStream.readColor( );
	fvJust			= dataStream.readInt( );
	fhJust			= dataStream.readInt( );
	fFrame			= dataStream.readBoolean( );
	fBackground		= dataStream.readBoolean( );
	// Rotation is present from version 2 onward; older streams keep the current value.
	if( iVersion >= 2  )
		fRotation = dataStream.readInt( );
  }
  
  /** 
   * Builds visual presentation of the class.
   * @param theCanvas - actually to draw on.
   * @return the Drawabale, made by class. 
   */
  public Drawabale BuildVisual( DrawingPane theCanvas, TemplateCommands theTemplate)
  {
    return new Drawabale(  fLocation,
  	  					   fvJust, fhJust, 
  						   theCanvas,  
  	  					   fFrame, fFrameColor, 
  	  					   fFrameWidth, fFrameCorner, 
  	  					   fBackground,fBgColor, this );
  }

  /** 
   * Dummy method for mini-month functionality
   */
  public int GetID( )	{ return -1; };

  /** 
   * Gets justification
   * @return justification
   */
  public int GetJust( ){
	  // Only the horizontal justification is read and written by these two methods.
	  return fhJust;
  }

  /** 
   * Sets justification
   * @param just justification 
   */
  public void SetJust( int just ){
	  fhJust = just;
  }
  
  /** 
   * Returns cusomization status of the page object.
   * @return customization status - if TRUE then the object can be customized.
   */
  public boolean IsCustomizable()
  {
	  return fCanCustomize;
  }
  
  /** 
   * Sets cusomization status of the page object.
   * @param canCustomize - if TRUE then the object can be customized.
   */
  public void SetCustomization(boolean canCustomize)
  {
	  fCanCustomize = canCustomize;
  }
  
  /** 
   * Dublicates the parameters of the current class.
   * @return a copy of the current instance.
   */
  public Object clone( )
  {
	 try{
        TemplateObject lObj = (TemplateObject)super.clone( );
        
        // The copies get their own Rectangle and Colors, so edits to the clone don't reach this
        // object. Colors are rebuilt from RGB only, so the copies are opaque.
        lObj.fLocation = new Rectangle(fLocation.x, fLocation.y, fLocation.width, fLocation.height);
        lObj.fFrameColor = new Color(fFrameColor.getRed(), fFrameColor.getGreen(), fFrameColor.getBlue());
        lObj.fBgColor = new Color(fBgColor.getRed(), fBgColor.getGreen(), fBgColor.getBlue());
        
	    return (Object)lObj;
	 }
	 catch( Exception ex )
	 {
		  com.dordefen.shared.util.Debug.debug( ex );
		  Debug.debug( "Error in TemplateObjects.clone" );
		  return  null;
    }
  }
	
  /** 
   * Builds a presentation of the data for clipboard client.
   * @return the logo image used as the clipboard presentation.
   */
  public Object GetClipBoardRepresentation( )
  {
	  // The clipboard shows a fixed logo image from the image folder, whatever the object holds.
	  Image theImage = Toolkit.getDefaultToolkit( ).
	  createImage( new DebugFile( Environment.fImageFolder, "slogo.gif" ).
	  getAbsolutePath( ));

	  return theImage;
  }

  /**
   * Returns data flavors
   * @return array used by client to examine flavors
   */
  public synchronized DataFlavor[] getTransferDataFlavors() 
  {
	  // Null unless fFlavors has been assigned.
	  return fFlavors;
  }

  /**
   * Works out is the flavor supported?
   * @return always true, every flavor is accepted
   * @param transfer flavor
   */
  public boolean isDataFlavorSupported(DataFlavor flavor)
  {
	  // Every flavor is accepted, so getTransferData always hands back a clone of this object.
	  return true;
  }

  /**
   * Gets data in appropriate preferable to the system way
   * @param requested flavor
   * @return Object, the data needed
   * @exception if the flavor is not supported
   */
  public synchronized Object getTransferData(DataFlavor flavor)
  	     throws UnsupportedFlavorException, IOException
  {
	if (isDataFlavorSupported(flavor)) 
	{
    	return (Object)this.clone();
    } 
    else 
    {
    	throw new UnsupportedFlavorException(flavor);
    }
  }

  /**
   * Performs prefight check, produces Preflight item if there is any
   * @return PreflidhtItem, actually object fo initialization data
   * of the constructor
   */
  public PreflightItem Preflight()
  {
	  // Null means no preflight issue; subclasses override this.
	  return null;
  }
  
}

package com.bridevik.calendar.template;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.CalDataInputStream;
import com.bridevik.calendar.CalDataOutputStream;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.misc.Blob;
import com.bridevik.calendar.misc.ImagingGlue;
import com.bridevik.calendar.misc.PreflightItem;
import com.bridevik.calendar.ui.Drawabale;
import com.bridevik.calendar.ui.SyncImage;
import com.bridevik.calendar.util.DebugFile;
import com.bridevik.calendar.util.TabFile;
import com.bridevik.calendar.util.TabFileExporter;
import com.bridevik.utils.ImageView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * Image object on a template: the picture lives in a Blob, and fScale is kept as 1 or 0 rather
 * than a boolean.
 */
public class TemplateImage extends TemplateObject implements Cloneable
{
	private Blob	fImageData = null;
	private int fScale = 1;
	
	public TemplateImage(File filePath){
		super();
		fClassTypeID = TemplateObject.IMAGE;
		fImageData = new Blob(filePath);

		Init( new Rectangle(0, 0),
   		      2, 2,
		      false, Color.white, 0,
		      false, Color.white, 0);
	}

	/** 
	 * Constructs Object: Image configured by parameter: Image.
	 * @param usrImg - image. 
	 */ 
	public TemplateImage(Image usrImg){
		super();
		fClassTypeID = TemplateObject.IMAGE;
		fImageData = new Blob(usrImg);

		Init( new Rectangle(100, 100, 320, 240),
   		      2, 2,
		      false,
		      Color.white, 0,
		      false, Color.white,0);
	}
	
	/** 
	 * Constructs Object: Image configured by parameter: TemplateFile theTemplate.
	 * @param theTemplate - belonging to the current Template.
	 * @param imageDir - base folder the image path is resolved against.
	 */
	public TemplateImage(	TabFile theTemplate, File imageDir) throws IOException
	{
		Rectangle	theRect		= new Rectangle( 100, 100);
		int			theVJust	= 2;
		int			theHJust	= 2;
		String		theIndicator;
		boolean		frame		= false;
		Color		frameColor	= Color.white;
		int			frameWidth	= 1;
		int			rotation	= 0;

		fClassTypeID = TemplateObject.IMAGE;
		// Keys match case-insensitively up to ENDIMAGE. A token that matches no key is skipped on
		// its own.
		while( !( theIndicator = theTemplate.GetString( )).equalsIgnoreCase( "ENDIMAGE" ) ) 
			if( theIndicator.equalsIgnoreCase( "PATH" ) )
				fImageData = new Blob( new DebugFile( imageDir, theTemplate.GetString( )));
			else 
				if( theIndicator.equalsIgnoreCase( "LOCATION" ) )		
	 				theRect 	= theTemplate.GetRect( );
				else 
					if( theIndicator.equalsIgnoreCase( "SCALE" ) )
						fScale	= (theTemplate.GetBoolean( )? 1: 0);
					else 
			 			if( theIndicator.equalsIgnoreCase( "VJUST" ) ) 
							theVJust = theTemplate.GetInt( );
						else
			   				if( theIndicator.equalsIgnoreCase( "HJUST" ) ) 
								theHJust = theTemplate.GetInt( );
							else
			 					if( theIndicator.equalsIgnoreCase( "IMAGEFRAME" ) ) 
									frame 		= theTemplate.GetBoolean( );
								else 
									if( theIndicator.equalsIgnoreCase( "FRAMECOLOR" ) ) 
										frameColor 	= theTemplate.GetColor( );
									else 
										if( theIndicator.equalsIgnoreCase( "FRAMEWIDTH" ) ) 
											frameWidth 	= theTemplate.GetInt( );
										else 
											if( theIndicator.equalsIgnoreCase( "ROTATION" ) ) 
												rotation 	= theTemplate.GetInt( );

		// Without a PATH key, the image falls back to "0.jpg" in imageDir.
		if( fImageData == null ) 
			fImageData = new Blob( new DebugFile( imageDir, "0.jpg"));																							

		Init( theRect, theVJust, theHJust, 
   	    	  frame, frameColor, frameWidth, 
   	    	  false, Color.white, rotation );
	}	
	
	/** 
	 * Exports the class to a given template.
	 * @param theTemplate to export the class to
	 * @throws IOException in case of exporter failure
	 */
	public void Export( TabFileExporter theTemplate) throws IOException
	{
		theTemplate.WriteStringEOL("IMAGE");
		// The path is always written as "0.jpg".
		theTemplate.WriteStringTab("PATH"); theTemplate.WriteStringEOL("0.jpg");
		theTemplate.WriteStringTab("LOCATION"); theTemplate.WriteRect(fLocation); theTemplate.WriteEOL();
		theTemplate.WriteStringTab("SCALE"); theTemplate.WriteBoolean(fScale==1?true:false); theTemplate.WriteEOL();
		theTemplate.WriteStringTab("VJUST"); theTemplate.WriteInt(fvJust); theTemplate.WriteEOL();
		theTemplate.WriteStringTab("HJUST"); theTemplate.WriteInt(fhJust); theTemplate.WriteEOL();
		theTemplate.WriteStringTab("IMAGEFRAME"); theTemplate.WriteBoolean(fFrame); theTemplate.WriteEOL();
		theTemplate.WriteStringTab("FRAMECOLOR"); theTemplate.WriteColor(fFrameColor); theTemplate.WriteEOL();
		theTemplate.WriteStringTab("FRAMEWIDTH"); theTemplate.WriteInt(fFrameWidth); theTemplate.WriteEOL();
		theTemplate.WriteStringTab("ROTATION"); theTemplate.WriteInt(fRotation); theTemplate.WriteEOL();
		theTemplate.WriteStringEOL("ENDIMAGE");
	}
	

	public TemplateImage(){}
	
	/** 
	 * Dublicates the parameters of the current class.
	 * @return a copy of the current instance.
	 */
	public Object clone( )
	{
		try{
			TemplateImage lObj = (TemplateImage)super.clone( );
			// Builds a throwaway SyncImage over the blob before it is copied. Only the
			// construction matters.
			LoadImageData();
			lObj.fImageData = fImageData.DoClone();
			return (Object)lObj;
		}
		catch( Exception ex )
		{
		  	com.dordefen.shared.util.Debug.debug( ex );
		  	Debug.debug( "Error in TemplateImage.clone" );
		  	// Any failure yields null instead of a copy.
		  	return  null;
		}
	}
	
	/** 
	 * Saves the class data in the disk file.
	 * @param dataStream - actually to file.
	 * @param theTemplate - belonging to current class.
	 */
	public void Save( CalDataOutputStream dataStream, TemplateCommands theTemplate) throws IOException
  	{
		super.Save(dataStream, theTemplate);

		LoadImageData();
	    String	theName = fImageData.GetType();
		int	    len	  	= fImageData.GetDataLength();
		byte	data[]	= fImageData.GetData();

		// Fading is written ahead of the mode marker in both branches. Read takes it back only for
		// version 10, so this order must match that switch.
		dataStream.writeInt(fImageData.GetFading());		

	    // Bytes are embedded only when type, a positive length and data are all present. Otherwise
	    // only the absolute file path is stored under "lightfile".
	    if( theName != null && len > 0 && data != null )
	    {
			// Read treats any marker other than "lightfile" as embedded bytes, so this text only
			// needs to differ from it.
			dataStream.writeUTF("reserved");				
		    dataStream.writeUTF(theName);
		    dataStream.writeInt(len);
		    dataStream.write(data, 0, len);
		    dataStream.writeInt(fScale);
	    }
	    else
	    {
		    dataStream.writeUTF("lightfile"); // full file path
		    // A single space stands in for a missing type or path, so Read always finds the same
		    // number of fields.
		    dataStream.writeUTF(theName!=null?theName:" ");
		    dataStream.writeUTF(fImageData.GetFileName()!=null?fImageData.GetFileName().getAbsolutePath():" ");
		    dataStream.writeInt(fScale);
		    
		    // Verify that the file exists
		    if(!fImageData.GetFileName().exists())
		    {
				String message = "Can not find the file " + fImageData.GetFileName() + ".\n" + 
						         "A reference to it will be saved.\n\n" + 
						         "Do you want to continue saving?\n\n";				    	
				Object[] options = { "Continue Saving", "Cancel" };
	          	// The save goes on only for "Continue Saving", which is index 0 and so equals
	          	// YES_OPTION. Cancel or closing the dialog aborts it with an IOException.
	          	int cc =  JOptionPane.showOptionDialog(null, message, "Warning", 
			               								   JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, 
			               								   null, options, options[1]);
			   	// User decided to cancel?
            	if(cc != JOptionPane.YES_OPTION)
                	throw new IOException("File not found: " + fImageData.GetFileName());		               		
			}            							    
        }
  	}

    /** 
     * Reads the class data from the disk file.
     * @param dataStream - actually from file.
     * @param iVersion - version of the current format in the file. 
     */
    public void Read( CalDataInputStream dataStream, int iVersion ) throws IOException
    {
		super.Read(dataStream, iVersion);
		
		// Read image fading
		int	fading = 0;
	    // Only version 10 streams carry fading; any other version leaves it at 0.
	    switch (iVersion)
	    {
			case 10:
			     fading = dataStream.readInt();
			     break;
		}

		// Read other image data
		String	theType;
		
		theType = dataStream.readUTF(); // skip reserved field
		if(theType.equalsIgnoreCase("lightfile")) // full file path
		{			
			theType = dataStream.readUTF();
			String imgPath = dataStream.readUTF();			
			fImageData = new Blob( new DebugFile(imgPath) );
			fImageData.SetFading(fading);
			 
			fScale = dataStream.readInt();
		}
		else
		{
		    theType = dataStream.readUTF();
		    int len = dataStream.readInt();
		    // A non-positive length leaves fImageData as it was.
		    if(len > 0)
		    {
			    byte data[] = readImageBytes(dataStream, len);
				fImageData = new Blob(data, len, theType);
				fImageData.SetFading(fading);
			 }
			 
		    // Scale follows the image fields in both branches, matching Save.
		    fScale = dataStream.readInt();
		}
    }

    /**
     * Reads the given number of image bytes, growing the buffer as data arrives.
     */
    private static byte[] readImageBytes(CalDataInputStream dataStream, int len) throws IOException
    {
		// The starting capacity is capped at 8192, so a large declared length allocates nothing up
		// front and the buffer grows only as bytes arrive. Short reads loop; for len 20000 the
		// chunks are 8192, 8192 and 3616. An early end of stream throws EOFException.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(len, 8192));
		byte[] buf = new byte[8192];
		int remaining = len;
		while (remaining > 0)
		{
			int n = dataStream.read(buf, 0, Math.min(buf.length, remaining));
			if (n < 0)
				throw new EOFException();
			out.write(buf, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
    }


	
	/** load image data          */
	public void LoadImageData()
	{
		SyncImage img = (SyncImage)BuildVisual(null, null);
	}

	
	/** 
	 * Builds visual presentation of the class.
	 * @param theCanvas - actually to draw on.
	 * @return the Drawabale, made by class. 
	 */
	public Drawabale BuildVisual( DrawingPane theCanvas, TemplateCommands theTemplate){
		return new SyncImage( 	fImageData, fLocation, 
							 	fFrame, fFrameColor, fFrameWidth, fFrameCorner, 
							 	fvJust, fhJust, fScale, 
							 	GetRotationInfo(), theCanvas, this );
	}


	public void SetImageFading(int fading){
		fImageData.SetFading(fading);
	}

	public int GetImageFading(){
		return fImageData.GetFading();
	}

	/** 
	 * Gets the image file path
	 * @return - file path of image
	 */
	public File GetImagePath()
	{
		return fImageData.GetFileName();
	}


	/** 
	 * Sets the image file path of the class
	 * @param file - image file path
	 */
	public void SetImagePath(File file)
	{
		if(fImageData != null) 
			fImageData.CleanUp();
		// The previous blob is cleaned up before it is replaced.
		fImageData = new Blob(file);
	}

	
	/** 
	 * Gets the array of bytes from the class of type byte.
	 * @return array of bytes, 
	 */
	public byte[] GetImage(){
		LoadImageData();
		return fImageData.GetData(); 
	}
	

	/** 
	 * Sets the array of bytes from the class of type byte.
	 * @param newImg - new image. 
	 */
	public void SetImage(byte[] newImg)
	{
		if(fImageData != null) 
			fImageData.CleanUp();
		// newImg must not be null. The bytes are always tagged ".jpg".
		fImageData = new Blob(newImg, newImg.length, ".jpg"); 
	}

	/** 
	 * Builds a presentation of the data for clipboard client.
	 * @return the loaded image, or null if there is no image data.
	 */
	public Object GetClipBoardRepresentation()
	{
		Image img = null;
		if(fImageData != null)
			img = fImageData.LoadImage();
			
		return img;
	}
	
	// pre-flight check
    public PreflightItem Preflight()
    {
    	String  msg     = null;
    	PreflightItem res = null;

    	int     dpi = ImagingGlue.GetDPI(fImageData.GetImageFile(), GetLocation().getSize());
    	
    	// Below 100 dpi gives severity 2 and 100 to 149 gives severity 1. At 150 or more the
    	// result is null, meaning no issue.
    	if(dpi < 100)
    	{
    		msg         = "This image print quality will be poor and pixilated. Consider replacing the image or resizing it. Learn more on DPI and image quality at http://www.printhelp.example/faq.htm";
    		res         = new PreflightItem(2, new ImageView(new Dimension(72,72), fImageData.GetImageFile()), "", "Very Low Image resolution: " + dpi + " dpi. " + msg); 
    	}
    	else
    	    if(dpi < 150)
    	    {
        		msg         = "This image print quality will be relatively low. Consider replacing the image or resizing it. Learn more on DPI and image quality at http://www.printhelp.example/faq.htm";
        		res         = new PreflightItem(1, new ImageView(new Dimension(72,72), fImageData.GetImageFile()), "", "Image resolution is " + dpi + " DPI (Dots Per Inch). " + msg);     	    	
    	    }
    	    
    	return res;
    }
	
}

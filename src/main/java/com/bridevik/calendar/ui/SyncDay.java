/*
 * Represents one day cell drawn on a DrawingPane. The constructor turns a date number, an optional
 * secondary date, an optional event image and two lists of calendar events into child SyncText and
 * SyncImage objects placed inside the day's location. paintComponent draws the inherited part and
 * then the children clipped to the cell, and CleanUp releases the children after the inherited
 * clean-up.
 */
package com.bridevik.calendar.ui;

import com.bridevik.calendar.CalendarEvent;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.misc.Blob;
import com.bridevik.calendar.template.TemplateObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

public class SyncDay extends Drawabale
{
	public SyncText   fDescription    = null;
	public SyncText   fDateText       = null;
	public SyncImage  fEventImage     = null;
	/**
	 * Dual-day type given at construction and returned unchanged by getDualDateType.
	 */
	int         fDualDayType = 0;
	
	public SyncDay  (Rectangle          descRect, Vector             desc, Vector             userInfo, Font             descFont, 
					 Color              descColor, Rectangle          dateRect, int              theDate, Font             dateFont, 
					 Color              dateColor, Color              bgColor, Rectangle          dayLocation, DrawingPane        theCanvas, 
					 Color              frameColor, Rectangle          fDayImageRect, Blob               eventImage, TemplateObject   theTemplateObject,
					 boolean            doalDay, String           secondaryDate   )
	{
	   // Delegates with dual-day type 1 when doalDay is set, otherwise 0.
	   this ( descRect,   desc,   userInfo,   descFont,   descColor,   dateRect,   theDate,   dateFont,   dateColor, 
	          bgColor,    dayLocation,   theCanvas,   frameColor,   fDayImageRect,   eventImage,   theTemplateObject, 
	          doalDay ? 1 : 0,
	          secondaryDate );
	
	}
	
	public SyncDay  (Rectangle          descRect, Vector             desc, Vector             userInfo, Font             descFont, 
					 Color              descColor, Rectangle          dateRect, int              theDate, Font             dateFont, 
					 Color              dateColor, Color              bgColor, Rectangle          dayLocation, DrawingPane        theCanvas, 
					 Color              frameColor, Rectangle          fDayImageRect, Blob               eventImage, TemplateObject   theTemplateObject,
					 int                doalDayType, String           secondaryDate  )
	{
	    // The inherited part is placed at dayLocation and given frameColor and bgColor.
	    super ( dayLocation, 2, 2, theCanvas, false, frameColor, 0, 0, true, bgColor, theTemplateObject);
        
        fDualDayType = doalDayType;
	    fSeletable = false;
	    
	    // A date of zero or less produces neither date text nor event image, leaving the cell with
	    // at most a description.
	    if ( theDate > 0 )
	    {
	        Rectangle   tempDateRect = new Rectangle ( dateRect );
	               
            // Child rectangles are relative to the day; copying and shifting them leaves the
            // caller's rectangles unchanged, so dateRect at (2,2) in a day at (100,50) lands at
            // (102,52).
            tempDateRect.translate ( dayLocation.x, dayLocation.y );
        
            String  date = (new Integer ( theDate ) ).toString ( );

            // A non-empty secondary date is appended after a space and followed by a space, so 7
            // with secondary x gives "7 x ".
            if ( ( secondaryDate != null ) && ( secondaryDate.length() > 0 ) )
                date = date + " " + secondaryDate + " ";

            fDateText       = new SyncText ( date, dateFont, dateColor, tempDateRect, 4, 3, theCanvas, theTemplateObject );
	        
	        if ( eventImage != null )
	        {
                Rectangle   tempImageRect = new Rectangle ( fDayImageRect );
	               
                tempImageRect.translate ( dayLocation.x, dayLocation.y );
	           
                fEventImage = new SyncImage ( eventImage, tempImageRect, 5, 2, 2, 0.0, theCanvas, null );
  			}
	    }

	    // desc and userInfo must not be null; each element is cast to CalendarEvent, and desc
	    // entries are listed before userInfo entries in the description.
	    if ( ( desc.size() > 0 ) || ( userInfo.size() > 0 ) )
	    {
            Rectangle   tempDescRect = new Rectangle ( descRect );
	               
            tempDescRect.translate ( dayLocation.x, dayLocation.y );

            Vector          text = new Vector ( 5, 5 );

            for( int i=0; i < desc.size(); i++ )
            {
                CalendarEvent	    cv = ( CalendarEvent )desc.elementAt ( i );
                
                text.addElement ( 	new StyledText ( cv.GetDescription(), cv.GetFont(),  cv.GetColor() ) );
            }
            
            for( int i=0; i < userInfo.size(); i++ )
            {
                CalendarEvent	    cv = ( CalendarEvent )userInfo.elementAt ( i );
                
                text.addElement ( 	new StyledText ( cv.GetDescription(), cv.GetFont(),  cv.GetColor() ) );
            }
         
         	fDescription    = new SyncText ( tempDescRect, text, theCanvas, theTemplateObject );
        }
	}

	public  int   getDualDateType ()
	{
	    return ( fDualDayType );
	}
	
	/**
	 * Each child reference is set to null after cleaning it, so a second call skips the child
	 * clean-ups.
	 */
	public void CleanUp ( )
	{
	    super.CleanUp ();

        if ( fDescription != null )
            fDescription.CleanUp();
        fDescription = null;
	    
	    if ( fDateText != null )
	        fDateText.CleanUp();
	    fDateText = null;

	    if ( fEventImage != null )
	        fEventImage.CleanUp();
        fEventImage = null;
	}
	

    public void paintComponent ( Graphics g, boolean isPrinting )
    {   
        super.paintComponent ( g, isPrinting );

        // The caller's clip is saved and, when one exists, intersected with the day bounds so
        // children cannot draw outside the cell; with no clip set, children are drawn unclipped.
        Rectangle		clipRect = g.getClipBounds();

        if ( clipRect != null )
            g.clipRect ( fLocation.x, fLocation.y, fLocation.width, fLocation.height );
            
        // Drawn in the order image, description, date, so the date text ends up on top.
        if ( fEventImage != null )
        {
            fEventImage.paintComponent ( g, isPrinting );
        }
        
        if ( fDescription != null )
        {
            fDescription.paintComponent ( g, isPrinting ); 
        }

        if ( fDateText != null )
        {
            fDateText.paintComponent ( g, isPrinting );
        }
        
        // Restores the saved clip so drawing after this day is not confined to it.
        if ( clipRect != null )
            g.setClip ( clipRect.x, clipRect.y, clipRect.width, clipRect.height );
    }  // paintComponent
}

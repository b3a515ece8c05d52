/*
 * Draws a calendar day exactly as SyncDay does, then paints three more Drawabale overlays over it,
 * one each on the description, date and event-image rectangles, colored yellow, red and blue. The
 * overlays are built once in the constructor from the same rectangles and template object.
 * paintComponent draws them after the day itself so they appear on top.
 */
package com.bridevik.calendar.ui;

import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.misc.Blob;
import com.bridevik.calendar.template.TemplateObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

public class FrameSynchDay extends SyncDay
{
    Drawabale fFrameDescription = null;
    Drawabale fFrameDateText    = null;
    Drawabale fFrameEventImage  = null;
    
	public FrameSynchDay  (  Rectangle descRect, Vector desc, Vector userInfo, Font descFont, 
                             Color descColor, Rectangle dateRect, int theDate, Font dateFont, 
                             Color dateColor, Color bgColor, Rectangle dayLocation, 
                             DrawingPane theCanvas, Color frameColor, Rectangle fDayImageRect, 
                             Blob eventImage, TemplateObject theTemplateObject )

	{
	    // Passes false and an empty secondary date, so the day has dual-day type 0 and its date
	    // text is the day number alone.
	    super (  descRect,  desc,  userInfo,  descFont, 
                        descColor,  dateRect,  theDate,  dateFont, 
                        dateColor,  bgColor,  dayLocation, 
                        theCanvas,  frameColor,  fDayImageRect, 
                        eventImage,  theTemplateObject, false, "" );

         fFrameDescription = new Drawabale ( descRect,  2,  2, theCanvas, 
                                        true,  Color.yellow,  1,  0, false, 
                                        Color.yellow,  theTemplateObject );
         fFrameDateText = new Drawabale ( dateRect,  2,  2, theCanvas, 
                                        true,  Color.red,  1,  0, false, 
                                        Color.red,  theTemplateObject );
         fFrameEventImage = new Drawabale ( fDayImageRect,  2,  2, theCanvas, 
                                        true,  Color.blue,  1,  0, false, 
                                        Color.blue,  theTemplateObject );
     
	}
	

    public void paintComponent ( Graphics g, boolean isPrinting )
    {
        super.paintComponent ( g, isPrinting );  
        
        // Runs after SyncDay has finished painting, including its clip restore, so these overlays
        // are drawn over the day's content.
        fFrameDescription.paintComponent ( g, isPrinting );
        fFrameEventImage.paintComponent ( g, isPrinting );
        fFrameDateText.paintComponent ( g, isPrinting );

    }  // paintComponent


}

/*
 * Holds one run of text together with the font and color to draw it in; SyncDay builds one per
 * calendar event and passes the list to a SyncText.
 */
package com.bridevik.calendar.ui;

import java.awt.Color;
import java.awt.Font;

public class StyledText
{
    String      fTheText;
    Font        fTheFont;
    Color       fTheColor;
    	
    public StyledText   ( String                   theText, Font                   theFont, Color                  theColor )
    {
        fTheText = theText;
        fTheFont = theFont;
        fTheColor = theColor;
    }    
    
    public String GetText()
    {
        return ( fTheText );
    }
    
    public Font GetFont()
    {
        return ( fTheFont );
    }
        
    public Color GetColor()
    {
        return ( fTheColor );
    }
}

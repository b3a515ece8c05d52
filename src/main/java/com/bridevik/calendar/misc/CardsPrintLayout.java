package com.bridevik.calendar.misc;

import java.awt.Dimension;
import java.awt.Rectangle;

/** CardsPrintLayout
  *   Defines a single printing layout of cards (size and location of the pages).
  */
public class CardsPrintLayout 
{
    /** ID of the layout */
    String  fID;
    /** Name of layout */
    String  fName;
    /** Description */
    String  fDescription;
    /** Page Size of document */
    Dimension  fSize;
    /** Bleed for documents */
    int  fBleed;
    /** Array of rectangles for each page for position and Size */
    Rectangle[]  fLocations;

    /**  
    * Constructor
    */
    public CardsPrintLayout(String ID, String name, String description, Dimension size, int bleed, Rectangle[] locations)
    {
        // Keeps the given references. The size and the rectangle array are not copied here, so
        // later changes by the caller show through.
        fID = ID;
        fName = name;
        fDescription = description;
        fSize = size;
        fBleed = bleed;
        fLocations = locations;
    }

    /**
     * Return the ID of the layout
     */
    public String  getID()  {  return fID;  }

    /**
     * Return the name of the layout
     */
    public String  getName()  {  return fName;  }

    /**
     * Return the description of the layout
     */
    public String  getDescription()  {  return fDescription;  }

    /**
     * Return the size of the document
     */
    public Dimension  getSize()  {  return fSize;  }

    /**
     * Return the bleed of the document
     */
    public int  getBleed()  {  return fBleed;  }

    /**
     * Return the page position of a single page
     */
    public Rectangle  getLocation(int pageIndex)
    {  
        // An out-of-range index returns null instead of throwing.
        return pageIndex >= 0 && pageIndex < fLocations.length ? fLocations[pageIndex] : null;  
    }

    /**
     * Return number of pages
     */
    public int  getNumberOfLayouts()  {  return fLocations.length;  }
};

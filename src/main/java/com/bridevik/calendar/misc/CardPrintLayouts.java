package com.bridevik.calendar.misc;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.util.DebugFile;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.TabFile;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * List of the print layouts used for printing cards
 */
public class CardPrintLayouts extends Vector
{
    /**
     * Constructor
     */
    public CardPrintLayouts()
    {
        // Starts with room for 10 layouts and grows by 5. The layouts are read from layouts.txt in
        // the data folder while the object is being built.
        super(10, 5);
        ImportLayouts(new DebugFile(Environment.fDataFolder, "layouts.txt"));
    }

    /**
     * Import layout definitions from file
     */
    private void ImportLayouts(File theFile)
    {
        // Any exception is logged and swallowed. Layouts read before the failure stay in the list,
        // so the list can be partial or empty.
        try {
            TabFile templateDef = new TabFile(theFile);
            try {
            CardsPrintLayout  aLayout = ImportLayout(templateDef);
            // Reading stops at the first block that does not begin with LAYOUT.
            while (aLayout != null) {
                this.add(aLayout);
                aLayout = ImportLayout(templateDef);
            }
            } finally {
                templateDef.close();
            }
        }
        catch (Exception ex) {
            Debug.debug(ex);
        }
    }

    /**
     * Import a single layout definition starting at the current pos
     */
    private CardsPrintLayout ImportLayout(TabFile templateDef)
        throws IOException
    {
        String  key;
        String  anID, aName, aDesc;
        Dimension  aSize;
        int  aBleed  = 0, aNofPages = 0;
        Rectangle[]  aLayout = null;
        boolean  aMatch = false;

        // detect template
        anID = aName = aDesc = "";
        // This size is used when a block has no SIZE entry.
        aSize = new Dimension(612, 792);
        key = templateDef.GetString();
        if (key.equalsIgnoreCase("LAYOUT") == false)
            return null;

        // get all pairs Name-Value up to END
        while ((key = templateDef.GetString()).equalsIgnoreCase("END") == false) {
            if (key.equalsIgnoreCase("ID") == true) anID = templateDef.GetString();
            else if (key.equalsIgnoreCase("MAME") == true) aName = templateDef.GetString();
            else if (key.equalsIgnoreCase("DESC") == true) aDesc = templateDef.GetString();
            else if (key.equalsIgnoreCase("SIZE") == true) aSize = templateDef.GetDimension();
            else if (key.equalsIgnoreCase("BLEED") == true) aBleed = templateDef.GetInt();
            else if (key.equalsIgnoreCase("ITEMS") == true) aNofPages = templateDef.GetInt();
        }

        // move to the recangles list
        aLayout = new Rectangle[aNofPages];
        while ((key = templateDef.GetString()).equalsIgnoreCase("RECTLIST") == false) ;
        // ITEMS must come before RECTLIST, or the array has zero length. Each rectangle is
        // preceded by one token, which is read and dropped.
        for (int i = 0; i < aNofPages; i++) {
            key = templateDef.GetString();
            aLayout[i] = templateDef.GetRect();
        }
        aMatch = true;

        // seek end of list
        while ((key = templateDef.GetString()).equalsIgnoreCase("ENDRECTLIST") == false) ;
        // Drops the token after ENDRECTLIST. The next block's LAYOUT keyword must follow it.
        key = templateDef.GetString();

        // aMatch is always true here, so every completed block yields a layout.
        return aMatch ? new CardsPrintLayout(anID, aName, aDesc, aSize, aBleed, aLayout) : null;
    }

    /** 
     * Return the names of the layouts
     * @return Names of all layouts, in list order
     */
    public String[]  getLayoutsNames()
    {
        String[]  aNames = new String[this.size()];
        for (int i = 0; i < this.size(); i++)
            aNames[i] = ((CardsPrintLayout)this.elementAt(i)).getName();
        return aNames;
    }

    /** 
     * Return layout by name
     * @return The layout with the given name (case insensitive), or null
     */
    public CardsPrintLayout  getLayoutsByName(String aName)
    {
        for (int i = 0; i < this.size(); i++) {
            CardsPrintLayout  aLayout = (CardsPrintLayout)this.elementAt(i);
            // aName must not be null. When names repeat, ignoring case, the first layout in list
            // order wins.
            if (aName.equalsIgnoreCase( aLayout.getName()) == true)
                return aLayout;
        }
        return null;
    }

    /** 
     * Return layout by index
     * @return The layout at the given index, or null if out of range
     */
    public CardsPrintLayout  getLayoutsByIndex(int i)
    {
        return (i >= 0 && i < this.size()) ? (CardsPrintLayout)this.elementAt(i) : null;
    }
}

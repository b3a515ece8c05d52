/*
 * Applies a find-and-replace of font name, size, style and color across a list of text items as
 * one undoable step. The constructor snapshots each item's font and color into arrays indexed like
 * the item list. DoIt rewrites each item from four match/replace pairs, and UndoIt restores the
 * snapshots. Commit drops every reference, so neither DoIt nor UndoIt may run after it.
 */
package com.bridevik.calendar.commands;

import com.bridevik.calendar.BaseWindow;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.template.TemplateText;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

public class GlobalFontChangeCommand extends Command
{
    DrawingPane fTheCanvas;
    /**
     * Every element is cast to TemplateText. The order must stay as it was at construction,
     * because the snapshot arrays are matched to it by index.
     */
    Vector fItemList;

    String[]            fFontPair;
    int[]               fSizePair;
    int[]               fStylePair;
    Color[]             fColorPair;
    Font[]              fOriginalFonts;
    Color[]             fOriginalColors;


    public GlobalFontChangeCommand(BaseWindow theWindow,DrawingPane theCanvas,Vector items,String[] fontPair,int[] sizePair,int[] stylePair,Color[] colorPair )
    {
        super(theWindow);
        fTheCanvas = theCanvas;
        fItemList  = items;
        fFontPair  = fontPair;
        fSizePair  = sizePair;
        fStylePair = stylePair;
        fColorPair = colorPair;
        // Snapshots are taken here, before any DoIt, so UndoIt returns each item to its state when
        // the command was created.
        fOriginalFonts = new Font[items.size()];
        fOriginalColors = new Color[items.size()];
        for (int i=0;i<items.size();i++)
        {
            TemplateText text = (TemplateText)items.elementAt(i);
            fOriginalFonts[i] = text.GetFont();
            fOriginalColors[i] = text.GetColor();
        }
        fUndoString = "Undo Font Change";
    }

    public void Commit()
    {
        fTheCanvas = null;
        fItemList  = null;
        fFontPair  = null;
        fSizePair  = null;
        fStylePair = null;
        fColorPair = null;
        fOriginalFonts = null;
        fOriginalColors = null;
        super.Commit();
    }

    public void DoIt()
    {
        // Each attribute is decided on its own. For example, font pair {"Arial","Times"} with size
        // pair {-1,-1} turns only items named Arial (any case) into Times and keeps every item's
        // size. Color matching uses equals.
        for (int i=0;i<fItemList.size();i++)
        {
            TemplateText text = (TemplateText)fItemList.elementAt(i);
            String newFont;
            int newSize;
            int newStyle;
            Color newColor;
            // index 0 is the value to match (null / -1 matches all), index 1 the replacement (null / -1 keeps the current one)
            if( fFontPair[1]                 != null &&
               (fFontPair[0]                 == null || fFontPair[0] != null && fFontPair[0].equalsIgnoreCase( text.GetFont().getName()  )   ))
            {
                newFont  = fFontPair[1];
            }
            else
            {
                newFont = text.GetFont().getName();
            }
            if( fSizePair[1]                 != -1   &&
               (fSizePair[0]                 == -1   || fSizePair[0]  != -1   && fSizePair[0]  == text.GetFont().getSize()  )   )
            {
                newSize  = fSizePair[1];
            }
            else
            {
                newSize = text.GetFont().getSize();
            }
            if( fStylePair[1]                 != -1   &&
               (fStylePair[0]                 == -1   || fStylePair[0]  != -1   && fStylePair[0]  == text.GetFont().getStyle() )   )
            {
                newStyle = fStylePair[1];
            }
            else
            {
                newStyle = text.GetFont().getStyle();
            }

            if( fColorPair[1]                 != null &&
               (fColorPair[0]                 == null || fColorPair[0] != null && fColorPair[0].equals(text.GetColor()) )   )
            {
                newColor = fColorPair[1];
            }
            else
            {
                newColor = text.GetColor();
            }
            // A new Font is built for every item, even when no pair matched; it then has the
            // item's current name, style and size.
            text.SetFont(new Font(newFont,newStyle,newSize));
            text.SetColor(newColor);
        }
        // One full canvas update runs after all items are changed, not one per item.
        fTheCanvas.DoUpdate();
        super.DoIt();
    }

    public void UndoIt()
    {
        for(int i=0;i<fItemList.size();i++)
        {
            TemplateText text = (TemplateText)fItemList.elementAt(i);
            // Puts back the exact Font and Color objects captured in the constructor.
            text.SetFont(fOriginalFonts[i]);
            text.SetColor(fOriginalColors[i]);
        }
        fTheCanvas.DoUpdate();
        super.UndoIt();
    }



}

/*
 * Drives an interactive resize of a drawable on the canvas and records it as an undoable change to
 * its template object. While dragging, MouseFeedback turns each mouse point into a rectangle that
 * moves the grabbed handle and keeps the opposite side fixed, and it resizes only the drawable.
 * DoIt then copies the drawable's location into the template object and saves the old one, and
 * UndoIt restores that saved location. DoIt must therefore run after dragging ends and before any
 * UndoIt.
 */
package com.bridevik.calendar.commands;

import Calendar.GridDialog;

import com.bridevik.calendar.BaseWindow;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.ui.Drawabale;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

public class ResizeCommand extends Command
{
    DrawingPane fTheCanvas;
    TemplateObject fTheTemplateObject;
    Drawabale fTheDrawabale;
    Rectangle fOldLocation;
    Rectangle fNewLocation;
    /**
     * A handle number from 1 to 8; any other value leaves the rectangle unchanged apart from
     * normalising.
     */
    int fResizeType;

    public ResizeCommand(BaseWindow theWindow,DrawingPane theCanvas, Drawabale theDrawabale,TemplateObject theTempObject,int resizeType)
    {
        super(theWindow);
        fTheCanvas = theCanvas;
        fTheTemplateObject = theTempObject;
        fTheDrawabale = theDrawabale;
        fResizeType = resizeType;
        fUndoString = "Undo Resize";
    }

    public void Commit()
    {
        fTheCanvas = null;
        fTheTemplateObject = null;
        fTheDrawabale = null;
        fOldLocation = null;
        fNewLocation = null;
        super.Commit();
    }

    // r holds corner coordinates in width/height; returns a real rectangle of at least 16x16
    public Rectangle NormalizeRect(Rectangle r)
    {
        int width  = 16;
        int height = 16;
        // For example, r = (10,20,50,30) stands for corners (10,20) and (50,30). The width is 40
        // because 26 < 50. The height falls back to 16 because 36 is not below 30, giving
        // (10,20,40,16).
        if ((r.x + 16) <  r.width)
        {
            width = r.width - r.x;
        }
        if ((r.y + 16) <  r.height)
        {
            height = r.height - r.y;
        }
        return new Rectangle(r.x, r.y, width, height);
    }





    public void CalculateSize(Point mousePoint)
    {
        int ancor=1;
        Rectangle r = fTheTemplateObject.GetLocation();
        int adjustment = fTheDrawabale.GetDrawingAdjustment();
        // Turns width and height into far-corner coordinates and lifts the top by the drawing
        // adjustment, so each case below can replace either corner on its own. For example,
        // (10,40,100,50) with adjustment 5 becomes (10,35,110,90).
        r.setBounds(r.x, r.y - adjustment, r.width + r.x, r.height + r.y);
        // The mouse point goes through the canvas's ReverseScalePoint and then grid snapping, in
        // that order.
        mousePoint = fTheCanvas.ReverseScalePoint(mousePoint);
        mousePoint = GridDialog.SnapToGridPoint(mousePoint);

        // Cases 1 to 4 move a corner (top-left, top-right, bottom-left, bottom-right). Cases 5 to
        // 8 move one edge (top, bottom, right, left). ancor holds the opposite handle.
        switch (fResizeType)
        {
            case 1:
                r.setBounds(mousePoint.x, mousePoint.y, r.width, r.height );
                ancor = 4;
                break;
            case 2:
                r.setBounds(r.x, mousePoint.y, mousePoint.x, r.height);
                ancor = 3;
                break;
            case 3:
                r.setBounds(mousePoint.x, r.y, r.width, mousePoint.y);
                ancor = 2;
                break;
            case 4:
                r.setBounds(r.x, r.y, mousePoint.x, mousePoint.y);
                ancor = 1;
                break;
            case 5:
                r.setBounds(r.x, mousePoint.y, r.width, r.height);
                ancor = 6;
                break;
            case 6:
                r.setBounds(r.x, r.y, r.width, mousePoint.y);
                ancor = 5;
                break;
            case 7:
                r.setBounds(r.x, r.y, mousePoint.x, r.height);
                ancor = 8;
                break;
            case 8:
                r.setBounds(mousePoint.x, r.y, r.width, r.height);
                ancor = 7;
                break;
        }
        Rectangle nLoc = NormalizeRect(r);
        fTheDrawabale.Resize(nLoc);

        nLoc = fTheDrawabale.ContainResize(nLoc,ancor);
    }

    public void MouseFeedback(MouseEvent e)
    {
        CalculateSize(e.getPoint());

    }

    /**
     * Sets the drawable's size directly, without grid snapping or the 16 by 16 minimum.
     */
    public void ResizeTo(Rectangle newSize)
    {
        fTheDrawabale.Resize(newSize);
    }

    public void DoIt()
    {
        // The old location must be read before SetLocation overwrites it with the drawable's
        // location. SetLocation takes the drawn area, which starts GetDrawingAdjustment() higher.
        fOldLocation = fTheTemplateObject.GetLocation();
        fOldLocation.y -= fTheDrawabale.GetDrawingAdjustment();
        fOldLocation.height += fTheDrawabale.GetDrawingAdjustment();
        // The new location is the drawable's as dragged, so it already includes the drawing
        // adjustment.
        fNewLocation = fTheDrawabale.GetLocation();
        fTheTemplateObject.SetLocation(fNewLocation);
        fTheDrawabale.Resized();
        if (fTheDrawabale.ChangeForcesRedraw())
        {
            fTheCanvas.DoUpdate(false);
        }
        super.DoIt();
    }

    /**
     * Only the template object's location is set back here; the partial update then redraws it.
     */
    public void UndoIt()
    {
        fTheTemplateObject.SetLocation(fOldLocation);
        fTheCanvas.DoPartialUpdate(fTheTemplateObject,3);
        if (fTheDrawabale.ChangeForcesRedraw())
        {
            fTheCanvas.DoUpdate(false);
        }
        super.UndoIt();
    }


}

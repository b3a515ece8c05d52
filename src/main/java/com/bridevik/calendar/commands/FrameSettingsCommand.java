/*
 * Holds the before and after frame, fill, corner, location and, optionally, rotation values of one
 * template object, and writes one set or the other onto it. The three constructors fill in
 * different subsets and set the support flags. DoIt and UndoIt test those flags to decide which
 * setters to call. Both then set the corner and location and redraw only that object.
 */
package com.bridevik.calendar.commands;

import com.bridevik.calendar.BaseWindow;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.template.TemplateObject;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * Change frame,fill or location or rotation settings.
 * Which of these are applied depends on the constructor used.
 *
 */
public class FrameSettingsCommand extends Command
{

    DrawingPane fTheCanvas;
    TemplateObject fTheTemplateObject;

    /**
     * Old values, restored by UndoIt.
     */
    boolean fOldHasFrame;
    int fOldFrameWidth;
    int fOldFrameCorner;
    Color fOldFrameColor;
    boolean fOldHasBackground;
    Color fOldFrameBackground;

    /**
     * New values, applied by DoIt.
     */
    boolean fHasFrame;
    int fFrameWidth;
    int fFrameCorner;
    Color fFrameColor;
    boolean fHasBackground;
    Color fFrameBackground;


    /**
     * Every constructor stores both locations, and both directions always apply one of them;
     * rotation is applied only when fObjectSupportsRotation is set.
     */
    Rectangle fOldLocation, fNewLocation;
    boolean fObjectSupportsRotation = false;
    double fOldRotation, fNewRotation;
    /**
     * No constructor sets this false, so DoIt and UndoIt always call SetFrameInfo.
     */
    boolean fObjectSupportsFrame = true;
    /**
     * Only the third constructor clears this flag, and it leaves the background fields at false
     * and null.
     */
    boolean fObjectSupportsFill = true;


    /*
    * Call this method when object supports rotation & location.
    *
    */
    public FrameSettingsCommand( BaseWindow theWindow, DrawingPane theCanvas,
                                 TemplateObject theTemplateObject, boolean oldHasFrame,
                                 int oldFrameWidth, int oldFrameCorner, Color oldFrameColor,
                                 boolean oldHasBackground, Color oldFrameBackground, boolean hasFrame,
                                 int frameWidth, int frameCorner, Color frameColor,
                                 boolean hasBackground, Color frameBackground, Rectangle oldLocation, Rectangle newLocation, double oldRotation, double newRotation)
    {

        super( theWindow );
        this.fTheCanvas = theCanvas;
        this.fTheTemplateObject = theTemplateObject;

        this.fOldHasFrame = oldHasFrame;
        this.fOldFrameWidth = oldFrameWidth;
        this.fOldFrameCorner = oldFrameCorner;
        this.fOldFrameColor = oldFrameColor;

        this.fOldHasBackground = oldHasBackground;
        this.fOldFrameBackground = oldFrameBackground;


        this.fHasFrame = hasFrame;
        // Math.abs makes the new width non-negative, so -3 is stored as 3. The old width is stored
        // as given, so undo restores it unchanged.
        this.fFrameWidth = Math.abs( frameWidth );
        this.fFrameCorner = frameCorner;
        this.fFrameColor = frameColor;
        this.fHasBackground = hasBackground;
        this.fFrameBackground = frameBackground;
        this.fOldLocation = oldLocation;
        this.fNewLocation = newLocation;


        this.fOldRotation = oldRotation;
        this.fNewRotation = newRotation;

        // Marks rotation as applied, so DoIt and UndoIt call SetRotationInfo with the new and old
        // rotation respectively.
        this.fObjectSupportsRotation = true;
        fUndoString = "Undo Settings";
    }

    /*
    * Call this method when object does not support rotation.
    *
    */
    public FrameSettingsCommand( BaseWindow theWindow, DrawingPane theCanvas,
                                 TemplateObject theTemplateObject, boolean oldHasFrame,
                                 int oldFrameWidth, int oldFrameCorner, Color oldFrameColor,
                                 boolean oldHasBackground, Color oldFrameBackground, boolean hasFrame,
                                 int frameWidth, int frameCorner, Color frameColor,
                                 boolean hasBackground, Color frameBackground, Rectangle oldLocation, Rectangle newLocation)
    {

        // This form leaves fObjectSupportsRotation false, so the rotation fields stay 0.0 and are
        // never applied, while frame and fill both are.
        super( theWindow );
        this.fTheCanvas = theCanvas;
        this.fTheTemplateObject = theTemplateObject;

        this.fOldHasFrame = oldHasFrame;
        this.fOldFrameWidth = oldFrameWidth;
        this.fOldFrameCorner = oldFrameCorner;
        this.fOldFrameColor = oldFrameColor;

        this.fOldHasBackground = oldHasBackground;
        this.fOldFrameBackground = oldFrameBackground;


        this.fHasFrame = hasFrame;
        this.fFrameWidth = frameWidth;
        this.fFrameCorner = frameCorner;
        this.fFrameColor = frameColor;
        this.fHasBackground = hasBackground;
        this.fFrameBackground = frameBackground;
        fUndoString = "Undo Settings";
        this.fOldLocation = oldLocation;
        this.fNewLocation = newLocation;
    }


    /**
     * Call this method when object supports rotation but no fill.
     *
     */
    public FrameSettingsCommand( BaseWindow theWindow, DrawingPane theCanvas,
                                 TemplateObject theTemplateObject, boolean oldHasFrame,
                                 int oldFrameWidth, int oldFrameCorner, Color oldFrameColor,
                                 boolean hasFrame,
                                 int frameWidth, int frameCorner, Color frameColor, Rectangle oldLocation, Rectangle newLocation
            , double oldRotation, double newRotation )
    {

        // This form takes no background values; with fObjectSupportsFill cleared below,
        // SetFillInfo is skipped in both directions.
        super( theWindow );
        this.fTheCanvas = theCanvas;
        this.fTheTemplateObject = theTemplateObject;

        //Old for undo,roll back saved objects
        this.fOldHasFrame = oldHasFrame;
        this.fOldFrameWidth = oldFrameWidth;
        this.fOldFrameCorner = oldFrameCorner;
        this.fOldFrameColor = oldFrameColor;

        //new objects
        this.fHasFrame = hasFrame;
        this.fFrameWidth = frameWidth;
        this.fFrameCorner = frameCorner;
        this.fFrameColor = frameColor;

        this.fUndoString = "Undo Settings";
        this.fObjectSupportsFill = false;
        this.fOldLocation = oldLocation;
        this.fNewLocation = newLocation;

        this.fObjectSupportsRotation = true;
        this.fOldRotation = oldRotation;
        this.fNewRotation = newRotation;
    }

    /**
     * Commit release any object associations, so this class can be garbage collected
     *
     */
    public void Commit()
    {
        // After this the object reference is null, so neither DoIt nor UndoIt can run again; the
        // base UndoIt calls Commit, so this happens after any undo.
        this.fTheCanvas = null;
        this.fTheTemplateObject = null;
        this.fOldFrameColor = null;
        this.fOldFrameBackground = null;
        this.fFrameColor = null;
        this.fFrameBackground = null;
        this.fOldLocation = null;
        this.fNewLocation = null;
        super.Commit();
    }

    public void DoIt()
    {
        // The flags let one DoIt serve all three constructors. A command from the third
        // constructor, for example, calls SetFrameInfo and SetRotationInfo but not SetFillInfo.
        if (this.fObjectSupportsFrame)
        {
            this.fTheTemplateObject.SetFrameInfo( this.fHasFrame, this.fFrameWidth, this.fFrameColor );
        }

        if (this.fObjectSupportsFill)
        {
            this.fTheTemplateObject.SetFillInfo( this.fHasBackground, this.fFrameBackground );
        }

        if (fObjectSupportsRotation)
        {
            this.fTheTemplateObject.SetRotationInfo( this.fNewRotation );
        }

        // Corner and location are set for every form, so each constructor has to supply old and
        // new values for both.
        this.fTheTemplateObject.SetFrameCornerInfo( this.fFrameCorner );
        this.fTheTemplateObject.SetLocation( fNewLocation );
        // The redraw runs after every setter, so the canvas draws the object's final state for
        // this command.
        this.fTheCanvas.DoPartialUpdate( this.fTheTemplateObject, Command.kObjectChanged );
        super.DoIt();
    }

    /**
     * Undo this command.
     *
     */
    public void UndoIt ()
    {
        // Mirrors DoIt with the saved old values, and the same flag tests make undo touch only
        // what DoIt touched.
        if (this.fObjectSupportsFrame)
        {
            this.fTheTemplateObject.SetFrameInfo( this.fOldHasFrame, this.fOldFrameWidth, this.fOldFrameColor );
        }

        if (this.fObjectSupportsFill)
        {
            this.fTheTemplateObject.SetFillInfo( this.fOldHasBackground, this.fOldFrameBackground );
        }

        if (fObjectSupportsRotation)
        {
            this.fTheTemplateObject.SetRotationInfo( this.fOldRotation );
        }

        this.fTheTemplateObject.SetFrameCornerInfo( this.fOldFrameCorner );
        this.fTheTemplateObject.SetLocation( fOldLocation);
        this.fTheCanvas.DoPartialUpdate( this.fTheTemplateObject, Command.kObjectChanged );
        // This runs last because it calls Commit, which nulls the fields read above.
        super.UndoIt();
    }

}

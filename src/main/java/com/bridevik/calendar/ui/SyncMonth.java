/*
 * Lays out and paints one month as a grid of day cells under a row of weekday headers, and offers
 * the popup and double-click actions for that grid. SetMonthInfo fills the inherited fDays list
 * with one cell per grid slot, then has the template add the header. paintComponent relies on that
 * order: it reads the leading cells as five week rows and the last seven entries as the header
 * row. The static getDayFrame and drawDayFrame helpers build and stroke each cell's frame style.
 * Popup items and double-clicks forward to the command handler, or to the MonthCanvas with the
 * last click point.
 */
package com.bridevik.calendar.ui;

import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.MonthCanvas;
import com.bridevik.calendar.misc.CalendarMgr;
import com.bridevik.calendar.template.TemplateCommands;
import com.bridevik.calendar.template.TemplateDay;
import com.bridevik.calendar.template.TemplateObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public final class SyncMonth extends BaseSyncMonth {
    /**
     * The same object as the inherited template object, typed as TemplateDay so the day size,
     * header height and frame settings can be read; the constructor's cast throws
     * ClassCastException for any other template type.
     */
    TemplateDay fTemplateDay = null;
    
    public SyncMonth(Rectangle monthLocation,  DrawingPane theCanvas, TemplateObject theTemplateObject) {
        super(monthLocation, theCanvas, theTemplateObject);
        fTemplateDay = (TemplateDay)theTemplateObject;
    }

    public void SetMonthInfo(int monthIndex, CalendarMgr theCalendar, TemplateCommands theTemplate) {
        // this function is different so it adds DaysHeader Object 
        int startDay = theCalendar.Date2Cell(monthIndex,1).x;
        // At least 35 slots (five rows of seven) are made; a month that runs past slot 34 gets
        // extra slots. Example: day 1 in column 5 of a 31-day month gives max(35, 36) = 36 slots,
        // with the 31st in slot 35.
        int lastDay = Math.max(35, startDay + theCalendar.MonthDays(monthIndex));

        for (int i=0; i<lastDay; i++){
            // Slots before day 1 or after the last day get -1 instead of a day number; with
            // startDay 5, slot 7 becomes day 3.
            if ((i>=startDay)&&(i<startDay+theCalendar.MonthDays(monthIndex))) {
                //day of this month
                fDays.addElement(theTemplate.CreateDay( i, i-startDay+1, monthIndex));
            } else {
                //cell outside this month 
                fDays.addElement(theTemplate.CreateDay(i, -1, monthIndex));
            }
        }
        
        // Must come after all day cells are added, because paintComponent takes the last seven
        // entries of fDays as the header row.
        theTemplate.CreateDaysHeader(fDays);
    }

    

    public void DoDoubleClick() {
        if (fTheTemplateObject.IsCustomizable()) {
            // The header strip in unscaled coordinates: the month's top edge, full width, header
            // height tall.
            Rectangle header = new Rectangle(fLocation.x , fLocation.y ,fLocation.width , fTemplateDay.GetHeaderHighet()); 
            // The strip is scaled to the canvas before the test, so fLastClick is compared in the
            // canvas's scaled coordinates. A click inside it opens the days-header settings; any
            // other click inserts an event.
            if (fTheCanvas.ScaleRect(header).contains(fLastClick)) {
                getCommandHandler().jMenuPersonalCalendarlookDaysHeaderActionPerformed(null);
            } else InsertEventActionPerformed(null);
        }
    }

    public JPopupMenu BuildPopUp() {
        // Stays null for a non-customizable template, so callers must handle a null popup.
        JPopupMenu thePop = null;
        
        if (fTheTemplateObject.IsCustomizable()) {
            thePop = new JPopupMenu();
            thePop.setFont(new Font("SansSerif", Font.PLAIN, 11));
            
            JMenuItem loadItem = new JMenuItem("Insert Event...");
            loadItem.setFont(new Font("SansSerif", Font.PLAIN, 11));
            thePop.add(loadItem);
            loadItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    InsertEventActionPerformed(e);
                }
            });
            
            JMenuItem manageItem = new JMenuItem("Manage Events...");
            manageItem.setFont(new Font("SansSerif", Font.PLAIN, 11));
            thePop.add(manageItem);
            manageItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    ManageEventActionPerformed(e);
                }
            });

            JMenu prefMenu = new JMenu("Preferences");
            prefMenu.setFont(new Font("SansSerif", Font.PLAIN, 11));
            thePop.add(prefMenu);
            
            JMenuItem prefItem = new JMenuItem("Date Location...");
            prefItem.setFont(new Font("SansSerif", Font.PLAIN, 11));
            prefMenu.add(prefItem);
            prefItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    DateLocationActionPerformed(e);
                }
            });
            
            // The prefItem variable is reused, but each item gets its own listener, so every entry
            // keeps its own action.
            prefItem = new JMenuItem("Days Header...");
            prefItem.setFont(new Font("SansSerif", Font.PLAIN, 11));
            prefMenu.add(prefItem);
            prefItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    DaysHeaderActionPerformed(e);
                }
            });
            
            prefItem = new JMenuItem("Colors & Fonts...");
            prefItem.setFont(new Font("SansSerif", Font.PLAIN, 11));
            prefMenu.add(prefItem);
            prefItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    ColorsAndFontsActionPerformed(e);
                }
            });
            
            prefItem = new JMenuItem("Day Contents...");
            prefItem.setFont(new Font("SansSerif", Font.PLAIN, 11));
            prefMenu.add(prefItem);
            prefItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    DayContentsActionPerformed(e);
                }
            });
            
            prefItem = new JMenuItem("Day Style...");
            prefItem.setFont(new Font("SansSerif", Font.PLAIN, 11));
            prefMenu.add(prefItem);
            prefItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    DayStyleActionPerformed(e);
                }
            });
        }
        return thePop;
     }

    public void DateLocationActionPerformed(ActionEvent e) {
        // Each preference handler ignores its event and passes null to the matching
        // command-handler action.
        getCommandHandler().jMenuPersonalCalendarlookDateLocationActionPerformed(null);
    }

    public void DaysHeaderActionPerformed(ActionEvent e) {
        getCommandHandler().jMenuPersonalCalendarlookDaysHeaderActionPerformed(null);
    }

    public void ColorsAndFontsActionPerformed(ActionEvent e) {
        getCommandHandler().jMenuPersonalCalendarlookColorsFontsActionPerformed(null);
    }

    public void DayContentsActionPerformed(ActionEvent e) {
        getCommandHandler().jMenuPersonalCalendarlookDayContentsActionPerformed(null);
    }

    public void DayStyleActionPerformed(ActionEvent e) {
        getCommandHandler().jMenuPersonalCalendarlookDayFrameStyleActionPerformed(null);
    }

    /**
     * Assumes the canvas is a MonthCanvas; any other DrawingPane makes this cast throw. The last
     * click point tells the canvas where the event goes.
     */
    public void InsertEventActionPerformed(ActionEvent e) {
        ((MonthCanvas)fTheCanvas).InsertUserEvenet(fLastClick);
    }

    public void ManageEventActionPerformed(ActionEvent e) {
        ((MonthCanvas)fTheCanvas).InsertUserEvenets(fLastClick);
    }



    /**
     * The header height is the vertical offset, since the week rows start below the header strip.
     */
    public int GetDrawingAdjustment() {
        return fTemplateDay.GetHeaderHighet();
    }

    /**
     * Builds the outline for a cell: type 5 cuts each corner with a diagonal of corenrAngale, type
     * 4 rounds each corner with a quadratic curve whose control point is the rectangle's corner,
     * and any other type gives a plain rectangle. Example: x=0, y=0, width 100, height 80,
     * corenrAngale 10 gives type 5 vertices (0,10), (0,70), (10,80), (90,80), (100,70), (100,10),
     * (90,0), (10,0).
     */
    public static Shape getDayFrame(int type, int corenrAngale, int x, int y, int width, int height) {
        Shape result;
        if (type==5) {
            GeneralPath path = new GeneralPath();
            path.moveTo(x , y + corenrAngale);
            path.lineTo(x , y + height - corenrAngale);
            path.lineTo(x + corenrAngale , y + height);
            path.lineTo(x + width - corenrAngale, y +height);
            path.lineTo(x + width , y +height - corenrAngale);
            path.lineTo(x + width , y + corenrAngale);
            path.lineTo(x + width - corenrAngale , y);
            path.lineTo(x + corenrAngale , y);
            path.lineTo(x , y + corenrAngale);
            path.closePath();
            result = (Shape)path;
        } else  if (type==4) {
            GeneralPath path = new GeneralPath();
            path.moveTo(x , y + corenrAngale);
            path.lineTo(x , y + height - corenrAngale);
            path.quadTo(x , y + height , x + corenrAngale , y + height);
            path.lineTo(x + width - corenrAngale, y +height);
            path.quadTo(x + width , y +height , x + width , y +height - corenrAngale);
            path.lineTo(x + width , y + corenrAngale);
            path.quadTo(x + width , y  , x + width - corenrAngale , y);
            path.lineTo(x + corenrAngale , y);
            path.quadTo(x , y , x , y + corenrAngale);
            path.closePath();
            result = (Shape)path;
        }else result = new Rectangle(x,y,width,height);
        
        return result;
    }

    public static void drawDayFrame(int frameWidth, Color frameColor, Graphics g, int x, int y, int width, int height, int dualType) {
        // The caller's stroke is saved and restored at the end, so the frame width does not leak
        // into later drawing.
        Stroke svStroke = ((Graphics2D)g).getStroke();
        ((Graphics2D)g).setStroke(new BasicStroke(frameWidth));
        g.setColor(frameColor);
        g.drawRect(x , y , width , height );
        // Dual type 1 splits the cell with a horizontal line at half height.
        if (dualType==1) {
            g.drawLine(x , y + height/2, x + width, y + height/2);
        }
        ((Graphics2D)g).setStroke(svStroke);
    }

    /**
     * Type 1 draws nothing here, type 2 strokes the full rectangle, type 3 draws an L of partial
     * edges, and types 4 and 5 paint the cut or rounded corners; other type values draw nothing.
     */
    public static void drawDayFrame(int type, Point partial,  int corenrAngale, boolean fillBackground, Color backgroundColor, int frameWidth, Color frameColor, Graphics g, int x, int y, int width, int height, int dualType) {
        if (type==1) {
            //nothing to do regular rect have been drawn
        } else if (type==2) {
            drawDayFrame(frameWidth, frameColor, g, x, y, width, height, dualType);
        } else if (type==3) {
            Stroke svStroke = ((Graphics2D)g).getStroke();
            ((Graphics2D)g).setStroke(new BasicStroke(frameWidth));
            g.setColor(frameColor);
            
            // Type 3 draws the left edge upward from the bottom for partial.y pixels, then the
            // bottom edge rightward for partial.x pixels, one pixel above the bottom.
            g.drawLine(x , y + height, x, y + height - partial.y); //left
            g.drawLine(x , y + height - 1, x + partial.x, y + height - 1); //bottom 
            if (dualType==1) {
                g.drawLine(x , y + height/2, x + partial.x, y + height/2);
                // The upper-half left edge is capped at height/2, so it never rises above the cell
                // top.
                g.drawLine(x, y + height/2 , x, y +  height/2 - Math.min(height/2, partial.y));
            }
            
            ((Graphics2D)g).setStroke(svStroke);
        } else if ((type==4) || (type==5)) {
            Shape path = getDayFrame(type, corenrAngale, x, y, width, height);

            // The cell shape lies inside its rectangle, so XOR leaves only the corner pieces
            // outside the shape; these are filled with the background colour, or white when
            // fillBackground is false, which hides cell content clipped there.
            Area externalPart = new Area(new Rectangle2D.Float(x, y, width, height));
            externalPart.exclusiveOr(new Area(path));

            g.setColor((fillBackground)?backgroundColor:Color.white);
            ((Graphics2D)g).fill(externalPart);

            g.setColor(frameColor);
            Stroke svStroke = ((Graphics2D)g).getStroke();
            ((Graphics2D)g).setStroke(new BasicStroke(frameWidth));
            ((Graphics2D)g).draw(path);
            if (dualType==1) {
                // The dual-date divider is inset by 9 pixels at each end so it stays clear of the
                // corners.
                g.drawLine(x + 9, y + height/2, x + width - 9, y + height/2);
            }
            ((Graphics2D)g).setStroke(svStroke);
        }

    }


    public void paintComponent(Graphics g, boolean isPrinting) {

        fTemplateDay.GetFrameColor();

        Dimension daySize = fTemplateDay.GetDaySize();
        int headerHeight = fTemplateDay.GetHeaderHighet();
        int frameType = fTemplateDay.GetFrameType();
        int frameAngle =  fTemplateDay.GetRoundedFrameAngale();

        // Starts one day height above the first row, because each row adds a day height first; row
        // 0 thus lands at fLocation.y + headerHeight.
        int y = fLocation.y + headerHeight - daySize.height;
        Shape svClip = null;
        for (int j = 0; j < 5; j++) {
            int x = fLocation.x;
            y += daySize.height;
            for (int i = 0; i < 7; i++) {
                if ((frameType==5) || (frameType==4)) {
                    // For cut and rounded frames the cell's content is clipped to its shape; the
                    // saved clip is restored once the content has been painted.
                    svClip = ((Graphics2D)g).getClip();
                    Shape frameClip = getDayFrame(frameType, frameAngle, x, y, daySize.width, daySize.height);
                    ((Graphics2D)g).clip(frameClip);
                }
                Drawabale day = (Drawabale)fDays.elementAt(j * 7 + i);

                int dualType =0;
                // Only SyncDay cells carry a dual-date type; other cells use 0, which draws no
                // divider.
                if (day instanceof com.bridevik.calendar.ui.SyncDay) dualType = ((SyncDay)day).getDualDateType();

                day.paintComponent(g, isPrinting);
                // a sixth week row shares the cells of the fifth row
                if ((j * 7 + i >= 28) && (j * 7 + i+7 < fDays.size()-7)) {
                ((Drawabale)fDays.elementAt((j+1) * 7 + i)).paintComponent(g, isPrinting);
                }
                if (svClip!=null) ((Graphics2D)g).setClip(svClip);
                // The partial-frame measures are percentages of the cell size: (50, 30) on a 100
                // by 80 cell gives a Point of (50, 24).
                Point p =  fTemplateDay.getPartialFrameMesures();
                drawDayFrame(frameType, new Point(p.x * daySize.width / 100, p.y * daySize.height / 100), frameAngle, fTemplateDay.GetRoundedFrameHasBackground(),
                        fTemplateDay.GetRoundedFrameBackgroundColor(), 0, fTemplateDay.GetFrameColor(), g, x, y, daySize.width, daySize.height, dualType);
                x += daySize.width;
            }
        }

        int x = fLocation.x;
        y = fLocation.y;
        // The header row is drawn at the month's top edge, using the last seven entries of fDays.
        for (int i = 0; i < 7; i++) {
            Drawabale day = (Drawabale)fDays.elementAt(fDays.size() - 7 + i);
            day.paintComponent(g, isPrinting);
            Point p =  fTemplateDay.getPartialFrameMesures();
            // Header cells use headerHeight for height and for the partial-frame percentage. Cut
            // and rounded styles become plain rectangles (type 2), the corner angle is capped at
            // half the header height, and no dual divider is drawn.
            drawDayFrame((frameType==5 || frameType==4)?2:frameType,
                         new Point(p.x * daySize.width / 100, p.y * headerHeight / 100), Math.min(frameAngle, headerHeight/2), fTemplateDay.GetRoundedFrameHasBackground(),
                        fTemplateDay.GetRoundedFrameBackgroundColor(), 0, fTemplateDay.GetFrameColor(), g, x, y, daySize.width, headerHeight, 0);
            x += daySize.width;
        }

        if (fTemplateDay.GetRoundedFrameDrawFramed()) {
            if (frameType==5) {
                // Only cut and rounded frame types get this outline around the whole month. It
                // uses the colour left on the Graphics by the last header frame, which is the
                // frame colour.
                g.drawRect(fLocation.x , fLocation.y , fLocation.width -1 , fLocation.height -2 );
            } else {
                if (frameType==4) {
                    g.drawRect(fLocation.x , fLocation.y , fLocation.width -1 , fLocation.height -2 );
                }
            }
        }

        paintSelectionInNeeded(g);

    }
}

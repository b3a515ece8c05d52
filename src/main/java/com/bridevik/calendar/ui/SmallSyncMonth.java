/*
 * Lays out and paints a thumbnail month view from a TempMiniMonth template object. SetMonthInfo
 * fills the inherited fDays list with an optional month-name row, an optional row of one-letter
 * day headers and a grid of small day cells. paintComponent builds that list through UpdateMonth
 * the first time it finds it empty. A double click or a popup item opens the thumbnail settings
 * dialog, and the popup also offers frame settings; confirmed dialog values are applied by
 * building a settings command and calling DoIt.
 */
package com.bridevik.calendar.ui;

import Calendar.MiniMonthPrefs;
import Calendar.SettingDialog;

import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.commands.FrameSettingsCommand;
import com.bridevik.calendar.commands.MiniMonthSettingsCommand;
import com.bridevik.calendar.misc.CalendarMgr;
import com.bridevik.calendar.template.TempMiniMonth;
import com.bridevik.calendar.template.TemplateCommands;
import com.bridevik.calendar.template.TemplateObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public final class SmallSyncMonth  extends BaseSyncMonth
{
    TempMiniMonth   fTempSynchMonth;
	
    public SmallSyncMonth   (   Rectangle   monthLocation, DrawingPane        theCanvas, TemplateObject   theTemplateObject,
                           int         vJust, int             hJust, boolean       frame, Color         frameColor, 
                           int         frameWidth, int             frameCorner, boolean       bg, Color         bgColor    )
    {
       super (  monthLocation,   theCanvas,   theTemplateObject,   vJust,   hJust,   frame,   frameColor, 
                frameWidth,   frameCorner,   bg,   bgColor    );
                
       // Throws ClassCastException when the template object is not a TempMiniMonth, so this class
       // can only be built for mini-month templates.
       fTempSynchMonth = ( TempMiniMonth )theTemplateObject;
    }

	
    /**
     * The month shown is taken from the template object's month translated by the calendar, not
     * from monthIndex, and new elements are appended to fDays without clearing it first.
     */
    public void SetMonthInfo ( int   monthIndex, CalendarMgr       theCalendar, TemplateCommands      theTemplate)
    {
        int         realMonthIndex = theCalendar.TransalteToLoacalIndex ( fTempSynchMonth.GetMonth() );
        // Column of the month's first day in the calendar grid; cells before it stay blank.
        int         startDay = theCalendar.Date2Cell ( realMonthIndex, 1 ).x;
        int         lastDay = startDay + theCalendar.MonthDays ( realMonthIndex );
        Rectangle   daysLoc = GetLocation();
        // Six rows are needed only when the month spills past cell 35: first day at column 5 with
        // 31 days gives lastDay 36 and six weeks, while column 0 with 28 days gives 28 and five
        // weeks.
        int         weeks = ( lastDay > 35 ? 6 : 5 );
        int         lines = weeks + ( fTempSynchMonth.ShowMonthName()? 1 : 0 ) + ( fTempSynchMonth.ShowDaysHeader()? 1 : 0 );
        Rectangle   r = new Rectangle ( daysLoc.x, daysLoc.y, daysLoc.width, daysLoc.height );
        // All rows share one integer height, so leftover pixels fall at the bottom; for example
        // height 120 with six weeks plus name and header rows gives 8 lines and step 15.
        int         step = r.height / lines;
        
        if ( fTempSynchMonth.ShowMonthName() )
        {
            String      monthName = GetTemplate().GetCalendar().GetPrimeryMonthName ( realMonthIndex );
                
            fDays.addElement (  new SyncText (  monthName,  fTempSynchMonth.GetFont(),  
                                                fTempSynchMonth.GetColor(),  new Rectangle ( r.x, r.y, r.width, step ), 
                                                2,  fTempSynchMonth.GetameJust(),  fTheCanvas, 
                                                fTempSynchMonth )
                             );
            
            // Shrinks the remaining area by one row so the next section starts below the month
            // name.
            r = new Rectangle ( r.x, r.y + step, r.width, r.height - step );
        }
        
        if ( fTempSynchMonth.ShowDaysHeader() )
        {
            // Each header cell is one seventh of the full month width, rounded down, and one row
            // high.
            Rectangle   dr = new Rectangle ( r.x, r.y, daysLoc.width / 7, step );
            Vector      daysNames = new Vector ( 10, 5);
            
            GetTemplate().CreateDaysHeader( daysNames );
            for ( int i = 0; i < daysNames.size(); i++ )
            {
                SyncText    d = ( SyncText )daysNames.elementAt( i );
	            String      text = d.GetText();
        
                // Only the first character of each day name is shown; a name of length zero would
                // make substring throw.
                fDays.addElement (  new SyncText (  text.substring ( 0, 1 ), 
                                                    fTempSynchMonth.GetFont( true ),  
                                                    fTempSynchMonth.GetColor(),  dr, 
                                                    2,  2,  fTheCanvas, 
                                                    fTempSynchMonth )
                             );

          		// Steps the header rectangle one column to the right before the next name.
          		dr.x += daysLoc.width / 7;
            }
        
            r = new Rectangle ( r.x, r.y + step, r.width, r.height - step );
        }
        
        // Builds exactly weeks times seven cells; cells whose index falls inside the month get day
        // number i - startDay + 1 (with startDay 3, cell 3 is day 1), all others get -1, and each
        // gets the whole remaining area plus the week count instead of its own rectangle.
        for ( int i = 0; i < weeks * 7; i++ )
        {
            if ( ( i >= startDay ) && ( i < ( startDay +  theCalendar.MonthDays ( realMonthIndex ) ) ) )
                fDays.addElement (  theTemplate.CreateSmallDay ( i, i - startDay + 1, realMonthIndex, r, 
                                                            fTempSynchMonth, weeks 
                                                            ) 
                                );
            else
                fDays.addElement (  theTemplate.CreateSmallDay ( i, -1, realMonthIndex, r, fTempSynchMonth, weeks ) );
        }
    }

    
    public void DoDoubleClick ( )
    {
        // A double click opens the same thumbnail settings dialog as the popup item, passing no
        // event.
        MiniMonthPrefsSettingActionPerformed ( null );
    }  // DoDoubleClick


    /**
     * Returns null, meaning no popup, when there is no template object or it is not customizable;
     * otherwise offers thumbnail and frame settings items in an 11-point SansSerif font.
     */
    public JPopupMenu BuildPopUp ()
    {
        JPopupMenu          thePop = null;
        
        if ( fTheTemplateObject != null )
        {
            if ( fTheTemplateObject.IsCustomizable() )
            {
                thePop = new JPopupMenu();
                thePop.setFont ( new Font ("SansSerif", Font.PLAIN, 11) );
    
                JMenuItem   loadItem = new JMenuItem ("Month Thumbnail Setting...");
                
                loadItem.setFont ( new Font ("SansSerif", Font.PLAIN, 11) );
                
                thePop.add ( loadItem );
    
                loadItem.addActionListener ( 
                    new ActionListener() {
                       public void actionPerformed(ActionEvent e) {
                          MiniMonthPrefsSettingActionPerformed ( e );
                       }
                    }
                );
    
                JMenuItem   SettingsItem = new JMenuItem ("Frame Settings...");
                
                SettingsItem.setFont ( new Font ("SansSerif", Font.PLAIN, 11) );
                
                thePop.add ( SettingsItem );
    
                SettingsItem.addActionListener ( 
                    new ActionListener() {
                       public void actionPerformed(ActionEvent e) {
                          MiniMonthFrameSettingsActionPerformed ( e );
                       }
                    }
                );
    
            }
        }

        return ( thePop );
    }  // BuildPopUp


    public void MiniMonthPrefsSettingActionPerformed ( ActionEvent   e  )
    {
        // The dialog starts from the current mini-month settings; its results are read only after
        // show returns.
        MiniMonthPrefs      dialog = new MiniMonthPrefs ( fTheCanvas.GetFrame(), fTempSynchMonth, GetTemplate() );

        dialog.show();

        // status 1: dialog confirmed
        if ( dialog.GetStatus() == 1 )
        {
            // One command carries all dialog results, including whether the change is global, and
            // DoIt applies them.
            MiniMonthSettingsCommand    command = new MiniMonthSettingsCommand ( GetWindow(), fTheCanvas, fTempSynchMonth, GetTemplate(),
                                                                                     dialog.GetFont(),
                                                                                     dialog.GetColor(), 
                                                                                     dialog.GetUseHolidayColor(),
                                                                                     dialog.GetMonth(),
                                                                                     dialog.GetShowMonthName(),
                                                                                     dialog.GetShowDayNames(), 
                                                                                     dialog.GetJust(),
                                                                                     dialog.IsGlocalChange(),
                                                                                     dialog.GetBoldDayNames() );
            
            command.DoIt();
        }

        // Disposed whether or not the dialog was confirmed.
        dialog.dispose();
    }


    public void MiniMonthFrameSettingsActionPerformed ( ActionEvent   e  )
    {
        SettingDialog       dialog = new SettingDialog ( GetFrame(), this, fFrame, fFrameWidth, fFrameCorner, fFrameColor, 
                                                            fBackground, fBgColor, getBounds() );

        dialog.show();

        // status 1: dialog confirmed
        if ( dialog.GetStatus() == 1 )
        {
            // Passes the current frame values followed by the new ones; the new width is capped at
            // half the location's width or height minus two, so requesting 30 on a 100 by 40 month
            // gives min(30, 49, 19) = 19.
            FrameSettingsCommand    command = new FrameSettingsCommand ( GetWindow(), fTheCanvas, fTheTemplateObject, fFrame, 
                                                                           fFrameWidth, fFrameCorner, fFrameColor, 
                                                                           fBackground, fBgColor, 
         
                                                                           dialog.HasFrame(), 
                                                                           Math.min ( dialog.GetFrameWidth(), 
                                                                                      Math.min ( ( fLocation.width - 2 ) / 2,
                                                                                                 ( fLocation.height - 2 ) / 2 
                                                                                               )
                                                                                    ),
                                                                           dialog.GetCornerDegree(), 
                                                                           dialog.GetFrameColor(),
         
                                                                           dialog.HasFill(), 
                                                                           dialog.GetFillColor(),
                                                                           fLocation,
                                                                           dialog.GetNewLocation() );
            command.DoIt();
        }
    }  // MiniMonthFrameSettingsActionPerformed

    public void  paintComponent ( Graphics g, boolean  isPrinting )
    {
        // SetUpDrawabale and ResetDrawabale bracket all drawing, including the lazy build of the
        // days.
        SetUpDrawabale ( g );

        // An empty day list means the month has not been laid out yet, so it is built on first
        // paint.
        if ( fDays.size() == 0 )
        {
            UpdateMonth();
        }
        
    	super.paintComponent( g, isPrinting );
        
        ResetDrawabale ( g );
    }
	    
    
}

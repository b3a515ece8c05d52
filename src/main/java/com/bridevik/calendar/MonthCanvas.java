/*
 * Displays a month calendar page and connects user actions (event dialogs, preferences, template
 * and year changes) to command objects that change the calendar manager, template, user info,
 * translation table and Year page navigator it owns. initCalendar must run first, since it creates
 * all of those parts. Printing runs in three steps: PrePrinting picks the settings and builds
 * fPagePriningList, the printing system then calls print once per index, and PostPrinting
 * re-enables screen drawing once a print call has reported no more pages. For each page, PrintPage
 * moves Year to that page, builds it and paints it under a translated or rotated Graphics. Save
 * and Open read and write a signature, a version number and then each owned part in one fixed
 * order.
 */
package com.bridevik.calendar;

import Calendar.CalendarTemplateDialog;
import Calendar.InsertEvent;
import Calendar.PrefDialog;
import Calendar.PrintingDialog;
import Calendar.SimplePrintingDialog;
import Calendar.UserEventDialog;
import Calendar.Wizard;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.commands.CalChangedCommand;
import com.bridevik.calendar.commands.ConvertCommand;
import com.bridevik.calendar.commands.PrefCommand;
import com.bridevik.calendar.commands.Year;
import com.bridevik.calendar.misc.CalendarMgr;
import com.bridevik.calendar.misc.TranslationTable;
import com.bridevik.calendar.template.BaseTemplate;
import com.bridevik.calendar.template.Template;
import com.bridevik.calendar.template.TemplateDay;
import com.bridevik.calendar.util.Environment;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.RepaintManager;

public class MonthCanvas extends DrawingPane implements Printable, Cloneable, PrintingView {
	
	/**
	 * print treats an entry with this value as an existing sheet and paints nothing on it. An
	 * entry equal to kEndPrintingFlag ends the list, and print then returns NO_SUCH_PAGE.
	 */
	public static final int kEmptyPage=-1;
	public static final int kEndPrintingFlag = 0;

	public static final boolean kFlip = false;
	
	/**
	 * PrePrinting picks one of these styles, and print uses it to choose how logical pages are
	 * placed on paper.
	 */
	public static final int fLargeIndigoPageStyle = 1;
	public static final int f2xUSCenterBoundStyle = 2;
	public static final int f1xUSTopBoundStyle = 3;
	
	/**
	 * Save writes this string first, and Open rejects any file whose first UTF string differs from
	 * it.
	 */
	final String fSignature = "NRAYpgi2001Mbr";
	
	CalendarMgr 	fTheCalender;
	UserInfo		fUserInfo = new UserInfo();
	/**
	 * PrePrinting sets this, print clears it and sets it again for each page it prints, and
	 * PostPrinting re-enables drawing only when it is false.
	 */
	boolean 		fPrinitng = false;
	TranslationTable fTranslationTable;
	/**
	 * Count of logical pages on one side. With two pages per sheet, pages 14 to 26 are the second
	 * halves, so lists and checks go up to 2*13 = 26.
	 */
	static final int fPriningSheets = 13;

	Paper fPrintingPaper;
	int fPrinintgType;
	/**
	 * fPrinintgType 1 prints both halves, interleaved. Otherwise fPrinintgPortion 0 selects pages
	 * 1 to 13 and any other value selects pages 14 to 26.
	 */
	int fPrinintgPortion;
	/**
	 * Bitmask in which bit n selects page n, or page n+13 for second halves. The default sets bits
	 * 0 to 13, so pages 1 to 13 are selected.
	 */
	int fPrintingRange = 0x00003fff;
	
	public MonthCanvas() {
		fShowPrintBorders=true;
		fDoFlipEffect = true;
	}

	/**
	 * Sets the calendar and user info to null after cleaning them, so the canvas cannot be used
	 * after this call.
	 */
	public void CleanUp() {
		super.CleanUp();
		fTheCalender.CleanUp();
		fUserInfo.CleanUp();
		fTheCalender = null;
		fUserInfo = null;
		fPrintingPaper = null;
	}

	/**
	 * Unlike ToggleShowPrintBorders, this does not repaint; the new mode only affects later
	 * drawing.
	 */
	public boolean ToggleFlipMode() {
		fDoFlipEffect = ! fDoFlipEffect;
		return fDoFlipEffect;
	}

	public boolean ToggleShowPrintBorders() {
		fShowPrintBorders = !fShowPrintBorders;
		DoUpdate();
		return fShowPrintBorders;
	}
	
	public TranslationTable GetTranslationTable() {return fTranslationTable;}

	public void initCalendar(BaseWindow theWindow) {
	
		fTheWindow	= theWindow;

		File fTemplateName = GetEnvironment().fTemplateName;
		File imagesFolder = GetEnvironment().fImageFolder;
		// The template is built first. TranslationTable is built from fTheCalender, so it must
		// come after it, and initDrawingPane runs last, once every part exists.
		fTheTemplate = new Template(fTemplateName,imagesFolder,this);

		int fYear = GetEnvironment().fYear;
		int fStartingPage = GetEnvironment().fStartingMonth;
		File yearFile = GetEnvironment().fYearFileName[0], nextYearFile = GetEnvironment().fYearFileName[1];
		long fVisibilityLocals = GetEnvironment().fVisibilityLocals;
		int fDefaultHolidayDays = GetEnvironment().fDefaultHolidayDays;
		fTheCalender = new CalendarMgr(fYear,fStartingPage,yearFile,nextYearFile,fVisibilityLocals, fDefaultHolidayDays, GetEnvironment().fWeekStartsOn, this);
		fTranslationTable = new TranslationTable(fTheCalender);
		SetPrefereSize();
		fTheYear = new Year(this);

		initDrawingPane(theWindow);
	}

	public Date MouseToDate(Point mouseLocation) {
		// The point is unscaled first, so Year gets coordinates at unit scale whatever zoom is
		// shown.
		return fTheYear.MouseToDate(ReverseScalePoint(mouseLocation)); 
	}

	public CalendarMgr GetCalendar() {
		return fTheCalender;
	}

	public UserInfo GetUserInfo() {
		return fUserInfo;
	}
	
	public void InsertUserEvenets() {
		// With no click point, the origin is used, so the dialog opens on the date under the
		// top-left of the page.
		InsertUserEvenets(new Point(0,0));
	}

	public void InsertUserEvenet() {
		InsertUserEvenet(new Point(0,0));
	}

	public void InsertUserEvenets(Point mouseClick) {
		Date curDate = MouseToDate(mouseClick);
		UserEventDialog dialog = new UserEventDialog(GetFrame(),this,curDate);
		dialog.show();
	}

	public void InsertUserEvenet(Point mouseClick) {
		Date curDate = MouseToDate(mouseClick);
		InsertEvent dialog = new InsertEvent(GetFrame(),this,curDate);
		dialog.show();
		// The single-event dialog can hand off to the multi-event dialog at the same point;
		// otherwise it repaints to show the inserted event.
		if ( dialog.SwitchToManagEvents() )
			InsertUserEvenets(mouseClick);
		else
			DoUpdate();
	}

	public int Next(int direction) {
		int vis;
		// Any direction above zero goes forward; zero and negative values go back.
		if ( direction>0 )
			vis = fTheYear.NextPage();
		else
			vis = fTheYear.PrevPage();
		DoUpdate(false);
		return vis;
	}

	public int GetVisibaleMonth() {
		return fTheYear.GetVisibalePage();
	}

	public void SetPrefrences() {
		// The dialog edits a clone, so a cancelled dialog leaves the template's day settings
		// untouched, and only status 1 applies them through PrefCommand.
		PrefDialog dialog = new PrefDialog(GetFrame(),(TemplateDay)fTheTemplate.GetDayInfo().clone());
		dialog.show();
		if (dialog.GetStatus()==1) {
			PrefCommand command = new PrefCommand(GetWindow(),this, dialog.GetTemplateDay(),fTheTemplate);
			command.DoIt();
		}
	}

	public void CovertTo12x18() {
		ConvertCommand command = new ConvertCommand(GetWindow(),this,fTheTemplate);
		command.DoIt();
	}
	
	/**
	 * Because << binds tighter than &, each test is (1<<page) & fPrintingRange. Example with two
	 * pages per sheet, type 1 and range 6 (bits 1 and 2): page 2 passes, page 15 passes through
	 * bit 2, page 14 passes through bit 1, and page 3 fails.
	 */
	public boolean ShouldPrintPage(int page) {
		if ( page<1 ) return false;
		if ( fTheTemplate.GetPagesPerSheet()==1 && page>fPriningSheets ) return false;
		if ( page>2*fPriningSheets ) return false;
		if ( fTheTemplate.GetPagesPerSheet()==1 )
			return page<=fPriningSheets && (1<<page & fPrintingRange)!=0;
		if ( fPrinintgType == 1 )
			return page<=fPriningSheets ? (1<<page & fPrintingRange)!=0 : (1<<(page-fPriningSheets) & fPrintingRange)!=0;
		if ( fPrinintgPortion == 0 )
			return page<=fPriningSheets && (1<<page & fPrintingRange)!=0;
		return page>fPriningSheets && (1<<(page-fPriningSheets) & fPrintingRange)!=0;
		
	}

	/**
	 * Overwritten on each PrePrinting call, before print reads it.
	 */
	int fCalendarPrintingStyle = fLargeIndigoPageStyle;
	
	/**
	 * Interleaves front and back halves when both are printed. Sequence 1, 2, 3, 4 maps to 1, 14,
	 * 2, 15: odd n gives (n+1)/2, even n gives 13+n/2.
	 */
	public int SeqPageToLogicalOrder(int page) {
		if ( fTheTemplate.GetPagesPerSheet()==1 ) return page;
		if ( fPrinintgType == 1 ) {
			return page%2==0 ? fPriningSheets + page/2 : (page+1)/2; 
		}
		return page;
	}
	
	/**
	 * When the list starts with page 1, drops that entry, shifts the rest down one, and writes
	 * page 1 into the last used slot, before the terminator.
	 */
	public void FixFirstPage() {
		// Example: [1,14,2,15,0] becomes [14,2,15,1,0]. With only [1,0] the loop never runs and
		// the list stays as it is.
		if ( fPrinintgType == 1 && fTheTemplate.GetPagesPerSheet()>1 && fPagePriningList[0]==1 ) {
			int i=0;
			for(; fPagePriningList[i+1]!=kEndPrintingFlag; i++) 
				fPagePriningList[i] = fPagePriningList[i+1];
			fPagePriningList[i] = 1;
		}
	}
	
	/**
	 * Holds up to 26 page numbers plus the terminator at index 26, so 32 slots are enough.
	 */
	int fPagePriningList[] = new int[32];
	public int PagesInJob() {
		return fPagesInJob;
	}

	/**
	 * Starts at 13 and changes only through the two-argument SetPrintingRange.
	 */
	int fPagesInJob = fPriningSheets;
	
	/**
	 * Synchronized, like PrePrinting, so the range cannot change while the page list is being
	 * built.
	 */
	public synchronized void SetPrintingRange(int printingRange, int pagesInJob) {
		fPrintingRange = printingRange;
		fPagesInJob = pagesInJob;
	}

	public synchronized void SetPrintingRange(int printingRange) {
		fPrintingRange = printingRange;
	}

	public PrintingView SetPrintingView() {
		MonthCanvas result;
		try {
			// Printing uses a copy, so the visible canvas can keep its own page position; if
			// cloning fails, this canvas is used instead.
			result = (MonthCanvas)doClone();
		} catch (Exception e) {
			Debug.debug(e);
			result= this;
		}
		return result;
	}
	
	protected Object doClone() throws Exception {
		// Calendar, template and Year are re-cloned with the clone as their owner, so they refer
		// to the copy. fTranslationTable and fPagePriningList are not re-cloned here.
		MonthCanvas itsClone = (MonthCanvas)super.clone();
		itsClone.fUserInfo = (UserInfo)fUserInfo.doClone();
		itsClone.fTheCalender = (CalendarMgr)fTheCalender.doClone(itsClone);
		itsClone.fTheTemplate = (Template)fTheTemplate.doClone(itsClone);
		itsClone.fTheYear    = (Year)fTheYear.doClone(itsClone);
		return itsClone;
	}

	public Printable getPrintabale() {
		return this;
	}
	
	public synchronized boolean PrePrinting(boolean fullPrinting) {
		boolean result=false;
		fPrintingCanceled = false;
		// Remote printing uses the template's remote page format paper; local printing uses its
		// normal page format paper.
		fPrintingIsLocal = !GetWindow().PrintRemotely();
		if ( !fPrintingIsLocal ) 
			fPrintingPaper = GetTemplate().GetRemotePageFormat().getPaper();
		else
			fPrintingPaper = GetTemplate().GetPageFormat().getPaper();
		if ( GetWindow().ShowUI() && fPrintingIsLocal ) {
			// A partial print sets range 7 (bits 0 to 2), which selects pages 1 and 2 and their
			// halves 14 and 15. The list then becomes [1,14,2,15], and after FixFirstPage it is
			// [14,2,15,1], giving four entries and five progress steps.
			if ( !fullPrinting ) {
				fPrinintgType = 1;
				fPrinintgPortion = 2;
				fPrintingRange = 0x00000007;
			}
			else {
				if ( fTheTemplate.GetPagesPerSheet()>1 ) {
					PrintingDialog dialog = new PrintingDialog(GetFrame(),fTheCalender);
					dialog.show();	// Modal dialog
					fPrinintgType = dialog.GetPriningType();
					fPrinintgPortion = dialog.GetPriningPortion();
					fPrintingRange = dialog.GetPriningRange();
					dialog.dispose();
				}
				else {
					SimplePrintingDialog dialog = new SimplePrintingDialog(GetFrame(),fTheCalender);
					dialog.show();	// Modal dialog
					fPrintingRange = dialog.GetPriningRange();
					dialog.dispose();
				}
			}
		}
		else {
			// Without a dialog, remote jobs print both halves and keep the current range.
			if ( !fPrintingIsLocal ) {
				fPrinintgType = 1;
				fPrinintgPortion = 2;
			}
		}
		// 12X18 and TABLOID both use the large style, other single-page types use top-bound, and
		// every two-per-sheet template uses center-bound.
		if (fTheTemplate.GetPagesPerSheet()==1) {
			String pageType = fTheTemplate.GetPageType();
			if ( pageType.equalsIgnoreCase("12X18") )
				fCalendarPrintingStyle = fLargeIndigoPageStyle;
			else
				if ( pageType.equalsIgnoreCase("TABLOID") )
					fCalendarPrintingStyle = fLargeIndigoPageStyle;
			else
				fCalendarPrintingStyle = f1xUSTopBoundStyle;
		}
		else
			fCalendarPrintingStyle = f2xUSCenterBoundStyle;
		// A range of zero selects nothing. The method then returns false, leaves the list and
		// drawing state unchanged and starts no progress monitor.
		if ( fPrintingRange!=0 ) {
			fCanDraw = false;
			int j=0;
			for(int i=0;i<2*fPriningSheets;i++) {
				// Clearing index i before writing at j is safe, because j never passes i.
				fPagePriningList[i] = kEndPrintingFlag;
				int p = SeqPageToLogicalOrder(i+1);
				if ( ShouldPrintPage(p) )
					fPagePriningList[j++] = p;
			}
			fPagePriningList[2*fPriningSheets] = kEndPrintingFlag;
			FixFirstPage();
            StartProgressMonitor(j+1);		// one extra progress step
			fPrinitng=true;
			result = true;
		}
		return result;
	}

	public Paper GetPrintingPaper() {
		// A copy is returned, because print hands it to the job's PageFormat.
		return (Paper)fPrintingPaper.clone();
	}
	
	/**
	 * Drawing is restored only after a print call has left fPrinitng false, that is, after the
	 * last page or a cancel.
	 */
	public boolean PostPrinting() {
		if ( !fPrinitng ) {
			fCanDraw = true;
            KillProgressMonitor();
		}
		return fPrinitng;
	}

	/**
	 * Tiles page-format rectangles across the template page size, left to right and then row by
	 * row from bounds.x. In each tile it draws two rectangles inset 36 points (half an inch) from
	 * one pair of edges. A bounds width of 1224 with a page width of 612 gives two tiles per row.
	 * The original stroke is restored afterwards.
	 */
	protected void DrawPrintBorders(Graphics g) {
		Rectangle bounds = new Rectangle(fTheTemplate.GetPageSize());
		Rectangle pageRect = new Rectangle((int)fTheTemplate.GetPageFormat().getWidth(),(int)fTheTemplate.GetPageFormat().getHeight());
		Stroke stroke = ((Graphics2D)g).getStroke();
		g.setColor(Color.lightGray);
		Stroke s = GetPrintBordersStroke();
		((Graphics2D)g).setStroke(s);
		while ( !bounds.intersection(pageRect).isEmpty()) {
			while ( !bounds.intersection(pageRect).isEmpty()) {
				Rectangle rect1;
				Rectangle rect2;
				if ( fTheTemplate.GetPageFormat().getOrientation() == PageFormat.PORTRAIT ) {
					rect1 = new Rectangle(pageRect.x,pageRect.y+36,pageRect.width,pageRect.height-36-36);		// Portrait
					rect2 = new Rectangle(pageRect.x+36,pageRect.y,pageRect.width-36-36,pageRect.height);	// Portrait
				}
				else {
					rect1 = new Rectangle(pageRect.x,pageRect.y+36,pageRect.width,pageRect.height-36-36);		// Landscape
					rect2 = new Rectangle(pageRect.x+36,pageRect.y,pageRect.width-36-36,pageRect.height);	// Landscape
				}
				g.drawRect(rect1.x,rect1.y,rect1.width,rect1.height);
				g.drawRect(rect2.x,rect2.y,rect2.width,rect2.height);
				pageRect.setLocation(pageRect.x+pageRect.width,pageRect.y);
			}
			pageRect.setLocation(bounds.x,pageRect.y+pageRect.height);
		}
		((Graphics2D)g).setStroke(stroke);
	}
	
	void PrintPage(Graphics g,int pageIndex,boolean localPrinting) {
		PrintPage(g,pageIndex,0,0,true,false,null,localPrinting);
	}
	
	private void PrintPage(Graphics g,int pageIndex, int locOnPage, int placeOfTopLeft, boolean drawingTopHalf, boolean drawMarks, Dimension pageSize,boolean localPrintin) {	// locOnPage = 0 means whole page; otherwise it is 1-top 2-bottom 
		// Year must move to and build the requested page before painting, because paintComponent
		// draws whatever page Year currently holds.
		fTheYear.GoToPage(pageIndex);
		fTheYear.BuildPage();
		AffineTransform saveAT = ((Graphics2D)g).getTransform();
		Rectangle svClip = g.getClipBounds();
		if ( locOnPage == 0 ) {
			if ( localPrintin ) {
				paintComponent(g,true);
			}
			else {
				// Centers the page on the 12x18 sheet by halving the size difference, then grows
				// the clip 9 points on each side so that drawing bleeds past the trim.
				int deltaX = (BaseTemplate.P12X18.height-pageSize.height)/2, deltaY = (BaseTemplate.P12X18.width-pageSize.width)/2;
				g.translate(deltaX,deltaY);	// centering on page
				Rectangle newClip = new Rectangle(pageSize.width,pageSize.height);
	            newClip.grow(9,9);							 // Print bleed
				g.setClip(newClip);
				paintComponent(g,true);
				if ( drawMarks )
					DrawMarks(g,new Rectangle(pageSize.width,pageSize.height),false);
			}
		}
		else {
			// The sheet is split at half its long side. The top half moves down 13 points and the
			// bottom half moves up 13, so both move toward the fold.
			int middle = BaseTemplate.P12X18.height/2;
			int deltaX = (BaseTemplate.P12X18.width-pageSize.height)/2, deltaY = (middle-pageSize.width)/2;
			if ( locOnPage == 2 ) {
				g.translate(0,middle);
				deltaY -= 13;
			}
			else deltaY += 13;
			Rectangle newClip = new Rectangle();
			// Placement 1 keeps the page upright, 2 rotates it 90 degrees, 3 rotates it -90
			// degrees and 4 rotates it 180. The translation moves the rotated page back into the
			// slot, and the clip size swaps to match.
			switch ( placeOfTopLeft ) {
			case 1:	
				g.translate(deltaX,deltaY);
				newClip.setSize(pageSize.height,pageSize.width);
				break;
			case 2:	 
				g.translate(deltaX+pageSize.height, deltaY);
				((Graphics2D)g).rotate(Math.PI/2);
				newClip.setSize(pageSize.width,pageSize.height);
				break;
			case 3: 
				g.translate(deltaX,deltaY+pageSize.width);
				((Graphics2D)g).rotate(-Math.PI/2);
				newClip.setSize(pageSize.width,pageSize.height);
				break;
			case 4: 
				g.translate(deltaX+pageSize.height, deltaY+pageSize.width);
				((Graphics2D)g).rotate(Math.PI);
				newClip.setSize(pageSize.height,pageSize.width);
				break;
			}
			Rectangle bleeedClip = new Rectangle(newClip);
			bleeedClip.grow(5,5);
			g.setClip(bleeedClip);
	
			// Shifting up by pageSize.width brings the lower part of the pane into the clip; the
			// shift is undone before the marks are drawn.
			if ( !drawingTopHalf ) g.translate(0,-pageSize.width);
			paintComponent(g,true);
			if ( !drawingTopHalf ) g.translate(0,pageSize.width);
			if ( drawMarks )
				DrawMarks(g,newClip,false);
		}
		// Clip and transform are restored, because print may call this twice on one Graphics for
		// the two halves of a sheet.
		g.setClip(svClip);
	        ((Graphics2D)g).setTransform(saveAT);
	}
	
	/**
	 * Called by the printing system with indexes 0, 1, 2 and so on. A true result from
	 * UpdateProgressMonitor is handled as a cancel, and NO_SUCH_PAGE ends the job.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		
		int result = NO_SUCH_PAGE;
		fPrinitng = false;
		
		pageFormat.setPaper(GetPrintingPaper());
		
		if ( ! UpdateProgressMonitor(pageIndex) ) {
			if ( fPagePriningList[pageIndex] != 0 ) {
				RepaintManager currentManager = RepaintManager.currentManager(this);
				// Double buffering is switched off while printing and switched back on once the
				// page is done.
				currentManager.setDoubleBufferingEnabled(false);
				AffineTransform saveAT = ((Graphics2D)g).getTransform();
				int thePage = fPagePriningList[pageIndex];
				if (thePage==kEmptyPage) {
					fPrinitng=true;
					result = PAGE_EXISTS;
				}
				else if ( fPrintingIsLocal) {
					switch ( fCalendarPrintingStyle ) {
						default:	PrintPage(g,thePage-2,true);break;
						case f2xUSCenterBoundStyle:
							{
							// Logical pages map to page indexes by subtracting 2. A second-half
							// page is drawn shifted up one page height, so page 15 draws index 0
							// shifted and page 2 draws index 0 unshifted.
							int realPage = 0;
							if (thePage<=fPriningSheets) 
								realPage = thePage-2;
							else {
								realPage = thePage-fPriningSheets-2;
								g.translate(0,(int)-pageFormat.getHeight());
							}
							PrintPage(g,realPage,true);
							break;
							}
					}
					fPrinitng=true;
					result = PAGE_EXISTS;
				}
				else {	// non-local printer 
					switch ( fCalendarPrintingStyle ) {
					case f2xUSCenterBoundStyle:
						{
							Dimension realPageSize = BaseTemplate.US;
							if ( Template.kAllowA4atBrideVik ) realPageSize = BaseTemplate.A4;
							// Here the sheet comes from pageIndex, not from the list, and every
							// two indexes make one sheet. Example: pageIndex 2 gives realPage 2,
							// front, with index 0 on top and index 7 below; pageIndex 3 is its
							// back, with index 1 and index 8 rotated 180 degrees; pageIndex 14
							// gives realPage 8, which is above 7, so the result is NO_SUCH_PAGE.
							int realPage = (pageIndex+2)/2;
							boolean front = pageIndex%2==0;
							if (realPage<=(fPriningSheets+1)/2) {
								DrawPositionMark(g,new Point(18,18));								// 18pt = 0.25in
								DrawPositionMark(g,new Point(BaseTemplate.P12X18.width-18,18));	
								if ( front ) {
									PrintPage(g,realPage-2,1,1,false,true,realPageSize,false);
									if ( realPage<(fPriningSheets+1)/2 )
										PrintPage(g,realPage-2+(fPriningSheets+1)/2,2,1,false,true,realPageSize,false);
								}
								else {
									PrintPage(g,realPage-1,1,4,true,true,realPageSize,false);
									if ( realPage<(fPriningSheets+1)/2 ) {
										// On the back side, realPage 6 gets no bottom half.
										if ( realPage != ((fPriningSheets+1)/2) -1 )
											PrintPage(g,realPage-1+(fPriningSheets+1)/2,2,4,true,true,realPageSize,false);
									}
								}
								fPrinitng=true;
								result = PAGE_EXISTS;
							}
							else {
								fPrinitng=false;
								result = NO_SUCH_PAGE;
							}
							break;
						}
					case f1xUSTopBoundStyle:
						{
							boolean isPortrait = GetTemplate().GetPageFormat().getOrientation() == PageFormat.PORTRAIT;
							// Portrait pages are rotated -90 degrees to fit; landscape pages stay
							// upright.
							int locOfTopLeft = isPortrait ? 3 : 1;
							// Logical pages 1 to 7 each fill the top half, with the page seven
							// later on the bottom half, except that page 7 has no bottom half. Any
							// higher page number ends the job.
							if (thePage<=(fPriningSheets+1)/2) {
								PrintPage(g,thePage-2,1,locOfTopLeft,true,true,BaseTemplate.US,false);
								if ( thePage<(fPriningSheets+1)/2 )
									PrintPage(g,thePage-2+(fPriningSheets+1)/2,2,locOfTopLeft,true,true,BaseTemplate.US,false);
								fPrinitng=true;
								result = PAGE_EXISTS;
							}
							else {
								fPrinitng=false;
								result = NO_SUCH_PAGE;
							}
							break;
						}
					default:	// Same page size
						PrintPage(g,thePage-2,0,0,false,true,GetTemplate().GetPageSize(),false);
						fPrinitng=true;
						result = PAGE_EXISTS;
						break;
					}
				}
				((Graphics2D)g).setTransform(saveAT);
		        currentManager.setDoubleBufferingEnabled(true);
			}
		}
		else {
			fPrintingCanceled = true;
			fPrinitng = false;
			result = NO_SUCH_PAGE;
		}
		return result;
	}
	
	public boolean PrintingCanceled() {
		return fPrintingCanceled;
	}
	
	public int PrefferedScreenDumpIndex() {
		return -1; 
	}

	public BufferedImage GetScreenDump(int page, boolean doFrame, double useScale) {
		// Renders one page into an image at useScale, for example a 612x792 format at 0.5 gives
		// 306x396. Scale and fForceImages are set only for this render and restored at the end.
		fForceImages = true;
		fTheYear.GoToPage(page);
		fTheYear.BuildPage();
		double scale = GetScale();
		SetScale(useScale);
		int w = (int)(GetTemplate().GetPageFormat().getWidth() * useScale), h = (int)(GetTemplate().GetPageFormat().getHeight() * useScale);
		BufferedImage bi = (BufferedImage)this.createImage(w,h);
		Graphics2D big = bi.createGraphics();
		AffineTransform saveAT = big.getTransform();
		// With two pages per sheet, shifting up by one image height captures the lower page of the
		// pane.
		if (fTheTemplate.GetPagesPerSheet()>1)
			big.translate(0,-h);
		paintComponent(big,false);
		big.setTransform(saveAT);
		if ( doFrame ) {
			Rectangle bounds = new Rectangle(w,h);
			big.setColor(Color.black);
			big.drawRect(0,0,bounds.width-1,bounds.height-1);
		}
		SetScale(scale);
		fForceImages = false;
		return bi;
	}
	
	public void YearPrefChanged(int newYear, File newYearFile) {
		File nextYear = null;
		int startingMonth = GetCalendar().GetStatingMonth();
		// A next-year file is looked up only when the calendar starts after month zero. If the
		// lookup returns null, the starting month falls back to 0.
		if ( startingMonth>0 ) {
			nextYear = Wizard.GetYearFileName(newYear+1);
		}
		if (nextYear==null)
			startingMonth = 0;
		CalChangedCommand cmd = new CalChangedCommand(GetWindow(),this,fTheCalender,newYear,startingMonth, newYearFile,nextYear);
		cmd.DoIt();
	}

	public void TemplatePrefChanged(File newTemplateFileName) {
		CalChangedCommand cmd = new CalChangedCommand(GetWindow(),this,fTheTemplate,newTemplateFileName);
		cmd.DoIt();
	}
	
	public void TemplateChanged() {
		CalendarTemplateDialog dialog = new CalendarTemplateDialog(GetFrame());
		dialog.show();
		// Only status 1 applies the selected template, through CalChangedCommand.
		if ( dialog.GetStatus()==1 ) {
			CalChangedCommand cmd = new CalChangedCommand(GetWindow(),this,fTheTemplate,dialog.getSelectedTemplate());
			cmd.DoIt();
		}
	}

	public void PrefChanged() {
		Wizard dialog = new Wizard(GetFrame(),this);
		dialog.show();
		if ( dialog.GetStatus()==1 ) {
			CalChangedCommand cmd = new CalChangedCommand(GetWindow(),this,fTheCalender,fTheTemplate,dialog);
			cmd.DoIt();
		}
		
	}

	public File Save(File fileName) {
		Cursor theCursor = getCursor();
		FileOutputStream file = null;
		try {
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			File tempFile = fileName;
			file = new FileOutputStream(tempFile);
			// Format: signature, version 10, then calendar, template, user info, translation table
			// and visible page. Open reads them in this same order.
			CalDataOutputStream stream = new CalDataOutputStream(new BufferedOutputStream(file,131072));
			stream.writeUTF(fSignature);
			stream.writeInt(10);
			fTheCalender.Save(stream);
			fTheTemplate.Save(stream);
			fUserInfo.Save(stream);
			fTranslationTable.Save(stream);
			stream.writeInt(fTheYear.GetVisibalePage());
			stream.flush();
			file.close();
			setCursor(theCursor);
			stream.close();
			stream = null;
			file = null;
		}
		catch (Exception e) {
			Debug.debug(e);
			try { if ( file!=null ) file.close(); } catch (IOException ex) { Debug.debug(ex); }
			final String msg = "Error in writing file"
				+"\n\n(Error: "+e.getMessage()+"\n\n"
				+"The file was not saved !!!\n\n"
				+"This might be a result of an error in loading an image file (such\n"
				+"as a missing file or a corrupted file used in the calendar), not\n"
				+"enough disk space for the calendar, or no writing privileges on the\n"
				+"device you are trying to save the calendar to.\n\n"
				+"Please correct the problem and try again.\n\n";
			JOptionPane.showMessageDialog(this,msg);
			setCursor(theCursor);
			return null;
		}
		return fileName;
	}

	public File Open(File fileName) {
		Cursor theCursor = getCursor();
		FileInputStream file = null;
		File result = null;
		// Drawing stays off while the parts are only partly read, and it is turned back on after
		// both a success and a caught IOException.
		fCanDraw = false;
		try {
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			file = new FileInputStream(fileName);
			CalDataInputStream stream = new CalDataInputStream(new BufferedInputStream(file,131072));
			String fileSignature = stream.readUTF();
			if ( fSignature.equals(fileSignature)) {
				int version = stream.readInt();
				fTheCalender.Read(stream,version);
				fTheTemplate.Read(stream,version);
				fUserInfo.Read(stream,version);
				// Older files lack these items. The translation table is read only from version 5,
				// and the page index only from version 8, otherwise it stays -1.
				if ( version>=5 )
					fTranslationTable.Read(stream,version);
				int pageIndex = -1;
				if ( version>=8 )
					pageIndex = stream.readInt();
				file.close();

				// Once the data is loaded, the month menu, preferred size and shown page are
				// rebuilt. The month choice gets pageIndex+1.
				GetWindow().BuildMonthMenu();
				SetPrefereSize();
				GoToPage(pageIndex);	// "page" is actually month
				GetWindow().UpdateMonthChoice(pageIndex+1);
				setCursor(theCursor);
				UpdateMenus();
				stream.close();
				stream = null;
				file = null;
				result = fileName;
			}
			else {
				JOptionPane.showMessageDialog(this,"The file " + fileName +" is not a calendar file");
				file.close();
				setCursor(theCursor);
				UpdateMenus();
				result = null;
			}
		}
		catch (IOException e) {
			Debug.debug(e);
			try { if ( file!=null ) file.close(); } catch (IOException ex) { Debug.debug(ex); }
			JOptionPane.showMessageDialog(this,"Error in opening calendar file (" + e.getMessage() +")");
			setCursor(theCursor);
			result = null;
		}
		fCanDraw=true;
		return result;
	}


}

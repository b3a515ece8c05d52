/*
 * Builds the calendar editing window. It adds calendar-specific menus and a toolbar with previous
 * and next buttons plus a page combo box, and sends nearly every action to the single MonthCanvas
 * that serves as both drawing and printing pane. The combo holds a cover entry followed by twelve
 * month names, so page indices from the canvas are shifted up by one for display and shifted back
 * when the user picks an entry. fBlockStateChangedCommands mutes the combo listener while the code
 * itself changes the selection. The look menu items edit a cloned day template in a dialog and
 * apply it through a PrefCommand only when the dialog is accepted.
 */
package com.bridevik.calendar;

import Calendar.Alert;
import Calendar.CellBorderDialog;
import Calendar.DateLocationDialog;
import Calendar.DaysHeaderDialog;
import Calendar.DaysLOcationsDialog;
import Calendar.DaysStyleDialog;

import com.dordefen.shared.storage.MyFileFilter;
import com.bridevik.calendar.commands.PrefCommand;
import com.bridevik.calendar.misc.Page;
import com.bridevik.calendar.template.TemplateDay;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.Utils;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.File;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;

/**
 * @description This class will build the calendar frame with the toolbar and the months selection menu.
 */
public class CalFrame extends WindowFrame implements Runnable, BaseWindow, CommandHandler {

	JMenuItem jMenuFileExportAsTemplate;
	JMenu jMenuEditShowHide;
	JMenuItem jMenuEditShowHideShowPagePrintingArea;
	JMenuItem jMenuEditShowHideDoNotFlipPages;
	JMenuItem jMenuPersonalSetTemplate;
	JMenuItem jMenuPersonalCustomise;
	JMenuItem jMenuPersonalInsertEvents;
	JMenuItem jMenuPersonalInsertEvent;
	JMenu jMenuPersonalCalendarlook;
	JMenuItem jMenuPersonalCalendarlookDateLocation;
	JMenuItem jMenuPersonalCalendarlookDaysHeader;
	JMenuItem jMenuPersonalCalendarlookColorsFonts;
	JMenuItem jMenuPersonalCalendarlookDayContents;
	JMenuItem jMenuPersonalCalendarlookDayFrameStyle;
	JMenuItem jMenuPersonalLocalize;
	JMenu jMenuPersonalInsertMiniMonth;
	JMenuItem jMenuPersonalInsertMiniMonthPrev;
	JMenuItem jMenuPersonalInsertMiniMonthThis;
	JMenuItem jMenuPersonalInsertMiniMonthNext;

	JButton PrevButton;
	JComboBox MonthChoice;
	JButton NextButton;

	public static final boolean kAllow85x11 = true;
	/**
	 * Checked in initComponents; when true, the File menu gets a separator and the Export As
	 * Template item.
	 */
	static final boolean fSupportExport = true;


	/**
	 * The one canvas behind this frame: getDrawingPane, getPrintHandlerPane and GetMonthView all
	 * return this instance, and after dispose sets it to null they return null.
	 */
	MonthCanvas fMonthView = new MonthCanvas();

	public CalFrame(Environment inEnv ) {
		super ( inEnv );
        // Sets the postfix that getFilePostfix, GetFileFilter and accept read back through
        // BaseFrame.fFilePosix.
        fFilePosix = "cal";
	}

    public String getType_2() {
        return "cal";
    }

    @Override
	@SuppressWarnings({"unchecked", "rawtypes", "deprecation"})
	public void initComponents(Application inApplication) throws Exception {

		// Superclass setup must run first, because the code below appends to jMenuFile, jMenuEdit,
		// jMenuPersonal and jToolBar1 without creating them.
		super.initComponents(inApplication);

		//setup toolbar
		Toolkit tk = this.getToolkit();
		// Paths are resolved relative to the working directory, and each image serves as both
		// icons of its button.
		Image img0 = tk.getImage( "resource/back.gif" );
		Image img1 = tk.getImage( "resource/Forward.gif" );

		if (fSupportExport) {
		    jMenuFile.add(WindowFrame.newJSeparator());
		    jMenuFileExportAsTemplate = WindowFrame
		            .newJMenuItem(
		                    "Export As Template...",
		                    null,
		                    new ActionListener() {
		                        @Override
								public void actionPerformed(ActionEvent evt) {
		                            jMenuFileExportAsTemplateActionPerformed(evt);
		                        }
		                    });
		    jMenuFile.add(jMenuFileExportAsTemplate);
		}

		jMenuFile.add(WindowFrame.newJSeparator());

		jMenuEditShowHide = WindowFrame.newJMenu("Show/Hide");
		jMenuEdit.add(jMenuEditShowHide);

		// The initial label assumes borders start out shown; afterwards the handler sets the label
		// from ToggleShowPrintBorders's return value instead of flipping the text.
		jMenuEditShowHideShowPagePrintingArea = WindowFrame.newJMenuItem("Hide Page Printing Area",
				"Show the borders of the printer actual printing areas",
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						jMenuEditShowHideShowPagePrintingAreaActionPerformed(evt);
					}
				});
		jMenuEditShowHide.add(jMenuEditShowHideShowPagePrintingArea);

		jMenuEditShowHideDoNotFlipPages = WindowFrame.newJMenuItem("Do Not Flip Pages",
				"Enable a page flipping effect between calendar pages",
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						jMenuEditShowHideDoNotFlipPagesActionPerformed(evt);
					}
				});

		jMenuPersonalSetTemplate = WindowFrame.newJMenuItem("Calendar Templates...",
				"Change calendar format, design, and size",
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
					   jMenuPersonalSetTemplateActionPerformed(evt);
					}
				});
		// Items go into jMenuPersonal at explicit indices 0 through 6, so these inserts must run
		// in this order to keep their relative positions ahead of whatever the superclass placed
		// there.
		jMenuPersonal.add( jMenuPersonalSetTemplate, 0 );

		jMenuPersonalCustomise = WindowFrame.newJMenuItem("Calendar & Holidays...",
				"Change calendar format, year, and event layers",
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						jMenuPersonalCustomiseActionPerformed(evt);
					}
				});
		jMenuPersonal.add( jMenuPersonalCustomise, 1 );


		JMenu jMenuEvenets = WindowFrame.newJMenu( "Define Events...");
		jMenuPersonal.add( jMenuEvenets, 2 );

		jMenuPersonalInsertEvents = WindowFrame.newJMenuItem("Manage Events...",
				"Add, delete, or edit the events list",
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						jMenuPersonalInsertEventsActionPerformed(evt);
					}
				});
		jMenuEvenets.add( jMenuPersonalInsertEvents );

		jMenuPersonalInsertEvent = WindowFrame.newJMenuItem("Insert Event...",
				"Insert an event",
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						jMenuPersonalInsertEventActionPerformed(evt);
					}
				});
		jMenuEvenets.add( jMenuPersonalInsertEvent );


		jMenuPersonalInsertMiniMonth = WindowFrame.newJMenu("Insert Month Thumbnail");

		jMenuPersonal.add( jMenuPersonalInsertMiniMonth, 3 );

		// The three thumbnail items pass month offsets -1, 0 and 1, measured from the month of the
		// current page.
		jMenuPersonalInsertMiniMonthPrev = WindowFrame.newJMenuItem("Previous Month",
				null,
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						int minusOne = -1;
						jMenuPersonalInsertMiniMonthActionPerformed(minusOne);
					}
				});
		jMenuPersonalInsertMiniMonth.add( jMenuPersonalInsertMiniMonthPrev );

		jMenuPersonalInsertMiniMonthThis = WindowFrame.newJMenuItem("This Month",
				null,
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						jMenuPersonalInsertMiniMonthActionPerformed(0);
					}
				});
		jMenuPersonalInsertMiniMonth.add( jMenuPersonalInsertMiniMonthThis );

		jMenuPersonalInsertMiniMonthNext = WindowFrame.newJMenuItem("Next Month",
				null,
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						jMenuPersonalInsertMiniMonthActionPerformed(1);
					}
				});
		jMenuPersonalInsertMiniMonth.add( jMenuPersonalInsertMiniMonthNext );

		jMenuPersonalCalendarlook = WindowFrame.newJMenu("Calendar look");
		jMenuPersonal.add( jMenuPersonalCalendarlook , 4);

		jMenuPersonalCalendarlookDateLocation = WindowFrame.newJMenuItem(
				"Date Location...",
				null,
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						jMenuPersonalCalendarlookDateLocationActionPerformed(evt);
					}
				});
		jMenuPersonalCalendarlook.add(jMenuPersonalCalendarlookDateLocation);

		jMenuPersonalCalendarlookDaysHeader = WindowFrame.newJMenuItem(
				"Days Header...",
				null,
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						jMenuPersonalCalendarlookDaysHeaderActionPerformed(evt);
					}
				});
		jMenuPersonalCalendarlook.add(jMenuPersonalCalendarlookDaysHeader);

		jMenuPersonalCalendarlookColorsFonts = WindowFrame.newJMenuItem(
				"Colors & Fonts...",
				null,
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						jMenuPersonalCalendarlookColorsFontsActionPerformed(evt);
					}
				});
		jMenuPersonalCalendarlook.add(jMenuPersonalCalendarlookColorsFonts);

		jMenuPersonalCalendarlookDayContents = WindowFrame.newJMenuItem(
				"Day Contents...",
				null,
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						jMenuPersonalCalendarlookDayContentsActionPerformed(evt);
					}
				});
		jMenuPersonalCalendarlook.add(jMenuPersonalCalendarlookDayContents);

		jMenuPersonalCalendarlookDayFrameStyle = WindowFrame.newJMenuItem(
				"Day Style...",
				null,
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						jMenuPersonalCalendarlookDayFrameStyleActionPerformed(evt);
					}
				});

		jMenuPersonalCalendarlook.add(jMenuPersonalCalendarlookDayFrameStyle);

		jMenuPersonalLocalize = WindowFrame.newJMenuItem( "Localize...", "Set day and month names in another language",
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						jMenuPersonalLocalizeActionPerformed(evt);
					}
				});
		jMenuPersonal.add(jMenuPersonalLocalize, 5);

		JSeparator js = WindowFrame.newJSeparator();
		jMenuPersonal.add( js, 6 );

		// Navigation is wired to mouseReleased through a MouseAdapter rather than to an
		// ActionListener.
		PrevButton = WindowFrame.newJButton( new ImageIcon( img0 ), new ImageIcon( img0 ), "Previous Page",
				new Dimension( 24, 24 ), new MouseAdapter() {
		                    @Override
							public void mouseReleased(MouseEvent e) {
		                        PrevButtonMouseReleased(e);
		                    }
		                } );
		PrevButton.setLocation(  new Point( 217, 4 ) );
		jToolBar1.add( PrevButton );


		NextButton = WindowFrame.newJButton( new ImageIcon( img1 ), new ImageIcon( img1 ), "Next Page",
			new Dimension( 24, 24 ), new MouseAdapter() {
		                    @Override
							public void mouseReleased(MouseEvent e) {
		                        NextButtonMouseReleased(e);
		                    }
		                } );
		NextButton.setLocation( new Point( 365, 4 ) );
		jToolBar1.add( NextButton );

		MonthChoice = new JComboBox<>();
		WindowFrame.configure(MonthChoice);
		MonthChoice.setLocation( new Point( 246, 6 ) );
		MonthChoice.setSize( new Dimension( 113, 20 ));
		MonthChoice.addItemListener( new ItemListener() {
		                    @Override
							public void itemStateChanged(ItemEvent e) {
		                        MonthChoiceItemStateChanged(e);
		                    }
		                } );
		jToolBar1.add( MonthChoice );

		// The calendar is initialised before the combo is filled, since the fill reads MonthName
		// and GetVisibaleMonth from it.
		fMonthView.initCalendar(this);
		jMenuPersonal.add(jMenuPersonalChangeMiniMonth);
		fMonthView.setVisible(true);
		fMonthView.setLocation( new Point( 0, 0 ) );

		MonthChoice.setEditable(false);
		// Index 0 is the cover, and months 0 to 11 occupy indices 1 to 12.
		MonthChoice.addItem("Front Cover Page");
		for ( int i =0;i<12;i++ )
			MonthChoice.addItem( fMonthView.GetCalendar().MonthName( i ) );

		// The visible month is shifted by one to skip the cover entry, so month 0 selects index 1
		// and month 11 selects index 12.
		MonthChoice.setSelectedIndex( fMonthView.GetVisibaleMonth() + 1 );

		initComponentsCompleted();
	}

	@Override
	public Desktop CreateDesktop() {
		return new CalendarDesktop( this, getDrawingPane() );
	}

	@Override
	public void dispose() {
		// Canvas resources are released and the reference dropped before the superclass tears down
		// the window.
		this.fMonthView.CleanUp();
		this.fMonthView = null;
		super.dispose();
	}

	@Override
	public DrawingPane getDrawingPane() {
 		return fMonthView;
	}

	@Override
	public PrintingView getPrintHandlerPane() {
		return fMonthView;
	}

	public DrawingPane GetMonthView() {
		return getDrawingPane();
	}

	public Page GetCurrentPage() {
		return fMonthView.GetCurrentPage();
	}

	@Override
	public int getFrameType() {
 		return 1;
	}

	/**
	 * Refills the combo with the month names the calendar currently reports and reselects the
	 * visible month. The blocking flag is saved and restored, so the refill's selection events
	 * neither navigate nor end a block set by a caller.
	 */
	public void BuildMonthMenu() {
		boolean lastCommand = this.fBlockStateChangedCommands;
		this.fBlockStateChangedCommands = true;
		MonthChoice.removeAllItems();
		MonthChoice.setEditable(false);
		MonthChoice.addItem("Front Cover Page");
		for ( int i=0;i<12;i++ )
			MonthChoice.addItem(fMonthView.GetCalendar().MonthName(i) );
		MonthChoice.setSelectedIndex( fMonthView.GetVisibaleMonth() + 1 );
		this.fBlockStateChangedCommands = lastCommand;
	}

	public void UpdateMonthChoice(int inItemToChange) {

		// Blocking stops MonthChoiceItemStateChanged from calling GoToPage for a page the canvas
		// is already showing. Unlike BuildMonthMenu, this sets the flag back to false whatever its
		// earlier value was.
		fBlockStateChangedCommands = true;
		MonthChoice.setSelectedIndex( inItemToChange );
		fBlockStateChangedCommands = false;

	}


	public void PrevButtonMouseReleased(MouseEvent evt) {
		if ( !BlockAllActions() ) {
			// Next(-1) steps back one page and returns the resulting page index, which is shifted
			// by one for the combo. The combo handler maps index 0 to page -1, so the cover
			// corresponds to -1 here.
			int cell = fMonthView.Next(-1);
			UpdateMonthChoice(cell+1);
		}
	}

	public void NextButtonMouseReleased(MouseEvent evt) {
		if ( !BlockAllActions() ) {
			int cell = fMonthView.Next( 1);
			UpdateMonthChoice( cell + 1 );
		}
	}


	/**
	 * Changing the selection fires a DESELECTED event for the old item and a SELECTED event for
	 * the new one. Only SELECTED is handled, so each choice navigates once. Picking index 3 goes
	 * to page 2, and picking index 0 goes to page -1.
	 */
	public void MonthChoiceItemStateChanged(ItemEvent evt) {
		// Check if we need to ignore this event
		if ( this.fBlockStateChangedCommands || (evt.getStateChange() != ItemEvent.SELECTED) )
			return;
		if ( !BlockAllActions() ) {
			fMonthView.GoToPage( MonthChoice.getSelectedIndex() - 1 );
		}
	}


	/**
	 * Template and preference changes are left to the canvas and, like navigation, are skipped
	 * while BlockAllActions is true.
	 */
	public void jMenuPersonalSetTemplateActionPerformed(ActionEvent evt) {
		if ( !BlockAllActions() )
			fMonthView.TemplateChanged();
	}

	public void jMenuPersonalCustomiseActionPerformed(ActionEvent evt) {
		if ( !BlockAllActions() )
			fMonthView.PrefChanged();
	}


	public void jMenuPersonalInsertEventsActionPerformed(ActionEvent evt) {
		if ( !BlockAllActions() ) {
			fMonthView.InsertUserEvenets();
		}
	}

	public static MyFileFilter GetFileFilter() {
        // Static, so a filter over the shared postfix can be built without a frame instance.
        return new MyFileFilter(BaseFrame.fFilePosix, "Calendar File");
    }

	@Override
	public MyFileFilter GetMyFileFilter() {
		return GetFileFilter();
	}

	@Override
	public String getFilePostfix() {
		return BaseFrame.fFilePosix;
	}

	@Override
	public int getAppType() {
    	return 2;
    }


    @Override
	public File ActualSave( File file ) {
			// Whatever File the canvas reports back from saving is passed on unchanged.
			return fMonthView.Save( file );
	}


	@Override
	public void UpdateMenus() {
		super.UpdateMenus();
	}


	@Override
	public void ThingsChanged() {
		super.ThingsChanged();
		// Frame-level updates run before the canvas refreshes, and focus then returns to the
		// frame.
		fMonthView.ThingsChanged();
		requestFocus();
	}

	@Override
	public File OpenFromFile( File file ) {
		// The file the canvas reports, which need not be the argument, becomes both fFile and the
		// return value.
		this.fFile = fMonthView.Open( file );
		return this.fFile;
	}

    @Override
	public boolean accept( File dir, String name ) {
		// A plain suffix test with no dot, so with postfix cal it accepts family.cal and also any
		// name that merely ends in those letters.
		return name.endsWith( getFilePostfix() );
	}

/**
 * @description
 * this method is used to warn the user the he must understand the
 * implication of his action before proceeding

 */
	@Override
	public void jMenuFilePageSetupActionPerformed(ActionEvent evt) {
		String msg = "Using the Page Setup Dialog to change the page size will change\n" +
					"the page size used for printing. However, the calendar design you\n" +
					"are using was designed for a specific page size, which might be\n" +
					"different than the page size you will select for printing in the\n" +
					"Page Setup Dialog.\n\n" +
					"Using a different page size to print a design may result in parts of\n" +
					"the calendar not being printed. For example, trying to print a 12\" x 18\"\n" +
					"design on an 8.5\" x 11\" page will result in an incomplete calendar.\n\n" +
					"If you wish to setup the page size you are going to print on, it is better\n" +
					"to change the calendar design (template) to a design of the desired page\n" +
					"size. This will change both the page size and the design to fit the \n" +
					"requested page size.\n\n" +
					"To change the design and the page size at the same time, select the\n" +
					"\"Personalize->Customize Calendar\" menu command.\n\n"+
					"Do you wish to continue with the page set up dialog?";

		// Only YES continues to the standard dialog; NO or closing the prompt leaves the page
		// format unchanged.
		int res = JOptionPane.showConfirmDialog(this, msg,
			"", JOptionPane.YES_NO_OPTION);

		if ( res == JOptionPane.YES_OPTION ) {
			//perform standard page setup action
			super.jMenuFilePageSetupActionPerformed ( evt );
		}
	}

	@Override
	public String getJobPrefix() {
		return "Job";
	}

	@Override
	public int getJobTypeID() {
		return 3;
	}

	@Override
	public PageFormat getPageFormat(boolean requestFlip) {
		PageFormat pageFormat = null;

		// Without a flip request, the format comes from the active template. With one, a fresh
		// PageFormat in its default orientation carries the printing paper instead.
		if (!requestFlip) {
			pageFormat = this.fPrintingView.GetTemplate().GetPageFormat();
		} else {
			// use the printing paper instead of the template's page format
			pageFormat = new PageFormat();
			Paper paper = this.fPrintingView.GetPrintingPaper();
			pageFormat.setPaper(paper);
		}

        return pageFormat;
	}

	@Override
	public String getXML() {
		// The Preferences document is built by plain concatenation, and the template codes and
		// partner ID are appended exactly as returned.
		StringBuffer ret = new StringBuffer();
		ret.append( "<Preferences>" );
		ret.append( "<Price Type=\"String\">0</Price>" );
		// The page count comes from the drawing pane and is formatted with Num2String, like the
		// version number below.
		ret.append( "<PagesInJob Type=\"Integer\">" ).append( Utils.Num2String( getDrawingPane().PagesInJob() ) ).append( "</PagesInJob>" );
		ret.append( "<AppID Type=\"Integer\">1</AppID>" );
		ret.append( "<PageType Type=\"String\">" ).append( fMonthView.GetTemplate().GetPageTypeCode() ).append( "</PageType>" );
		ret.append( "<CouponID Type=\"String\">" ).append( fApplication.GetPartnerID() ).append( "</CouponID>" );
		ret.append( "<PrintType Type=\"String\">Calendar</PrintType>" );
		ret.append( "<AppVersion Type=\"Integer\">" ).append(Utils.Num2String( 301 )).append( "</AppVersion>" );
		ret.append( "<ProductName Type=\"String\">" ).append(fMonthView.GetTemplate().GetProductName()).append( " </ProductName>" );
		ret.append( "</Preferences>" );
		return ret.toString();
	}

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public Map getMetaData() {
		// Entries written here replace any entries of the same name in the superclass map.
		// PagesInJob is formatted with Num2String and then parsed back into an Integer.
		Map map = super.getMetaData();
		map.put( "PagesInJob", new Integer( Utils.Num2String( getDrawingPane().PagesInJob() ) ));
		map.put( "PageType", fMonthView.GetTemplate().GetPageTypeCode());
		map.put( "PrintType", "Calendar");
		map.put( "ProductName",fMonthView.GetTemplate().GetProductName());
		return map;
	}

	public void jMenuEditShowHideShowPagePrintingAreaActionPerformed(ActionEvent evt) {
		// ToggleShowPrintBorders returns the new state, so the label names the opposite action:
		// Hide while borders are shown.
		boolean show = fMonthView.ToggleShowPrintBorders();
		jMenuEditShowHideShowPagePrintingArea.setText(show ? "Hide Page Printing Area" : "Show Page Printing Area");
	}

	public void jMenuEditShowHideDoNotFlipPagesActionPerformed(ActionEvent evt) {
		// The label names what the next click does: Do Not Flip Pages while flipping is on, Flip
		// Pages while it is off.
		boolean doFlip = fMonthView.ToggleFlipMode();
		jMenuEditShowHideDoNotFlipPages.setText(doFlip ? "Do Not Flip Pages" : "Flip Pages");
	}


	public void jMenuFileExportAsTemplateActionPerformed(ActionEvent evt) {
		// Export is handled by the active template, with this frame passed in.
		fMonthView.GetTemplate().ExportTemplate(this);
	}

	@Override
	public String getProductName() {
		return "Calendar";
	}

	@Override
	public boolean canPrint() {
		// When the template reports it cannot be printed by the print service, an alert explains
		// the supported formats and false is returned so the caller can stop. The check and alert
		// run on every call.
		boolean canPrintAtBrideVik = getDrawingPane().GetTemplate().CanPrintAtBrideVik();

		if ( !canPrintAtBrideVik )
			new Alert( this, "Digi-Labs print services can print 12x18, 8.5x11 (US), \n"
					   		+ "and 11x17 (2xUS) format calendars.\n\n"
					   		+ "Please convert to one of the supported formats and try again" );

		return canPrintAtBrideVik;
	}


	public void jMenuPersonalLocalizeActionPerformed(ActionEvent evt) {

		// The canvas refresh and follow-up warning happen only when LocalizeCalendar returns true.
		if ( getDrawingPane().GetTranslationTable().LocalizeCalendar(this) ) {
			fMonthView.DoUpdate();
			WarnForChange();
		}
	}

	public void jMenuPersonalCalendarlookDateLocationActionPerformed(ActionEvent e) {

		// The dialog edits a clone of the day settings, so cancelling leaves the template
		// untouched. A status of 1 marks acceptance, and PrefCommand then applies the edited copy
		// to the template and canvas.
		DateLocationDialog theDlg = new DateLocationDialog(CalFrame.this,(TemplateDay)fMonthView.GetTemplate().GetDayInfo().clone(  ));
		theDlg.show();
		if ( theDlg.GetStatus() == 1 ) {
			PrefCommand cmd = new PrefCommand( CalFrame.this, fMonthView, theDlg.GetTemplateDay(), fMonthView.GetTemplate());
			cmd.DoIt();
		}

	}

	public void jMenuPersonalCalendarlookDaysHeaderActionPerformed(ActionEvent e) {

		// Same clone, edit and apply sequence as the date location item, with the days header
		// dialog.
		DaysHeaderDialog theDlg = new DaysHeaderDialog(CalFrame.this,(TemplateDay)fMonthView.GetTemplate().GetDayInfo().clone(  ));
		theDlg.show();

		if ( theDlg.GetStatus() == 1 ) {
			PrefCommand cmd = new PrefCommand( CalFrame.this, fMonthView, theDlg.GetTemplateDay(), fMonthView.GetTemplate());
			cmd.DoIt();
		}

	}

	public void jMenuPersonalCalendarlookColorsFontsActionPerformed(ActionEvent e) {
		// Same sequence as the other look dialogs. Because colors and fonts can change how dates
		// and events fit, an accepted change is followed by WarnForChange.
		DaysStyleDialog theDlg = new DaysStyleDialog(CalFrame.this,(TemplateDay)fMonthView.GetTemplate().GetDayInfo().clone(  ));

		theDlg.show();

		if ( theDlg.GetStatus() == 1 ) {
			PrefCommand cmd = new PrefCommand( CalFrame.this, fMonthView, theDlg.GetTemplateDay(), fMonthView.GetTemplate());
			cmd.DoIt();
			WarnForChange();
		}
	}

	public void jMenuPersonalCalendarlookDayContentsActionPerformed(ActionEvent e) {
		// The day contents dialog uses the same clone and apply sequence, and WarnForChange also
		// opens it directly.
		DaysLOcationsDialog theDlg = new DaysLOcationsDialog(CalFrame.this,(TemplateDay)fMonthView.GetTemplate().GetDayInfo().clone(  ));

		theDlg.show();

		if ( theDlg.GetStatus() == 1 ) {
			PrefCommand cmd = new PrefCommand( CalFrame.this, fMonthView, theDlg.GetTemplateDay(), fMonthView.GetTemplate());
			cmd.DoIt();
		}
	}

	/**
	 * Asks whether to review the day contents and opens that dialog on YES. The null event is
	 * harmless because that handler never reads its argument.
	 */
	private final void WarnForChange() {
		String msg = "The changes you have made might effect the way\n"+
					 "the day date and events are displayed. \n\n" +
					 "We highly recommend checking this out and fixing\n"+
					 "it if needed. \n\n"+
					 "Would you like to check it now?\n\n";

		int res = JOptionPane.showConfirmDialog(this, msg,
			"", JOptionPane.YES_NO_OPTION);


		if ( res == JOptionPane.YES_OPTION ) {
			jMenuPersonalCalendarlookDayContentsActionPerformed(null);
		}
	}


	public void jMenuPersonalCalendarlookDayFrameStyleActionPerformed(ActionEvent e) {
		// Same clone and apply sequence; after it, the frame type decides whether the day contents
		// warning is shown.
		CellBorderDialog theDlg = new CellBorderDialog(CalFrame.this,(TemplateDay)fMonthView.GetTemplate().GetDayInfo().clone(  ));

		theDlg.show();

		if ( theDlg.GetStatus() == 1 ) {
			PrefCommand cmd = new PrefCommand( CalFrame.this, fMonthView, theDlg.GetTemplateDay(), fMonthView.GetTemplate());
			cmd.DoIt();
			// The frame type is read from the template after DoIt, so the check sees the settings
			// just applied.
			int fot = fMonthView.GetTemplate().GetDayInfo().GetFrameType();
			// frame types 4 and 5 can affect how the day contents are laid out
			if ( fot == 4 || fot == 5 )
				WarnForChange();
		}
	}

	public void jMenuPersonalInsertEventActionPerformed(ActionEvent evt) {
		if ( !BlockAllActions() ) {
			// Single-event insertion is gated by BlockAllActions, like the bulk Manage Events
			// handler.
			fMonthView.InsertUserEvenet();
		}
	}

	public void jMenuPersonalInsertMiniMonthActionPerformed( int inMonthOffset ) {
		// The offset is relative to the current page's month: -1 previous, 0 this, 1 next.
		// Building and placing the thumbnail is left to the current page.
		Page curPage = getDrawingPane().GetCurrentPage();
		curPage.AddMiniMonthActionPerformed(inMonthOffset);
	}


}

/*
 * Holds one calendar layout: a cover page, twelve month pages and a day-grid description, each
 * page a list of template objects. LoadTemplate fills the layout from a tab-separated definition
 * file in the fixed order GENERAL, FIRST, BASEPAGE, BODY, DAY, and ExportTemplate writes the same
 * sections back out. Save and Read stream the live state, and both must keep the same field order.
 * CreateFirstPage and CreateMonthPage turn a page into drawables and set fCurrentMonthIndex, which
 * FinilizeText then reads to fill year and month placeholders. Paper settings live in fPageFormat,
 * with fOriginalPageFormat kept as the copy to restore.
 */
package com.bridevik.calendar.template;

import com.dordefen.shared.storage.MyFileFilter;
import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.CalDataInputStream;
import com.bridevik.calendar.CalDataOutputStream;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.MonthCanvas;
import com.bridevik.calendar.UserInfo;
import com.bridevik.calendar.misc.CalendarMgr;
import com.bridevik.calendar.misc.PreflightItem;
import com.bridevik.calendar.ui.Drawabale;
import com.bridevik.calendar.ui.SyncMonth;
import com.bridevik.calendar.util.DebugFile;
import com.bridevik.calendar.util.MyFormats;
import com.bridevik.calendar.util.TabFile;
import com.bridevik.calendar.util.TabFileExporter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JOptionPane;

//
// Template - the template in use
//
public class Template extends BaseTemplate implements TemplateCommands, Cloneable
{
/**
 * Gates the last clause of CanPrintAtBrideVik; while false, an 841 by 1190 page size is rejected
 * there.
 */
public static boolean kAllowA4atBrideVik = false;

/**
 * Page being built: -1 while the cover is built, 0 to 11 for a month page; FinilizeText reads it
 * to pick the year and month names.
 */
public int fCurrentMonthIndex;
/**
 * Cover page objects; the negative month index used by the accessor methods selects this list.
 */
private TemplateObjectVector fFirstPage = new TemplateObjectVector(10, 5);
/**
 * One object list per month, indexed 0 to 11. LoadTemplate fills only the slots named by PAGE
 * lines in BODY, but most methods here visit all 12, so a definition file is expected to list PAGE
 * 1 through 12.
 */
private TemplateObjectVector fMonthPage[] = new TemplateObjectVector[12];
/**
 * For each month, the position in the drawables list at which CreateMonthPage inserts the day
 * grid.
 */
private int fDayInfoLayerIndex[] = new int[12];
private TemplateDay fDayInfo;
private String fPageType;
private int fPagesPerSheet;
/**
 * Active paper settings. fOriginalPageFormat holds the settings from the last load, Read or
 * SetTo12x18Paper, and RestoreDefaultPageFormat copies that reference back here.
 */
private PageFormat fPageFormat = null;
private PageFormat fOriginalPageFormat = null;

// Product Codes
public static final String k12x18PageCode = "1";
/**
 * Returned by GetPageTypeCode for a single-page layout whose type is not 12X18.
 */
public static final String k9x12PageCode = "2";
/**
 * Returned by GetPageTypeCode whenever more than one page shares a sheet.
 */
public static final String k85x11CenterBindPageCode = "3";


//--------------------------------------------------
// Constructer
//--------------------------------------------------
public Template(File atemplate, File imageFolder, DrawingPane aCanvas)
{
	// Sets up the fields the load below depends on, such as fCurrentTemplate, fImageFolder and
	// fCanvas.
	super(atemplate, imageFolder, aCanvas);

    // Set default info 
	for (int i = 0; i < 12; i++)
	{
		// Layer 0 places the day grid first in the month drawables until a template or saved file
		// sets another layer.
		fDayInfoLayerIndex[i] = 0;
	}

	// Loads at construction, so the object is filled before any caller sees it; a failed load
	// shows a dialog and leaves the pages partly filled.
	LoadTemplate();
} // Template

public Object doClone(DrawingPane theCanvas) throws Exception
{
	// The base clone supplies the copy; the lines below replace the page lists and formats so the
	// two templates don't share them.
	Template itsClone = (Template)super.doClone(theCanvas);
	
    itsClone.fFirstPage = (TemplateObjectVector)fFirstPage.clone(theCanvas);
	// A new array is needed: with only the element copies, ShiftContent on the clone would also
	// reorder the original's months.
	itsClone.fMonthPage = new TemplateObjectVector[12];

		
	for (int i = 0; i < fMonthPage.length; i++)
	{
		itsClone.fMonthPage[i] = (TemplateObjectVector)fMonthPage[i].clone(theCanvas);
	}
		
	itsClone.fPageType = fPageType;
	// Both formats are cloned so changing paper on the clone leaves the original's settings alone.
	itsClone.fPageFormat = (PageFormat)fPageFormat.clone();
	itsClone.fOriginalPageFormat = (PageFormat)fOriginalPageFormat.clone();

	return itsClone;
}

///////////////////////////////////////////////////////
// Clean up
///////////////////////////////////////////////////////
public void CleanUp()
{
    // After this call every page list and format is null, so the template cannot be used again;
    // any later call that touches a page throws.
    super.CleanUp();

    fFirstPage.removeAllElements();  // clean date
    fFirstPage = null;

	for (int i = 0; i < 12; i++)
	{
	    fMonthPage[i].removeAllElements();
	    fMonthPage[i] = null;
	}
	fMonthPage = null;

	fDayInfo = null;
	fPageFormat = null;
	fOriginalPageFormat = null;
}

///////////////////////////////////////////////////////
// GetCalendar - return calendar
///////////////////////////////////////////////////////
public CalendarMgr GetCalendar()
{
	// Calendar and user data are reached only through a MonthCanvas; on any other canvas these
	// getters return null, and FinilizeText and the day builders would then fail.
	if (fCanvas instanceof MonthCanvas)
		return (((MonthCanvas)fCanvas).GetCalendar());
	return(null);
}

///////////////////////////////////////////////////////
// GetUserInfo - return UserInfo
///////////////////////////////////////////////////////
public UserInfo GetUserInfo()
{
    if (fCanvas instanceof MonthCanvas)
        return (((MonthCanvas)fCanvas).GetUserInfo());
    return(null);
}

///////////////////////////////////////////////////////
// RestoreDefaultPageFormat
///////////////////////////////////////////////////////
public void RestoreDefaultPageFormat()
{
    // Assigns the reference, not a copy, so both fields point to the same object until
    // SetPageFormat or a load replaces one.
    fPageFormat = fOriginalPageFormat;
}
///////////////////////////////////////////////////////
// GetPageFormat
///////////////////////////////////////////////////////
public PageFormat GetPageFormat()
{
	return(fPageFormat);
}
///////////////////////////////////////////////////////
// GetRemotePageFormat
///////////////////////////////////////////////////////
public PageFormat GetRemotePageFormat()
{
	// Builds a fresh 12x18 portrait format each call, whatever paper the template itself uses.
	Paper thePaper = GetPaper("12X18");
	
	PageFormat pageFormat = new PageFormat();
	pageFormat.setOrientation(PageFormat.PORTRAIT);
	pageFormat.setPaper(thePaper);
	return(pageFormat);
}
///////////////////////////////////////////////////////
// SetPageFormat
///////////////////////////////////////////////////////
public void SetPageFormat(PageFormat page)
{
	fPageFormat = page;
	// The height is the page height times the pages per sheet; for example, a 612 by 792 format
	// with 2 pages per sheet gives a 612 by 1584 page size.
	fPageSize = new Dimension((int)page.getWidth(), (int)page.getHeight()*fPagesPerSheet);
} // SetPageFormat

///////////////////////////////////////////////////////
// GetDayInfo
///////////////////////////////////////////////////////
public TemplateDay GetDayInfo()
{
	return(fDayInfo);
} // GetDayInfo
///////////////////////////////////////////////////////
// ShiftContent
///////////////////////////////////////////////////////
public void ShiftContent(int contentShift)
{
    // Rotates the months: page i moves to slot (i + shift + 12) % 12, so with shift 1 page 11
    // lands in slot 0 and page 0 in slot 1. The added 12 keeps the index non-negative for shifts
    // down to -12.
    TemplateObjectVector newMonthPage[] = new TemplateObjectVector[12];
    for (int i = 0; i < 12; i++)
    {
        newMonthPage[(i+contentShift+12)%12] = fMonthPage[i];
    }
    
    fMonthPage = newMonthPage;
}
///////////////////////////////////////////////////////
// SetDayInfo
///////////////////////////////////////////////////////
public void SetDayInfo(TemplateDay newDayInfo)
{
	fDayInfo = newDayInfo;
} // SetDayInfo

///////////////////////////////////////////////////////
// SetDayInfoLayer
///////////////////////////////////////////////////////
public void SetDayInfoLayer(int month, int layer)
{
	// Negative values are ignored; a month above 11 throws, since the array has 12 slots.
	if ((month >= 0) && (layer >= 0))
	{
		fDayInfoLayerIndex[month] = layer;
	}
}

///////////////////////////////////////////////////////
// GetDayInfoLayer
///////////////////////////////////////////////////////
public int GetDayInfoLayer(int month)
{
	return(fDayInfoLayerIndex[month]);
}

///////////////////////////////////////////////////////
// GetPagesPerSheet
///////////////////////////////////////////////////////
public int GetPagesPerSheet()
{
	return(fPagesPerSheet);
} // GetPagesPerSheet

///////////////////////////////////////////////////////
// Reload - reset and reload new template
///////////////////////////////////////////////////////
public boolean Reload(File atemplate)
{
	// Loading the same file again, compared by absolute path and ignoring case, is skipped and
	// returns false with the current content kept.
	if (fCurrentTemplate.getAbsolutePath().equalsIgnoreCase(atemplate.getAbsolutePath()))
		return(false);
	fCurrentTemplate = atemplate;
	// Pages are emptied before loading because LoadTemplate appends to the cover list and writes
	// month slots.
	fFirstPage.removeAllElements();  // clean date
	for (int i = 0; i < 12; i++)
	{
		fMonthPage[i].removeAllElements();
	}
	LoadTemplate();
	return(true);
} // Reload

///////////////////////////////////////////////////////
// ExportTemplate - save the current template
///////////////////////////////////////////////////////
public void ExportTemplate(Component c)
{
	MyFileFilter filter = new MyFileFilter("txt", "Template File");
	// Returns quietly when the user cancels the save dialog.
	File outputFile = MyFormats.saveFile(c, filter);
    if (outputFile == null)
        return;
	// Appends .txt when the chosen name lacks it, so "cal" becomes "cal.txt" but "Cal.TXT" stays
	// as it is.
	if (!outputFile.getName().toLowerCase().endsWith(".txt"))
		outputFile = new DebugFile(outputFile.getParentFile(), outputFile.getName() + ".txt");

	TabFileExporter templateDef = null;
	try
	{
		templateDef = new TabFileExporter(outputFile);

		// GENERAL
		templateDef.WriteStringEOL("GENERAL");
		// Writes the sections in the order LoadTemplate reads them; changing the order here breaks
		// reloading the export.
		templateDef.WriteStringTab("SIZE");
		templateDef.WriteDimension(fPageSize);
		templateDef.WriteEOL();
		templateDef.WriteStringTab("PAGE");
		templateDef.WriteStringTab(fPageType);
		templateDef.WriteInt(fPagesPerSheet);
		templateDef.WriteTab();
		// Only PORTRAIT is tested; any other orientation is written as LANDSCAPE, which matches
		// how LoadTemplate reads the word back.
		templateDef.WriteStringEOL((fPageFormat.getOrientation() == PageFormat.PORTRAIT) ? "PORTRAIT" : "LANDSCAPE");
		templateDef.WriteStringEOL("END");
		// FIRST
		templateDef.WriteStringEOL("FIRST");
		for (int i = 0; i < fFirstPage.size(); i++)
		{
			((TemplateObject)fFirstPage.elementAt(i)).Export(templateDef);
		}
		templateDef.WriteStringEOL("END");

		// BASE PAGE
		templateDef.WriteStringEOL("BASEPAGE");
		// The base page is written from month 0's objects and BODY below lists only PAGE 1 to 12
		// with no objects, so loading this file gives every month a copy of month 0's objects.
		for (int i = 0; i < fMonthPage[0].size(); i++)
			((TemplateObject)fMonthPage[0].elementAt(i)).Export(templateDef);
		templateDef.WriteStringEOL("END");

		// BODY
		templateDef.WriteStringEOL("BODY");
		for (int i = 1; i <= 12; i++)
		{
			templateDef.WriteStringTab("PAGE");
			templateDef.WriteInt(i);
			templateDef.WriteEOL();
		}
		templateDef.WriteStringEOL("END");

		// DAY
		templateDef.WriteStringEOL("DAY");
		// The day grid writes its own block; LoadTemplate hands the reader to TemplateDay after
		// the DAY keyword, so the two formats must agree.
		fDayInfo.Export(templateDef);
		templateDef.WriteStringEOL("END");
		templateDef.close();
	}
	catch(java.io.IOException e)
	{
		Debug.debug(e);
		Debug.debug("can not write template file");
		if (templateDef != null)
		{
			// Close errors are ignored so the dialog below still reports the first failure.
			try { templateDef.close(); } catch (Exception ignored) { }
		}
		JOptionPane.showMessageDialog(fCanvas.GetFrame(), "Can not write template file");
	}
}

///////////////////////////////////////////////////////
// CanPrintAtBrideVik
///////////////////////////////////////////////////////
public boolean CanPrintAtBrideVik()
{
	// Either orientation of 12x18, US and TABLOID is accepted. The fixed 841 x 1190 size counts
	// only while kAllowA4atBrideVik is set.
	return(((fPageSize.width == P12X18.width) &&
	        (fPageSize.height == P12X18.height)) 
	       ||
	       ((fPageSize.width == P12X18.height) &&
	        (fPageSize.height == P12X18.width)) 
		   ||
		   ((fPageSize.width == US.width) &&
			(fPageSize.height == US.height))
		   ||
		   ((fPageSize.width == US.height) &&
		    (fPageSize.height == US.width))
		   ||
		   ((fPageSize.width == TABLOID.width) &&
		    (fPageSize.height == TABLOID.height))
           ||
           ((fPageSize.width == TABLOID.height) &&
            (fPageSize.height == TABLOID.width))
           ||
           (kAllowA4atBrideVik
            &&
            (fPageSize.width == 841) &&
            (fPageSize.height == 1190)
           ));
}

///////////////////////////////////////////////////////
// GetPaper
///////////////////////////////////////////////////////
public Paper GetPaper(String pageType)
{
	// The imageable area is set to the full sheet in each branch, so no margin is left on any
	// paper.
	Paper thePaper = new Paper();
	if (pageType.equalsIgnoreCase("US"))
	{
		thePaper.setSize(US.width, US.height);
		thePaper.setImageableArea(0,0, US.width, US.height);
	}
	else if (pageType.equalsIgnoreCase("A3"))
	{
		thePaper.setSize(A3.width, A3.height);
		thePaper.setImageableArea(0,0, A3.width, A3.height);
	}
    else if (pageType.equalsIgnoreCase("A4"))
    {
        thePaper.setSize(A4.width, A4.height);
        thePaper.setImageableArea(0,0, A4.width, A4.height);
    }
	else if (pageType.equalsIgnoreCase("LEGAL"))
	{
		thePaper.setSize(LEGAL.width, LEGAL.height);
		thePaper.setImageableArea(0,0, LEGAL.width, LEGAL.height);
	}
	else if (pageType.equalsIgnoreCase("TABLOID"))
	{
		thePaper.setSize(TABLOID.width, TABLOID.height);
		thePaper.setImageableArea(0,0, TABLOID.width, TABLOID.height);
	}
	else if (pageType.equalsIgnoreCase("QUARTO"))
	{
		thePaper.setSize(QUARTO.width, QUARTO.height);
		thePaper.setImageableArea(0,0, QUARTO.width, QUARTO.height);
	}
	else if (pageType.equalsIgnoreCase("10X14"))
	{
		thePaper.setSize(P10X14.width, P10X14.height);
		thePaper.setImageableArea(0,0, P10X14.width, P10X14.height);
	}
	else if (pageType.equalsIgnoreCase("12X18"))
	{
		thePaper.setSize(P12X18.width, P12X18.height);
		thePaper.setImageableArea(0,0, P12X18.width, P12X18.height);
	}
	else
	{
		// Any unknown type, including a misspelled one, falls back to US size.
		thePaper.setSize(US.width, US.height);
		thePaper.setImageableArea(0,0, US.width, US.height);
	}
	
	return(thePaper);
}

///////////////////////////////////////////////////////
// SetTo12x18Paper - switch to a single 12x18 portrait page
///////////////////////////////////////////////////////
public void SetTo12x18Paper()
{
	Paper thePaper = GetPaper("12X18");

	// Also resets fOriginalPageFormat, so a later RestoreDefaultPageFormat or Save keeps 12x18
	// rather than the loaded paper.
	fPagesPerSheet = 1;
	fPageFormat = new PageFormat();
	fPageFormat.setOrientation(PageFormat.PORTRAIT);
	fPageFormat.setPaper(thePaper);
	fOriginalPageFormat = (PageFormat)fPageFormat.clone();
	fPageSize = new Dimension(P12X18);
	fPageType = "12X18";
}
///////////////////////////////////////////////////////
// LoadTemplate - load template def. file
///////////////////////////////////////////////////////
public void LoadTemplate()
{
	TabFile templateDef = null;
	try
	{
		// Each section starts by reading one keyword; if it does not match, that section is
		// skipped but the word is still consumed, so the next section's check reads the following
		// word.
		templateDef = new TabFile(fCurrentTemplate);
		String keyWord;
		
		// GENERAL
		keyWord = templateDef.GetString();
		if (keyWord.equalsIgnoreCase("GENERAL"))
		{
			while (!(keyWord = templateDef.GetString()).equalsIgnoreCase("END"))
			{
				if (keyWord.equalsIgnoreCase("SIZE"))
				{
					// SIZE must come before the FIRST section, since the logo placement below uses
					// fPageSize.
					fPageSize = templateDef.GetDimension();
				}
				else if (keyWord.equalsIgnoreCase("PAGE"))
				{
					fPageType = templateDef.GetString();
					Paper thePaper = GetPaper(fPageType);
					// The line reads as PAGE, type, pages per sheet, orientation; any orientation
					// other than PORTRAIT becomes landscape.
					fPagesPerSheet = templateDef.GetInt();
					String pageOrientation = templateDef.GetString();
					fPageFormat = new PageFormat();
					fPageFormat.setOrientation((pageOrientation.equalsIgnoreCase("PORTRAIT") ? PageFormat.PORTRAIT : PageFormat.LANDSCAPE));
					fPageFormat.setPaper(thePaper);
					// Keeps a separate copy so later SetPageFormat calls can be undone by
					// RestoreDefaultPageFormat.
					fOriginalPageFormat = (PageFormat)fPageFormat.clone();
				}
			} // while
		}
		// FIRST
		keyWord = templateDef.GetString();
		if (keyWord.equalsIgnoreCase("FIRST"))
		{
			while (!(keyWord = templateDef.GetString()).equalsIgnoreCase("END"))
			{
				if (keyWord.equalsIgnoreCase("TEXT"))
				{
					fFirstPage.addElement(new TemplateText(templateDef));
				}
				else if (keyWord.equalsIgnoreCase("IMAGE"))
				{
					fFirstPage.addElement(new TemplateImage(templateDef, fImageFolder));
				}
				else if (keyWord.equalsIgnoreCase("RECT"))
				{
					// RECT becomes a plain TemplateObject; other keywords inside a section are
					// skipped one word at a time.
					fFirstPage.addElement(new TemplateObject(templateDef));
				}
			} // while
			// Add the vendor logo
			TemplateText logoText = new TemplateText(new Rectangle(fPageSize.width - 236, fPageSize.height - 52, 198, 16),
												     "Powered by www.calendar-vendor.example",
												     new Font("Comic Sans MS", Font.PLAIN, 12),
													 Color.darkGray, 
													 5,
													 3);
			// The logo is added only when a FIRST section exists, at 236 points from the right
			// edge and 52 from the bottom; a 864 by 1296 page puts its 198 by 16 box at (628,
			// 1244). SetCustomization(false) is called on it.
			logoText.SetCustomization(false);
			fFirstPage.add(logoText);

		}
		
		// BASE PAGE
		Vector basePage = new TemplateObjectVector(10, 5);
		keyWord = templateDef.GetString();
		if (keyWord.equalsIgnoreCase("BASEPAGE"))
		{
			while (!(keyWord = templateDef.GetString()).equalsIgnoreCase("END"))
			{
				if (keyWord.equalsIgnoreCase("TEXT"))
				{
					basePage.addElement(new TemplateText(templateDef));
				}
				else if (keyWord.equalsIgnoreCase("IMAGE"))
				{
					basePage.addElement(new TemplateImage(templateDef, fImageFolder));
				}
				else if (keyWord.equalsIgnoreCase("RECT"))
				{
					basePage.addElement(new TemplateObject(templateDef));
				}
			} // while
		}

		// BODY
		keyWord = templateDef.GetString();
		// PAGE n is 1-based and starts month slot n-1 with a clone of every base page object; the
		// TEXT, IMAGE and RECT lines that follow are added to the most recent PAGE. Objects before
		// the first PAGE go to slot 0, which then must already exist.
		if (keyWord.equalsIgnoreCase("BODY"))
		{
			int monthIndex = 0;
			while (!(keyWord = templateDef.GetString()).equalsIgnoreCase("END"))
			{
				if (keyWord.equalsIgnoreCase("PAGE"))
				{
					monthIndex = templateDef.GetInt() - 1;
					// A repeated PAGE number replaces that slot with a fresh list, dropping what
					// was read for it before.
					fMonthPage[monthIndex] = new TemplateObjectVector(10, 5);
					for (int i = 0; i < basePage.size(); i++)
					{
						fMonthPage[monthIndex].addElement(((TemplateObject)basePage.elementAt(i)).clone());
					}
				}
				else if (keyWord.equalsIgnoreCase("TEXT"))
				{
					fMonthPage[monthIndex].addElement(new TemplateText(templateDef));
				}
				else if (keyWord.equalsIgnoreCase("IMAGE"))
				{
					fMonthPage[monthIndex].addElement(new TemplateImage(templateDef, fImageFolder));
				}
				else if (keyWord.equalsIgnoreCase("RECT"))
				{
					fMonthPage[monthIndex].addElement(new TemplateObject(templateDef));
				}
			} // while
		}
		
		// DAY
		keyWord = templateDef.GetString();
		if (keyWord.equalsIgnoreCase("DAY"))
		{
			// If DAY is missing, fDayInfo keeps its earlier value, or stays null on a first load.
			fDayInfo = new TemplateDay(templateDef);
		}
		
		templateDef.close();
	}
	catch(java.io.IOException e)
	{
		Debug.debug(e);
		Debug.debug("can not find template file");
		if (templateDef != null)
		{
			// The dialog names the template path; the message is the same whether the file is
			// missing or fails partway.
			try { templateDef.close(); } catch (Exception ignored) { }
		}
		JOptionPane.showMessageDialog(fCanvas.GetFrame(), "Error in opening file: " + fCurrentTemplate);
	}
}

/////////////////////////////////////////////////////////
// CountTemplateObjects - return the number of template objects of the
//						  given type on the page of the given month
/////////////////////////////////////////////////////////
public int CountTemplateObjects(int month, int page)
{
	// A negative month selects the cover, matching GetTemplateObject and GetPageTemplates.
	if (month < 0)
		return(fFirstPage.CountElements(page));
	return(fMonthPage[month].CountElements(page));
} // CountTemplateObjects

/////////////////////////////////////////////////////////
// GetTemplateObject - return a template object of the given type
//					   on the page of the given month
/////////////////////////////////////////////////////////
public TemplateObject GetTemplateObject(int monthIndex, int pageIndex, int objNumber)
{
	if (monthIndex < 0)
		return(fFirstPage.GetEllemnt(pageIndex, objNumber));
	return(fMonthPage[monthIndex].GetEllemnt(pageIndex, objNumber));
} // GetTemplateObject

///////////////////////////////////////////////////////
// TransferContent - move all content from source 
//					 template to fPageTemplate
///////////////////////////////////////////////////////
public void TransferContent(Template source, TemplateObjectVector pageTemplate, int curentMonth)
{
	// Takes the page at the same index from the source (-1 for the cover) and hands it to
	// TemplateObjectVector.TransferContent for the copy.
	TemplateObjectVector sourceTemplate = source.GetPageTemplates(curentMonth);
	
	pageTemplate.TransferContent(sourceTemplate);
}

///////////////////////////////////////////////////////
// TransferContent - move all content from source 
//					 template to this template
///////////////////////////////////////////////////////
public void TransferContent(Template source)
{
	// The cover goes first, then months 0 to 11 in order.
	TransferContent(source, fFirstPage, -1);

	for (int i = 0; i < 12; i++)
	{
		TransferContent(source, fMonthPage[i], i);
	} // for
} // TransferContent

///////////////////////////////////////////////////////
// SetContent - 
///////////////////////////////////////////////////////
public void SetContent(Vector images, Vector text, TemplateObjectVector pageTemplate, int curentMonth)
{
	// Fills placeholders in page order. The caller's vectors are consumed from the front, so
	// across calls each image or text is used once; if the lists run out, later slots keep their
	// values.
	for (int i = 0; i < pageTemplate.size(); i++)
	{
		TemplateObject toObj = (TemplateObject)pageTemplate.elementAt(i);
		switch (toObj.GetClassID())
		{
			// Class ID 2 marks an image object; the first remaining path becomes its image file.
			case 2: // image
			{
				if (images.size() > 0)
				{
					String imageName = (String)images.firstElement();
					// remove(Object) drops the first equal element, which is the element just
					// read.
					images.remove(imageName);
					((TemplateImage)toObj).SetImagePath(new File(imageName));
				}
				break;
			} // image
			case 3: // text
			{
				// Only text equal to %%%USER%%%, ignoring case, is replaced; other text objects
				// keep their words and consume nothing.
				if (((TemplateText)toObj).GetText().equalsIgnoreCase("%%%USER%%%"))			
				if (text.size() > 0)
				{
					String theText = (String)text.firstElement();
					text.remove(theText);
					((TemplateText)toObj).SetText(theText);
				}
				break;
			} // text
			default:
				break;
		} // switch
	}
}

///////////////////////////////////////////////////////
// SetContent - 
///////////////////////////////////////////////////////
public void SetContent(Vector images, Vector text)
{
	// The cover takes items first; with 14 images and one image slot per page, the cover takes the
	// first, months 0 to 11 the next twelve, and one is left in the vector.
	SetContent(images, text, fFirstPage, -1);

	for (int i = 0; i < 12; i++)
	{
		SetContent(images, text, fMonthPage[i], i);
	} // for
} // SetContent

///////////////////////////////////////////////////////
// SetContent - 
///////////////////////////////////////////////////////
public void SetContent(Vector images, Vector text, int startMonth, int endMonth)
{
	// Here months count from 1 and 0 means the cover: (0, 3) fills the cover then month slots 0, 1
	// and 2, while (2, 3) fills slots 1 and 2.
	if (startMonth == 0)
 	{
 		SetContent(images, text, fFirstPage, -1);
		startMonth++;
	}

	for (int i = startMonth - 1; i < endMonth; i++)
	{
		SetContent(images, text, fMonthPage[i], i);
	} // for
} // SetContent

///////////////////////////////////////////////////////
// Save - save this template to file
///////////////////////////////////////////////////////
public void Save(CalDataOutputStream out) throws java.io.IOException
{
    // Resets to the original paper first, so the saved size and orientation are the loaded ones
    // and any temporary override is also dropped in memory.
    RestoreDefaultPageFormat(); // Save the original paper format
    
	for (int i = 0; i < 12; i++)
    { 
        // Layer indices come first because Read for data versions 4 to 10 reads them first.
        out.writeInt(fDayInfoLayerIndex[i]);
    }
	out.writeInt(fPageSize.width);
	out.writeInt(fPageSize.height);
    out.writeInt(fCurrentMonthIndex);
    // FIRST
	out.writeInt(fFirstPage.size());
	for (int i = 0; i < fFirstPage.size(); i++)
	{
		((TemplateObject)fFirstPage.elementAt(i)).Save(out, this);
	}
	// BODYS
	for (int i = 0; i < 12; i++)
	{
		out.writeInt(fMonthPage[i].size());
		for (int j = 0; j < fMonthPage[i].size(); j++)
		{
			((TemplateObject)fMonthPage[i].elementAt(j)).Save(out, this);
		}
	}
	// DAY INFO
	fDayInfo.Save(out, this);
	// Paths and paper are stored after the objects; Read rebuilds the PageFormat from width,
	// height and orientation in this order.
	out.writeUTF(fCurrentTemplate.getAbsolutePath());
	out.writeUTF(fImageFolder.getAbsolutePath());
    out.writeUTF(fPageType);
    out.writeInt(fPagesPerSheet);
    out.writeDouble(fPageFormat.getPaper().getWidth());
    out.writeDouble(fPageFormat.getPaper().getHeight());
    out.writeInt(fPageFormat.getOrientation());
} // Save


///////////////////////////////////////////////////////
// Read - read this template from file
///////////////////////////////////////////////////////
public void Read(CalDataInputStream in, int dataVersion) throws java.io.IOException
{
	// Versions 1 to 3 have no layer indices and keep the current ones; 4 to 10 read 12 of them;
	// any other version reads nothing and leaves the template as it was.
	switch (dataVersion)
	{
		case 1:
        case 2:
        case 3:
			break;
		case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
            for (int i = 0; i < 12; i++)
            {
                fDayInfoLayerIndex[i] = in.readInt();
            }
            break;
		default:
			return; // No template information
	}

	fPageSize = new Dimension(in.readInt(), in.readInt());
    fCurrentMonthIndex = in.readInt();

    int index = in.readInt();
    TemplateObjectReader tr = new TemplateObjectReader();
    // The cover and month lists are emptied and filled in place, so the 12 month slots must
    // already exist.
    fFirstPage.removeAllElements();
    for (int i = 0; i < index; i++)
    {
        fFirstPage.addElement(tr.Read(in, dataVersion));
    }
    
    for (int i = 0; i < 12; i++)
    {
        fMonthPage[i].removeAllElements();
        index = in.readInt();
        for (int j = 0; j < index; j++)
        {
            fMonthPage[i].addElement(tr.Read(in, dataVersion));
        }
    }
    // The day grid comes back through the same object reader; the cast assumes that reader returns
    // a TemplateDay at this point in the stream.
    fDayInfo = (TemplateDay)tr.Read(in, dataVersion);

    fCurrentTemplate = new DebugFile(in.readUTF());
    fImageFolder = new DebugFile(in.readUTF());
    fPageType = in.readUTF();
    fPagesPerSheet = in.readInt();
    Paper thePaper = new Paper();
    double width = in.readDouble();
    double height = in.readDouble();
    thePaper.setSize(width, height);
    // As in GetPaper, the imageable area is the whole sheet, so a saved paper reloads with no
    // margins.
    thePaper.setImageableArea(0,0, width, height);
    fPageFormat = new PageFormat();
    fPageFormat.setOrientation(in.readInt());
    fPageFormat.setPaper(thePaper);
    // The restored format also becomes the original that RestoreDefaultPageFormat returns to.
    fOriginalPageFormat = (PageFormat)fPageFormat.clone();
} // Read


///////////////////////////////////////////////////////
// FinilizeText - set correct month and Year
///////////////////////////////////////////////////////
public String FinilizeText(String aText)
{
	int position;
    String theMonth;
    String result = aText;

	// Check For Year
    while ((position = result.lastIndexOf("%%%YEAR%%%")) >= 0)
    {
        result = result.substring(0, position) + GetCalendar().CalendarYear(fCurrentMonthIndex) + result.substring(position + 10);
    } // while

	// Check For Month
    while ((position = result.lastIndexOf("%%%MONTH%%%")) >= 0)
    {
        // %%%MONTH%%% adds the secondary name after two spaces only when the calendar's
        // AutoShowSecondaryMonthName is on; %%%PMONTH%%% and %%%SMONTH%%% always insert one name.
        theMonth = GetCalendar().GetPrimeryMonthName(fCurrentMonthIndex);
        if (GetCalendar().AutoShowSecondaryMonthName())
        {
            theMonth += "  " + GetCalendar().GetSecondaryMonthName(fCurrentMonthIndex);
        }
        result = result.substring(0, position) + theMonth + result.substring(position + 11);     
	} // while

	// Check For Primary MonthName
    while ((position = result.lastIndexOf("%%%PMONTH%%%")) >= 0)
    {
        result = result.substring(0, position) + GetCalendar().GetPrimeryMonthName(fCurrentMonthIndex) + result.substring(position + 12);     
	} // while
 	
	// Check For  SecondaryMonthName
    while ((position = result.lastIndexOf("%%%SMONTH%%%")) >= 0)
    {
        result = result.substring(0, position) + GetCalendar().GetSecondaryMonthName(fCurrentMonthIndex) + result.substring(position + 12);     
	} // while

	return(result);										  
} // FinilizeText

///////////////////////////////////////////////////////
// CreateFirstPage - create all drawabales of the cover page
///////////////////////////////////////////////////////
public void CreateFirstPage(Vector drawables)
{
	drawables.removeAllElements();

	// Set before BuildPage so that any FinilizeText call made while the cover is built resolves
	// against -1.
	fCurrentMonthIndex = -1;
	BuildPage(drawables, fFirstPage);	
}
/////////////////////////////////////////////////////////
// CreateMonthPage - 
/////////////////////////////////////////////////////////
public void CreateMonthPage(Vector drawables, int month)
{
	SyncMonth sm;
	
	drawables.removeAllElements();			

	// The day grid is built and given its month before BuildPage, and fCurrentMonthIndex is set
	// before BuildPage so text on the page resolves to this month.
	sm = (SyncMonth)fDayInfo.BuildVisual(GetCanvas(), this);
	sm.SetMonthInfo(month, GetCalendar(), this);
	fCurrentMonthIndex = month;
	BuildPage(drawables, fMonthPage[month]);
	 
	// A layer from 0 up to the drawables count is used as the insert position; a layer past the
	// end, such as 3 with 2 drawables, puts the grid first.
	if ((fDayInfoLayerIndex[month] >= 0) &&
	    (fDayInfoLayerIndex[month] <= drawables.size()))
		drawables.add(fDayInfoLayerIndex[month], sm);
	else
		drawables.add(0, sm);
} // CreateMonthPage

//////////////////////////////////////////////////////////////////////
// GetPageTemplates - 
//////////////////////////////////////////////////////////////////////
public TemplateObjectVector GetPageTemplates(int page)
{
	// Any negative page, not just -1, returns the cover list itself, not a copy.
	if (page < 0)
		return(fFirstPage);
	return(fMonthPage[page]);
}

//////////////////////////////////////////////////////////////////////
// GetAllPageTemplates - 
//////////////////////////////////////////////////////////////////////
public Vector GetAllPageTemplates()
{
    // Index 0 holds the cover and indices 1 to 12 the months, so month i is at i + 1.
    Vector v = new Vector(fMonthPage.length+1);
    
    v.add(fFirstPage);
    
    for (int i = 0; i < fMonthPage.length; i++)
    {
        v.add(fMonthPage[i]);
    }
     
    return(v);
}

//////////////////////////////////////////////////////////////////////
// ClickToCell - 
//////////////////////////////////////////////////////////////////////
public Point ClickToCell(Point p)
{
	// Resolving a clicked point to a day cell is left to the day-grid definition.
	return(fDayInfo.ClickToCell(p));	
}

/////////////////////////////////////////////////////////
// CreateDay - 
/////////////////////////////////////////////////////////
public Drawabale CreateDay(int row, int column, int month)
{
	return(fDayInfo.BuildVisualDay(GetCalendar(), GetUserInfo(), row, column, month, GetCanvas(), this));
}
/////////////////////////////////////////////////////////
// CreateSmallDay - 
/////////////////////////////////////////////////////////
public Drawabale CreateSmallDay(int row, int column, int month, Rectangle r, TempMiniMonth tmm, int daysPerLine)
{
	return(fDayInfo.BuildVisualSmallDay(GetCalendar(), row, column, month, r, GetCanvas(), this, tmm, daysPerLine));
}
/////////////////////////////////////////////////////////
// CreateDaysHeader - 
/////////////////////////////////////////////////////////
public void CreateDaysHeader(Vector drawables)
{
	// Appends seven headers, one per day index 0 to 6, named through the calendar; unlike the
	// Create page methods it does not clear the vector first.
	for (int i = 0; i < 7; i++)
	{
		drawables.addElement(fDayInfo.BuildVisualDayHeader(i, GetCalendar().TranslateDayName(i), GetCanvas(), this));
	}
}
///////////////////////////////////////////////////////
// GetPageType
///////////////////////////////////////////////////////
public String GetPageType()
{
	return(fPageType);
}

///////////////////////////////////////////////////////
// GetPageTypeCode
///////////////////////////////////////////////////////
public String GetPageTypeCode()
{
	// Every branch below replaces this value: one page per sheet gives code 1 for 12X18 and code 2
	// for any other type, and more than one page per sheet gives code 3.
	String pageTypeCode = k12x18PageCode;
	if (GetPagesPerSheet() == 1)
	{
		pageTypeCode = (GetPageType().equalsIgnoreCase("12X18") ? k12x18PageCode : k9x12PageCode);
	}
	else
	{
		pageTypeCode = k85x11CenterBindPageCode;
	}
	return(pageTypeCode);
}

///////////////////////////////////////////////////////
// GetProductName
///////////////////////////////////////////////////////
public String GetProductName()
{
	String result = "12x18 Calendar";
	if (GetPagesPerSheet() == 1)
	{
		// Uses the same split as GetPageTypeCode, so each name matches a code: 12X18 single page,
		// other single page, and more than one page per sheet.
		result = (GetPageType().equalsIgnoreCase("12X18") ? "12x18 Calendar" : "8.5x11 Single Page Calendar");
	}
	else
	{
		result = "8.5x11 Center Bind Calendar";
	}
	return(result);
}

public Vector DoPreflight()
{
    Vector result = new Vector();
    // Each preflight item is tagged with where it was found: "Cover Page", or "Page #" with the
    // 1-based month, so month index 0 shows as "Page #1".
    Vector v = Preflight(fFirstPage);
    
    for (int i = 0; i < v.size(); i++)
    {
        ((PreflightItem)v.elementAt(i)).SetLocation("Cover Page");
    }
    
    result.addAll(v);
    // addAll copies the item references into result first, so clearing v afterwards does not empty
    // result.
    v.clear();
    
    
    for (int i = 0; i < fMonthPage.length; i++)
    {
        v = Preflight(fMonthPage[i]);
        
        for (int j = 0; j < v.size(); j++)
        {
            ((PreflightItem)v.elementAt(j)).SetLocation("Page #" + (i+1));
        }
        
        result.addAll(v);
        v.clear();
    }
    
    return(result);
}

}

/*
 * Lists the operations a page template offers to template objects and the rest of the program:
 * page size and format, page building, day layout, cloning, persistence and preflight.
 * BaseTemplate supplies defaults for many of them without declaring this interface. Its BuildPage
 * casts itself to this type when it asks template objects for drawables.
 */
package com.bridevik.calendar.template;

import com.bridevik.calendar.CalDataInputStream;
import com.bridevik.calendar.CalDataOutputStream;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.misc.CalendarMgr;
import com.bridevik.calendar.ui.Drawabale;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

public interface TemplateCommands {
CalendarMgr GetCalendar();
DrawingPane GetCanvas();
boolean CanPrintAtBrideVik();
String FinilizeText(String s);
TemplateObjectVector GetPageTemplates(int Index);
Vector GetAllPageTemplates();
Dimension GetPageSize();
Dimension GetPrintingPageSize();
void RotatePage();
/**
 * BaseTemplate returns 1 here by default.
 */
int GetPagesPerSheet();
String GetProductName();
void CreateDaysHeader(Vector drawables);
Drawabale CreateDay(int index, int iDate, int monthIndex);
Drawabale CreateSmallDay(int index, int iDate, int monthIndex, Rectangle location, TempMiniMonth fTempSynchMonth, int weeks);
void CreateFirstPage(Vector drawables);
void CreateMonthPage(Vector drawables, int monthIndex);
void CreateEmptyPage(Vector drawables, int index);
TemplateDay GetDayInfo();
void SetDayInfoLayer(int month, int layer);
File GetFileName();
PageFormat GetPageFormat();
void CleanUp();
void SetPageFormat(PageFormat pageFormat);
void SetDayInfo(TemplateDay dayInfo);
String GetPageTypeCode();
PageFormat GetRemotePageFormat();
void SetTo12x18Paper();
/**
 * BaseTemplate's version clones shallowly, binds the copy to theCanvas and gives it its own copy
 * of the page size.
 */
Object  doClone(DrawingPane theCanvas) throws Exception;
void ExportTemplate(Component c);
String GetPageType();
void SetPageType(String pageType);
void RestoreDefaultPageFormat();
void TransferContent(Template source);
void Save(CalDataOutputStream stream)  throws IOException;
void Read(CalDataInputStream stream, int version) throws IOException;
void ShiftContent(int xShift);
int GetTemplateDocType();
void SetBleedOption(boolean allow);
/**
 * BaseTemplate's Preflight collects the non-null PreflightItem of each template object into a
 * vector.
 */
Vector DoPreflight();
}

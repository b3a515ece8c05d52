/*
 * Abstract base for page templates, holding the drawing canvas, the page size in points, and the
 * template and image folder files. For most operations listed in TemplateCommands it gives a
 * default that does nothing or returns null, and it leaves Save and Read to subclasses. BuildPage
 * asks each template object for a drawable and passes this template cast to TemplateCommands, so a
 * concrete subclass must implement that interface. Preflight gathers items from the template
 * objects in the same way, and doClone copies a template onto another canvas.
 */
package com.bridevik.calendar.template;

import com.bridevik.calendar.CalDataInputStream;
import com.bridevik.calendar.CalDataOutputStream;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.misc.CalendarMgr;
import com.bridevik.calendar.misc.PreflightItem;
import com.bridevik.calendar.ui.Drawabale;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

public abstract class BaseTemplate implements Cloneable {
	/** page sizes in 1/72 inch units */
	public final static Dimension	A3 = new Dimension(842,1190), // 72 units in 1 inch - 72*11.7
									US = new Dimension(612,792), // 8.5x11 inches - 72*8.5x72*11 
									A4 = new Dimension(595,842),
									B4 = new Dimension(792,1032), // 11x14.3 in
									LEGAL = new Dimension(612,1008), // 8.5x14 in
									TABLOID =  new Dimension(792,1224), // 11x17 in
									QUARTO = new Dimension(610, 780),
									P10X14 = new Dimension(720, 1008), // 10x14 in
									P12X18 = new Dimension(864, 1296); // 12x18 in

	protected DrawingPane   fCanvas; // -- canvas to draw stuff
	/**
	 * Public and mutable. GetPageSize and doClone hand out copies, so callers using them don't
	 * share this instance.
	 */
	public Dimension		fPageSize;
	protected File 			fCurrentTemplate;
	protected File 			fImageFolder;
	

public BaseTemplate(File templateFile, File defaultImageFolder, DrawingPane aCanvas){
	fCanvas = aCanvas;
	fCurrentTemplate = templateFile; 
	fImageFolder = defaultImageFolder;
}

/**
 * super.clone copies fields shallowly. The page size is then cloned so the two templates can
 * change size independently, while the file references stay shared. fPageSize must be set, or the
 * clone call throws NullPointerException.
 */
public Object doClone(DrawingPane theCanvas) throws Exception {
	BaseTemplate itsClone = (BaseTemplate)super.clone();
	itsClone.fCanvas = theCanvas;
	itsClone.fPageSize = (Dimension)fPageSize.clone();
	itsClone.fCurrentTemplate = fCurrentTemplate;
	itsClone.fImageFolder = fImageFolder;
	return itsClone;
}

/**
 * Drops every reference. Afterwards GetPageSize and doClone fail on the null page size.
 */
public void CleanUp(){
	fCanvas =null;
	fPageSize =null;
	fCurrentTemplate = null;
	fImageFolder = null;
}
public File GetFileName(){
    return fCurrentTemplate;
}

public DrawingPane GetCanvas() {
    return fCanvas;
}

public boolean CanPrintAtBrideVik() {
	return true;
}

public abstract void Save(CalDataOutputStream stream)  throws IOException;
public abstract void Read(CalDataInputStream stream, int version) throws IOException;


public String FinilizeText(String text){
	return text;
}

/**
 * Appends to drawables when it is given, or to a new vector when it is null, and returns that
 * vector. An object whose BuildVisual returns null adds nothing.
 */
public Vector BuildPage(Vector drawables, TemplateObjectVector templateObjects) {
	Vector result = drawables;
	if (result == null) {
		result = new Vector(5,5);
	}

	for(int i=0; i < templateObjects.size(); i++) {
		TemplateObject tempObj = (TemplateObject)templateObjects.elementAt(i);
		// The cast throws ClassCastException unless the concrete subclass implements
		// TemplateCommands.
		Drawabale d = tempObj.BuildVisual(GetCanvas(), (TemplateCommands)this);
		if (d != null) {
			result.addElement(d);
		}
	}
	return result;
}

/**
 * Defaults to the plain page size; a subclass can override it to print on a different sheet.
 */
public Dimension GetPrintingPageSize(){
	return GetPageSize();
}

public Dimension GetPageSize(){
	return new Dimension(fPageSize);
}

public int GetTemplateDocType() {
	return 0;
}

public CalendarMgr GetCalendar() {
	return null;
}

public int GetPagesPerSheet() {
	return 1; // default should be 1 
}

public void SetPageType(String pageType) {
}

public void CreateDaysHeader(Vector drawables) {
}

public Drawabale CreateDay(int index, int iDate, int monthIndex) {
	return null;
}		

public Drawabale CreateSmallDay(int index, int iDate, int monthIndex, Rectangle location, TempMiniMonth fTempSynchMonth, int weeks) {
	return null;
}

public void CreateFirstPage(Vector drawables) {
}

public void CreateMonthPage(Vector drawables, int monthIndex) {
}

public void CreateEmptyPage(Vector drawables, int index) {
}

public TemplateDay GetDayInfo() {
	return null;
}

public void SetDayInfoLayer(int month, int layer) {
}

public void SetDayInfo(TemplateDay newDayInfo) {
}

public void SetTo12x18Paper() {
}

public void ExportTemplate(Component c) {	
}

public void RotatePage() {
}

public void TransferContent(Template source) {
}

public void ShiftContent(int xShift) {
}

public void SetBleedOption(boolean allow) {
}

/**
 * Returns a new vector holding only the non-null PreflightItems, in template object order. An
 * empty template object vector gives an empty result.
 */
public Vector Preflight(TemplateObjectVector templateObjects) {
	Vector result = new Vector();
	for (int i = 0; i < templateObjects.size(); i++) {
		TemplateObject to = (TemplateObject)templateObjects.elementAt(i);
		PreflightItem pf = to.Preflight();
		if (pf != null) {
			result.add(pf);
		}
	}
	return result;
}
}

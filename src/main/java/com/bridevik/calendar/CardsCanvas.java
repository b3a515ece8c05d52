/*
 * Renders a greeting card document as a drawing pane and drives its printing, PDF output, screen
 * dumps, and file save and open. Printing runs in three steps. PrePrinting records the dialog
 * choices, turns bleed on, starts a progress monitor and blocks drawing. Repeated print calls then
 * lay card faces onto each sheet, and PostPrinting restores state once print stops reporting
 * pages. Every face is drawn by moving fTheYear to a page and rebuilding it before painting. Save
 * and Open share one header: a signature string followed by a version integer ahead of the
 * template's own data.
 */
package com.bridevik.calendar;

import Calendar.CardsPrintingDialog;
import Calendar.CardsWizard;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.commands.Cards;
import com.bridevik.calendar.commands.CardsChangedCommand;
import com.bridevik.calendar.commands.PageManager;
import com.bridevik.calendar.misc.CardsPrintLayout;
import com.bridevik.calendar.misc.CardsTemplate;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.Utils;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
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

import javax.swing.JOptionPane;
import javax.swing.RepaintManager;

public class CardsCanvas extends DrawingPane implements Printable, Cloneable, PrintingView {

	public static final int kNoBleed = -1;

	/**
	 * Clip types name the card side that touches its partner in a printed pair; PrintPage gives
	 * that side no bleed and doubles the bleed on the opposite side. For example, kClipLeft with
	 * bleed 10 on a 100-wide card clips x from 0 to 110, and y from -10 to height+10.
	 */
	public static final int kNoClip = 0;
	public static final int kClipLeft = 1;
	public static final int kClipRight = 2;
	public static final int kClipTop = 3;
	public static final int kClipBottom = 4;
	public static final int kEmptyPage = -1;

	public static final int kEndPrintingFlag = 0;

	/**
	 * Save writes this string first and Open refuses any file whose first UTF string differs.
	 */
	final String	fSignature = "NRAYpgi2002Mcr";


	/**
	 * Captured from the template page format in PrePrinting; GetPrintingPaper hands out clones so
	 * callers cannot alter it.
	 */
	Paper fPrintingPaper;

	/**
	 * Printing type from the dialog. Values 1 and 2 force the front or the inside sheet, and 3
	 * lets print produce two sheets.
	 */
	int fPrintPage;
	boolean fPrintBleed;
	boolean fAutoRotateOnPage;
	CardsPrintLayout fPrinterPageLayout;


	public CardsCanvas() {
		fScale = 1.0;
		fShowPrintBorders = true;
	}

	public void initCards(BaseWindow theWindow, int cType) {
		fTheWindow = theWindow; 	GetEnvironment();
		fTheTemplate = new CardsTemplate(Environment.fImageFolder,this,cType); 	SetPrefereSize();
		fTheYear = new Cards(this);
		initDrawingPane(theWindow);

		GetWindow().BuildMonthMenu();
	}

	public void PrefChanged()
	{
		int currentSize = Utils.String2Num(fTheTemplate.GetPageType());
		CardsWizard dialog = new CardsWizard(GetFrame(),currentSize,false);
		dialog.show();
		if (dialog.GetStatus() == 1) {
			int newSize = dialog.getCardType();
			if (newSize != currentSize) {
				CardsChangedCommand cmd = new CardsChangedCommand(GetWindow(),this,GetTemplate(),currentSize,newSize);
				cmd.DoIt();
			}
		}
	}

	public int PagesInJob() {
		return 4;
	}

	public boolean ToggleShowEdgeMode() {
		fShowPrintBorders = !fShowPrintBorders;
		return fShowPrintBorders;
	}

	/**
	 * Draws a light gray frame inset 18 units on every side of the page, e.g. a 612x792 page gets
	 * a rectangle at 18,18 sized 576x756. The caller's stroke is restored afterwards.
	 */
	protected void DrawPrintBorders(Graphics g) {
		Stroke stroke = ((Graphics2D) g).getStroke();
		g.setColor(Color.lightGray);

		Stroke s = GetPrintBordersStroke();
		((Graphics2D)g).setStroke(s);
		Rectangle bounds = new Rectangle(fTheTemplate.GetPageSize());
		bounds.grow(-18,-18);

		g.drawRect(bounds.x,bounds.y,bounds.width,bounds.height);
		((Graphics2D)g).setStroke(stroke);
	}

	/**
	 * Returns a copy whose page manager is its own, so printing can move between pages
	 * independently; if cloning fails, this view is used instead.
	 */
	public PrintingView SetPrintingView() {
		CardsCanvas r;
		try {
			r = (CardsCanvas)doClone();
		} catch (Exception e) {
			Debug.debug(e);

			// in case of error return this
			r = this;
		}
		return r;
	}

	protected Object doClone() throws Exception {
		// super.clone is shallow, so fTheYear is replaced by a copy bound to the clone while other
		// fields stay shared.
		CardsCanvas itsClone = (CardsCanvas)super.clone();
		itsClone.fTheYear = (PageManager)fTheYear.doClone(itsClone);
		return itsClone;
	}

	public Printable getPrintabale() {
		return (Printable)this;
	}

	/**
	 * Returns false only when the local dialog ends with status 3; printing state is then left
	 * untouched. Remote or UI-less printing keeps bleed on, turns auto-rotate off, and leaves
	 * fPrintPage and fPrinterPageLayout at their earlier values.
	 */
	public synchronized boolean PrePrinting(boolean fullPrinting) {
		boolean r = false;
		fPrintingCanceled = false;

		fPrintingIsLocal = !GetWindow().PrintRemotely();

		if (GetWindow().ShowUI() && fPrintingIsLocal) {
			CardsPrintingDialog dialog = new CardsPrintingDialog(GetFrame(),GetTemplate().GetPrintingPageSize());
			dialog.show();
			if (dialog.GetStatus() == 3) {
				dialog.dispose();
				return false;
			}
			fPrintPage = dialog.GetPriningType();
			fPrintBleed = true;
			fAutoRotateOnPage = true;
			dialog.dispose();
			fPrinterPageLayout = dialog.GetCardsPrintLayout();
			// The sheet is the local page format (Page Setup), as print() expects, not the card.
			((BaseFrame)GetFrame()).fPrintJob.setPrintable(this, ((CardsTemplate)GetTemplate()).GetLocalPageFormat());
		} else {
			fPrintBleed = true;
			fAutoRotateOnPage = false;
		}

		GetTemplate().SetBleedOption(fPrintBleed);
		fPrintingPaper = GetTemplate().GetPageFormat().getPaper();
		// Drawing stays blocked until PostPrinting runs after the last page.
		fCanDraw = false;

		StartProgressMonitor(3);
		fPrinting = true;
		r = true;
		return r;
	}

	public Paper GetPrintingPaper() {
		return (Paper)fPrintingPaper.clone();
	}

	/**
	 * Cleans up only after a print call has reported no page (fPrinting false). It returns
	 * fPrinting so the caller knows whether the job is still running.
	 */
	public boolean PostPrinting() {
		if (!fPrinting) {
			fCanDraw = true;
			KillProgressMonitor();
			GetTemplate().SetBleedOption(false);
			fPrinterPageLayout = null;
		}
		return fPrinting;
	}

	void PrintPage(Graphics g, int pageIndex, boolean localPrintin) {
	}

	/**
	 * Builds the requested face, clips to the card grown by the bleed according to clipType, and
	 * paints it. It then adds the proof tag and marks when they apply, and restores the caller's
	 * clip.
	 */
	void PrintPage(Graphics g, int pageIndex, boolean drawMarks, Dimension pageSize, int clipType, int bleedSize) {
		fTheYear.GoToPage(pageIndex);
		fTheYear.BuildPage();

		Rectangle svClip = g.getClipBounds();
		Rectangle newClip = new Rectangle(pageSize);

		if (fPrintBleed) {
			switch (clipType) {
				case kClipLeft : 	newClip.grow(bleedSize/2,bleedSize); newClip.x += bleedSize/2;	break;
				case kClipRight : 	newClip.grow(bleedSize/2,bleedSize); newClip.x -= bleedSize/2;	break;
				case kClipTop : 	newClip.grow(bleedSize,bleedSize/2); newClip.y += bleedSize/2; 	break;
				case kClipBottom :  newClip.grow(bleedSize,bleedSize/2); newClip.y -= bleedSize/2; 	break;
				default:			newClip.grow(bleedSize,bleedSize); break;
			}
		}
		g.setClip(newClip);
		paintComponent(g,true);
		// if not registered show the proof tag
		if (fPrintingIsLocal && !Registration.IsRegistered(1,1)) {
			BaseFrame.DrawProofTag((Graphics2D)g,new Font("Ariel",Font.PLAIN,72));
		}
		if (drawMarks && fPrintBleed)
			DrawMarks(g,new Rectangle(pageSize),false);
		g.setClip(svClip);

	}

	private boolean isVertical(Dimension d) {
		return d.width < d.height;
	}

	private boolean bothSameOrientation(Dimension d1, Dimension d2) {
		return ((isVertical(d1) && isVertical(d2)) || (!isVertical(d1) && !isVertical(d2)));
	}

	/**
	 * Maps a sheet index to card faces. Local types 1 and 2 pin the sheet to 0 or 1. Post cards
	 * print one face centred on the sheet. Other cards print as a folded pair: sheet 0 holds faces
	 * 2 and 0 side by side (vertical) or stacked (horizontal), and sheet 1 prints face 1 across
	 * both panels.
	 */
	void PrintPage(Graphics g, Dimension pageSize, int pageIndex, boolean drawMarks, int bleedSize) {
		int realPage = pageIndex;
		if (fPrintingIsLocal && fPrintPage == 1) {
			realPage = 0;
		} else if (fPrintingIsLocal && fPrintPage == 2) {
			realPage = 1;
		}

		Dimension cardSize = ((CardsTemplate)GetTemplate()).GetPageSize(false);
		Dimension actualPageSize = new Dimension(pageSize);

		// it is a post card and only 2 pages worth printing
		if (CardsTemplate.isPostCard(Utils.String2Num(fTheTemplate.GetPageType()))) {
			// rotate page if needed
			if (fAutoRotateOnPage) {
				if (!bothSameOrientation(cardSize,pageSize)) {
					// Shifting down by the sheet height and then turning -90 degrees keeps the
					// rotated drawing on the sheet, so width and height swap. For example, a
					// 612x792 sheet becomes 792x612 for a 700x500 card.
					g.translate(0,pageSize.height);
					((Graphics2D)g).rotate(-Math.PI/2);
					actualPageSize = new Dimension(pageSize.height,pageSize.width);
				}
			}
			// Centres the card on the sheet: a 700x500 card on 792x612 is offset by 46,56.
			g.translate((actualPageSize.width - cardSize.width)/2,(actualPageSize.height - cardSize.height) / 2);
			PrintPage(g,realPage,drawMarks,cardSize,0, bleedSize);
		} else {

			// do two cards in a printing pair
			Dimension printedCardSize = CardsTemplate.isVertical(cardSize) ? new Dimension(cardSize.width*2,cardSize.height) : new Dimension(cardSize.width,cardSize.height*2);

			// rotate page (if needed) assuming the printing cards fit better to the page pair
			if (fAutoRotateOnPage) {
				if (!bothSameOrientation(printedCardSize,pageSize)) {
					g.translate(0,pageSize.height);
					((Graphics2D)g).rotate(-Math.PI/2);
					actualPageSize = new Dimension(pageSize.height,pageSize.width);
				}
			}

			if (realPage == 0) {

				g.translate((actualPageSize.width - printedCardSize.width)/2,(actualPageSize.height - printedCardSize.height)/2);

				if (CardsTemplate.isVertical(cardSize)) {

					// Face 2 goes in the left panel with its inner edge on the right; face 0
					// follows one card width over with its inner edge on the left. The translation
					// is undone so the marks use pair coordinates.
					PrintPage(g,2,false,cardSize,CardsCanvas.kClipRight, bleedSize);
					g.translate(cardSize.width,0);
					PrintPage(g,0,false,cardSize,CardsCanvas.kClipLeft, bleedSize);
					g.translate(-cardSize.width,0);

					if (drawMarks) {
						DrawMarks(g,new Rectangle(printedCardSize),false);
						DrawMark(g,new java.awt.Point(cardSize.width,0),CardsCanvas.kClipLeft);
						DrawMark(g,new java.awt.Point(cardSize.width,cardSize.height),CardsCanvas.kClipTop);
					}

				} else {

					// Translating to the card's far corner and turning 180 degrees draws face 2
					// upside down in the top half, so it reads correctly once folded. The steps
					// are undone in reverse order before face 0 is drawn one card height lower.
					g.translate(cardSize.width,cardSize.height);
					((Graphics2D)g).rotate(Math.PI);
					PrintPage(g,2,false,cardSize,CardsCanvas.kClipBottom, bleedSize);
					((Graphics2D)g).rotate(-Math.PI);
					g.translate(-cardSize.width,-cardSize.height);
					g.translate(0,cardSize.height);
					PrintPage(g,0,false,cardSize,CardsCanvas.kClipTop, bleedSize);
					g.translate(0,-cardSize.height);

					if (drawMarks) {
						DrawMarks(g,new Rectangle(printedCardSize),false);
						DrawMark(g,new java.awt.Point(0,cardSize.height),CardsCanvas.kClipRight);
						DrawMark(g,new java.awt.Point(cardSize.width,cardSize.height),CardsCanvas.kClipBottom);
					}
				}
			} else {

				g.translate((actualPageSize.width - printedCardSize.width)/2,(actualPageSize.height - printedCardSize.height)/2);
				// Face 1 is printed at the full pair size with no clipped side, so it spans both
				// panels.
				PrintPage(g,1,drawMarks,printedCardSize,kNoClip, bleedSize);

			}
		}
	}

	/**
	 * Reports pages 0 and 1 for remote jobs or local type 3, and only page 0 for the other local
	 * types. fPrinting is cleared first and set again only when a page is drawn, which is what
	 * PostPrinting checks. A true result from UpdateProgressMonitor marks the job canceled.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		int r = Printable.NO_SUCH_PAGE;
		fPrinting = false;
		// check it was not canceled
		if (!UpdateProgressMonitor(pageIndex)) {
			if ( (pageIndex < 2 && !fPrintingIsLocal)
				|| (fPrintingIsLocal && fPrintPage == 3 && pageIndex < 2)
				|| (fPrintingIsLocal && fPrintPage != 3 && pageIndex < 1) )
			{
				RepaintManager currentManager = RepaintManager.currentManager(this);
				// Double buffering is turned off while painting into the printer graphics and
				// turned back on afterwards.
				currentManager.setDoubleBufferingEnabled(false);
				AffineTransform saveAT = ((Graphics2D)g).getTransform();
				if (fPrintingIsLocal) {
					// PDF output uses the paper captured in PrePrinting, while a local printer
					// uses the paper of the local page format.
					if (g instanceof CustomPdfGraphics2D)
						pageFormat.setPaper((Paper)GetPrintingPaper());
					else {
						pageFormat.setPaper(((CardsTemplate)GetTemplate()).GetLocalPageFormat().getPaper());
					}
				} else
					pageFormat.setPaper((Paper)GetPrintingPaper());

				((CardsTemplate)GetTemplate()).GetPageSize(false);
				boolean drawMarks = false;
				if (fPrintingIsLocal && !(g instanceof CustomPdfGraphics2D)) {
					// go over the sub layouts
					int layouts = fPrinterPageLayout.getNumberOfLayouts();
					// Each sub-layout is a rectangle on the sheet. The transform is saved, moved
					// to the rectangle's corner, used to print a sheet of that size with the
					// layout's bleed, then restored.
					for (int i = 0; i < layouts; i++) {
						AffineTransform sAT = ((Graphics2D)g).getTransform();
						Rectangle layout = fPrinterPageLayout.getLocation(i);
						g.translate(layout.x,layout.y);
						PrintPage(g,layout.getSize(),pageIndex,false,fPrinterPageLayout.getBleed());
						((Graphics2D)g).setTransform(sAT);
					}
				} else {
					// remote printer or PDF output: print on the whole page format
					Dimension pritnPageSize = new Dimension((int)pageFormat.getWidth(),(int)pageFormat.getHeight());
					// Remote and PDF output treat the whole page format as one sheet, with a fixed
					// bleed of 5.
					PrintPage(g,pritnPageSize,pageIndex,false,5);
				}
				((Graphics2D)g).setTransform(saveAT);
				currentManager.setDoubleBufferingEnabled(true);

				fPrinting = true;
				r = PAGE_EXISTS;
			}
		} else {
			fPrintingCanceled = true;
			fPrinting = false;
			r = Printable.NO_SUCH_PAGE;
		}
		return r;
	}

	public int PrefferedScreenDumpIndex() {
		return 0;
	}

	/**
	 * The image is the template page format times useScale, e.g. 600x400 at 0.5 gives 300x200. The
	 * frame is drawn at w-1,h-1 so it stays inside the image. Scale and fForceImages are restored
	 * afterwards.
	 */
	public BufferedImage GetScreenDump(int page,boolean doFrame,double useScale) {
		fForceImages = true;
		fTheYear.GoToPage(page);
		fTheYear.BuildPage();
		double scale = GetScale();
		SetScale(useScale);
		// create an image
		int	w = (int) (GetTemplate().GetPageFormat().getWidth() * useScale);
		int	h = (int) (GetTemplate().GetPageFormat().getHeight() * useScale);
		BufferedImage bi = (BufferedImage)createImage(w,h);

		Graphics2D big = bi.createGraphics();
		paintComponent(big,false);
		if (doFrame) {
			big.setColor(Color.black);
			big.drawRect(0,0,w-1,h-1);
		}
		SetScale(scale);
		fForceImages = false;
		return bi;
	}

	public void UpdateMenus() {
		super.UpdateMenus();
	}

	/**
	 * Writes the signature, version 10, the template data and the visible page index through a
	 * 131072-byte buffer. Any exception shows a message and returns null instead of the file.
	 */
	public File Save(File fileName) {
		Cursor theCursor = getCursor();
		FileOutputStream file = null;
		try {
			setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));
			File tempFile = (File)fileName;
			file = new FileOutputStream(tempFile);
			CalDataOutputStream stream = new CalDataOutputStream(new BufferedOutputStream(file,131072));

			// the header
			stream.writeUTF(fSignature);
			// version
			stream.writeInt(10);

			fTheTemplate.Save(stream);

			stream.writeInt(fTheYear.GetVisibalePage());

			stream.flush();
			file.close();
			setCursor(theCursor);
			stream.close();
			stream = null;
			file = null;
			return fileName;
		}
		catch(Exception e) {
			Debug.debug(e);
			if (file != null) {
				try { file.close(); } catch (IOException ce) { Debug.debug(ce); }
			}
			String msg = "Error in writing file\n\n" +
							"(Error: " + e.getMessage() + "\n\n" +
							"The file was not saved !!!\n\n" +
							"This might be a result of an error in loading an image file (such\n"  +
							"as a missing file or a corrupted file used in the card), not\n" +
							"enough disk space for the card, or no writing privileges on the\n" +
							"device you are trying to save the card to.\n\n" +
							"Please correct the problem and try again.\n\n";
			JOptionPane.showMessageDialog(this,msg);
			setCursor(theCursor);
			return null;
		}
	}

	/**
	 * Drawing is blocked while reading and re-enabled before returning. A wrong signature shows a
	 * message and returns null. The version read from the file is passed on so the template can
	 * parse older layouts.
	 */
	public File Open(File fileName) {
		Cursor theCursor = getCursor();
		File result = null;
		FileInputStream file = null;
		fCanDraw = false;
		try {
			setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));
			file = new FileInputStream(fileName);
			CalDataInputStream stream = new CalDataInputStream(new BufferedInputStream(file,131072));
			String fileSignature = stream.readUTF();
			if (fSignature.equals(fileSignature)) {
				// version
				int version = stream.readInt();
				fTheTemplate.Read(stream,version);
				file.close();

				// Menus and preferred size are rebuilt from the loaded template before the view
				// moves to the first page.
				GetWindow().BuildMonthMenu();
				SetPrefereSize();

				GoToPage(0);
				GetWindow().UpdateMonthChoice(0);

				setCursor(theCursor);
				UpdateMenus();
				stream.close();
				stream = null;
				file = null;
				result = fileName;
			} else {
				JOptionPane.showMessageDialog(this,"The file " + fileName + " is not a cards file");
				file.close();
				setCursor(theCursor);
				UpdateMenus();
				result = null;
			}
		}
		catch(IOException e) {
			Debug.debug(e);
			if (file != null) {
				try { file.close(); } catch (IOException ce) { Debug.debug(ce); }
			}
			JOptionPane.showMessageDialog(this,"Error in opening cards file (" + e.getMessage() + ")");
			setCursor(theCursor);
			result = null;
		}
		fCanDraw = true;
		return result;
	}
}

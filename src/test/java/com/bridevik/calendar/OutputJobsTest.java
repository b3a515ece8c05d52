/*
 * Drives the print, export and preference code of calendar and card windows with no user present.
 * A daemon thread polls the open windows every 200 ms and, while sAnswering is set, queues answer
 * on the event thread for each showing dialog. Tests set sAnswering after building their frame,
 * and the @After method clears it and disposes the frame. Page output is checked by rendering
 * through PrintingView into BufferedImages and counting pixels or pages; file output is checked by
 * reading the PDFs, JPEGs and zip entries back.
 */
package com.bridevik.calendar;

import static org.junit.Assert.*;

import Calendar.BaseDialog;
import Calendar.ColorManagment;

import com.bridevik.calendar.util.Environment;
import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;
import javax.print.PrintServiceLookup;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Page Setup's neighbours on the File and Edit menus: local printing, export as PDF and JPEG (the
 * code behind the licence gate), the print package, and the printer and colour options. The
 * dialogs the jobs open are answered as a user would: OK, or the file named in sSaveAs.
 */
public class OutputJobsTest {

	/**
	 * Each test gets a fresh folder for the files it writes, and the folder is removed afterwards.
	 */
	@Rule
	public TemporaryFolder fTemp = new TemporaryFolder();

	/**
	 * These are static and volatile because the answering thread, started once when the class
	 * loads, reads them while the tests on another thread set them.
	 */
	private static volatile File sSaveAs;
	private static volatile boolean sAnswering;

	static {
		// Polling runs for the life of the class; only an interrupt ends the loop.
		Thread answerer = new Thread(() -> {
			while (true) {
				// answer runs on the event dispatch thread because it presses Swing buttons, and
				// it checks isShowing again because the dialog may close before the queued call
				// runs.
				for (Window w : Window.getWindows())
					if (sAnswering && w instanceof JDialog && w.isShowing())
						SwingUtilities.invokeLater(() -> answer((JDialog) w));
				try { Thread.sleep(200); } catch (InterruptedException e) { return; }
			}
		});
		// As a daemon, the thread does not keep the VM alive after the tests finish.
		answerer.setDaemon(true);
		answerer.start();
	}

	private BaseFrame fFrame;

	@After
	public void closeFrame() {
		// Cleared before disposal, so the next test's dialogs go unanswered until that test turns
		// answering on.
		sAnswering = false;
		if (fFrame != null)
			fFrame.dispose();
	}

	@Test
	public void evaluationPrintOfACalendarRendersSheetsOneAndTwoOnly() {
		fFrame = TestProjects.newCalendar("Classic.txt", 2027, 0);
		sAnswering = true;

		// Application.CanPrint gives false without a key; with one, the printing dialog picks the range
		assertEquals(2, printedPages(fFrame, false));
		// A full print yields all 13 pages.
		assertEquals(13, printedPages(fFrame, true));
	}

	@Test
	public void evaluationPrintOfACardCarriesTheProofStamp() {
		fFrame = TestProjects.newCard(2);
		sAnswering = true;
		// A Letter sheet in points, 612 by 792, rendering job page 0.
		BufferedImage sheet = printedSheet(612, 792, 0);

		// the blank card's only drawing is the light grey outline of "P r o o f"
		int stamp = 0;
		for (int x = 0; x < 612; x++)
			for (int y = 0; y < 792; y++)
				stamp += sheet.getRGB(x, y) == Color.lightGray.getRGB() ? 1 : 0;
		// Only pixels exactly equal to Color.lightGray are counted, and more than 100 of them must
		// appear.
		assertTrue(stamp > 100);
	}

	/** Job page pageIndex of a full print, drawn by the window's printing view on a white sheet. */
	private BufferedImage printedSheet(int width, int height, int pageIndex) {
		// PrePrinting has to succeed before print can render any page.
		PrintingView view = fFrame.getPrintHandlerPane().SetPrintingView();
		assertTrue(view.PrePrinting(true));
		BufferedImage sheet = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = sheet.createGraphics();
		g.setColor(Color.white);
		// Filling with white first means any pixel that is not white afterwards came from the
		// print.
		g.fillRect(0, 0, width, height);
		assertEquals(Printable.PAGE_EXISTS, view.print(g, new PageFormat(), pageIndex));
		return sheet;
	}

	@Test
	public void localCardPrintLandsOnTheLetterSheetOfItsLayout() throws Exception {
		// The test is skipped, not failed, when the machine has no default print service.
		Assume.assumeNotNull(PrintServiceLookup.lookupDefaultPrintService());
		fFrame = TestProjects.newCard(2);
		sAnswering = true;
		// A timestamped job name lets landed find this run's output among other files in the
		// printer's folders.
		String job = "OutputJobsTest" + System.currentTimeMillis();
		// what HandlePrinting and the print thread do once the print dialog is confirmed
		PrintingView view = fFrame.getPrintHandlerPane().SetPrintingView();
		fFrame.fPrintJob.setPrintable(view.getPrintabale(), view.GetTemplate().GetPageFormat());
		fFrame.fPrintJob.setJobName(job);
		assertTrue(view.PrePrinting(true));
		fFrame.fPrintJob.print();

		File pdf = null;
		// Polls every half second for up to 120 tries, about a minute, until a finished PDF
		// appears.
		for (int i = 0; i < 120 && pdf == null; i++) {
			Thread.sleep(500);
			// Two output folders are checked: PDF under the user's home folder and the spool
			// folder for anonymous jobs.
			pdf = landed(job, new File(System.getenv("HOME"), "PDF"), new File("/var/spool/cups-pdf/ANONYMOUS"));
		}
		assertNotNull("no PDF from the printer", pdf);
		PdfReader reader = new PdfReader(pdf.getPath());
		assertEquals(2, reader.getNumberOfPages());
		// The card's pages sit on a Letter sheet of 612 by 792 points, with 1 point allowed for
		// rounding.
		assertEquals(612, reader.getPageSize(1).getWidth(), 1);
		assertEquals(792, reader.getPageSize(1).getHeight(), 1);
		pdf.delete();
	}

	@Test
	public void cardPageSetupOpensOnTheSheetAndThePrintIsSetOnTheSheetChosen() {
		CardsFrame card = TestProjects.newCard(4);
		fFrame = card;
		LandscapePageSetup user = new LandscapePageSetup();
		// Putting the stub in place of the frame's printer job captures the format shown in Page
		// Setup and the one later handed to setPrintable.
		card.fPrintJob = user;
		card.jMenuFilePageSetupActionPerformed(null);
		// Letter, not the 5x7 card
		assertEquals(612, user.fShown.getWidth(), 1);
		assertEquals(792, user.fShown.getHeight(), 1);

		sAnswering = true;
		assertTrue(fFrame.getPrintHandlerPane().SetPrintingView().PrePrinting(true));
		// After Landscape is picked, the sheet handed to setPrintable is 792 wide and 612 high.
		assertEquals(792, user.fSheet.getWidth(), 1);
		assertEquals(612, user.fSheet.getHeight(), 1);
	}

	@Test
	public void remoteTwoUpPrintLeavesTheBottomOfTheLastBackBlank() throws Exception {
		File twoUp = fTemp.newFile("TwoUp.txt");
		String classic = new String(Files.readAllBytes(new File(Environment.fDataFolder, "Classic.txt").toPath()), StandardCharsets.UTF_8);
		// The copy of Classic.txt has every tab-separated PAGE US 1 turned into PAGE US 2.
		Files.write(twoUp.toPath(), classic.replace("PAGE\tUS\t1", "PAGE\tUS\t2").getBytes(StandardCharsets.UTF_8));
		// newCalendar takes a name relative to the data folder, so the temporary file's path is
		// relativized against it.
		fFrame = TestProjects.newCalendar(Environment.fDataFolder.getAbsoluteFile().toPath().relativize(twoUp.toPath()).toString(), 2027, 0);
		sAnswering = true;
		// what Send to Print's HandlePrinting(false, ...) sets before the print thread starts
		java.lang.reflect.Field remote = BaseFrame.class.getDeclaredField("fPrintRemotely");
		// The field is private, so setAccessible is needed before set can write it.
		remote.setAccessible(true);
		remote.set(fFrame, true);

		// the back of sheet 6: June on top, nothing below the top half's marks
		BufferedImage sheet = printedSheet(864, 1296, 11);
		int drawn = 0;
		// Every pixel from row 660 down must be pure white; any other colour counts as drawn.
		for (int x = 0; x < 864; x++)
			for (int y = 660; y < 1296; y++)
				drawn += sheet.getRGB(x, y) == Color.white.getRGB() ? 0 : 1;
		assertEquals(0, drawn);
	}

	@Test
	public void exportedPdfHasOnePageASheetWithItsText() throws Exception {
		CalFrame frame = TestProjects.newCalendar("Classic.txt", 2027, 0);
		fFrame = frame;
		sAnswering = true;
		File pdf = fTemp.newFile("calendar.pdf");

		// FileExportasPDF behind its licence check
		frame.fPrintingView = frame.getPrintHandlerPane().SetPrintingView();
		frame.fPrintingView.PrePrinting(true);
		assertTrue(frame.CreatePDF(!BaseFrame.kDoImposition, pdf, false));
		// Writing into an existing temporary folder succeeds, while a path whose parent folder
		// does not exist makes CreatePDF return false.
		assertFalse(frame.CreatePDF(!BaseFrame.kDoImposition, new File(fTemp.getRoot(), "gone/calendar.pdf"), false));

		PdfReader reader = new PdfReader(pdf.getPath());
		assertEquals(13, reader.getNumberOfPages());
		assertEquals(612, reader.getPageSize(1).getWidth(), 1);
		// Page 2, the one after the first of the 13, is January.
		String january = new PdfTextExtractor(reader).getTextFromPage(2);
		assertTrue(january, january.contains("January 2027"));
		assertTrue(january, january.contains("New Year"));
		int pictures = 0;
		// Object numbers start at 1, and every image XObject stream in the file is counted.
		for (int i = 1; i < reader.getXrefSize(); i++) {
			PdfObject object = reader.getPdfObject(i);
			if (object instanceof PRStream && PdfName.IMAGE.equals(((PRStream) object).get(PdfName.SUBTYPE)))
				pictures++;
		}
		assertEquals(13, pictures);	// the picture frame of each sheet
	}

	@Test
	public void jpegExportWritesOneFileAPage() throws Exception {
		fFrame = TestProjects.newCalendar("Classic.txt", 2027, 0);
		sAnswering = true;
		File folder = new File(fTemp.getRoot(), "calendar");

		// FileExportasJPEG behind its licence check, without CreateJPEGS's thread and timer
		fFrame.fPrintingView = fFrame.getPrintHandlerPane().SetPrintingView();
		fFrame.fPrintingView.PrePrinting(true);
		// Calling it directly means the files already exist when the assertions run.
		fFrame.DoCreateJPEGS(folder.getPath());

		assertEquals(13, folder.list().length);
		// Files are named calendar_N.jpg starting from 1, and the first one is 2550 pixels wide.
		assertEquals(2550, ImageIO.read(new File(folder, "calendar_1.jpg")).getWidth());
		assertTrue(new File(folder, "calendar_13.jpg").exists());
	}

	@Test
	public void printPackageHoldsTheOrderFiles() throws Exception {
		fFrame = TestProjects.newCalendar("Classic.txt", 2027, 0);
		String[] names = {"Preview.jpg", "Order.xml", "Print.pdf"};
		File[] files = new File[names.length];
		for (int i = 0; i < names.length; i++)
			Files.write((files[i] = fTemp.newFile("f" + i)).toPath(), names[i].getBytes(StandardCharsets.UTF_8));
		// sSaveAs answers the save dialog; the assertion on order.dgl shows the extension is added
		// to it.
		sSaveAs = new File(fTemp.getRoot(), "order");
		sAnswering = true;

		File dgl = fFrame.CreateBrideVikPrintPackage(files, names);

		assertEquals(new File(fTemp.getRoot(), "order.dgl"), dgl);
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(dgl))) {
			// Entries must come in the order of names, with nothing after the last one.
			for (String name : names) {
				ZipEntry entry = in.getNextEntry();
				assertEquals(name, entry.getName());
				assertEquals(name, new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
			assertNull(in.getNextEntry());
		}
	}

	@Test
	public void printerResolutionIsReadBackOnTheNextStart() throws Exception {
		File saved = Environment.fUserPrefsFile;
		// Preferences point at a temporary file and are restored in the finally block, so other
		// tests read the real ones.
		Environment.fUserPrefsFile = new File(fTemp.getRoot(), "userprefs.xml");
		try {
			Environment.ReadPrefrences();
			// what Printer Options does on OK
			Environment.getUserPrefrences().setPrinterResolution(600);
			Environment.getUserPrefrences().save();

			// Reading the preferences again, as a new start would, must give back the saved
			// resolution.
			Environment.ReadPrefrences();
			assertEquals(600, Environment.getUserPrefrences().getPrinterResolution());
		} finally {
			Environment.fUserPrefsFile = saved;
			Environment.ReadPrefrences();
		}
	}

	@Test
	public void colorChoiceSetsThePdfTargetAndIsReadBackOnTheNextStart() throws Exception {
		fFrame = TestProjects.newCalendar("Classic.txt", 2027, 0);
		File saved = Environment.fDataFolder;
		// Folder a keeps the Ignore choice and folder b the Default RGB one; switching back to a
		// and rereading must bring Ignore back, so the choice is stored in the data folder.
		File ignored = Environment.fDataFolder = fTemp.newFolder("a");
		try {
			chooseColor("Ignore");
			assertNull(CustomPdfGraphics2D.getTargetProfile());
			Environment.fDataFolder = fTemp.newFolder("b");
			chooseColor("Default RGB");
			assertEquals(ColorSpace.TYPE_RGB, CustomPdfGraphics2D.getTargetProfile().getColorSpaceType());

			Environment.fDataFolder = ignored;
			Environment.ReadPrefrences();
			assertNull(CustomPdfGraphics2D.getTargetProfile());
		} finally {
			// Choosing Default RGB in a temporary folder leaves the static target profile set to
			// RGB for later tests.
			Environment.fDataFolder = fTemp.getRoot();
			chooseColor("Default RGB");
			Environment.fDataFolder = saved;
		}
	}

	/** Prints the pages of a print job into images, the way the print thread hands them to the printer. */
	private static int printedPages(BaseFrame frame, boolean fullPrinting) {
		PrintingView view = frame.getPrintHandlerPane().SetPrintingView();
		// fullPrinting selects the evaluation print or the full one; print is called with rising
		// indexes until it stops returning PAGE_EXISTS, and the count of pages is returned.
		assertTrue(view.PrePrinting(fullPrinting));
		BufferedImage page = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
		int pages = 0;
		while (view.print(page.createGraphics(), new PageFormat(), pages) == Printable.PAGE_EXISTS)
			pages++;
		return pages;
	}

	private void chooseColor(String choice) {
		ColorManagment dialog = new ColorManagment(fFrame);
		// The radio button is found by its label text, and OK then applies and stores the choice.
		find(dialog, JRadioButton.class, choice).setSelected(true);
		dialog.OkButtonActionPerformed(null);
		dialog.dispose();
	}

	/** The job's PDF once the PDF printer has written it to the end. */
	private static File landed(String job, File... folders) throws Exception {
		// A file counts only when its name starts with the job name and its text ends with %%EOF
		// after trimming. The text is read as ISO-8859-1 so that every byte maps to one char.
		for (File folder : folders)
			for (File f : folder.listFiles() == null ? new File[0] : folder.listFiles())
				if (f.getName().startsWith(job) && new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1).trim().endsWith("%%EOF"))
					return f;
		return null;
	}

	private static void answer(JDialog dialog) {
		if (!dialog.isShowing())
			return;
		JFileChooser chooser = find(dialog, JFileChooser.class, null);
		JOptionPane pane = find(dialog, JOptionPane.class, null);
		// BaseDialog subclasses are confirmed through their OK handler, file choosers get sSaveAs
		// and are approved, and only plain JOptionPane instances, not subclasses, are given OK.
		if (dialog instanceof BaseDialog)
			((BaseDialog) dialog).OkButtonMouseReleased(null);	// as its Enter key does
		else if (chooser != null) {
			chooser.setSelectedFile(sSaveAs);
			chooser.approveSelection();
		} else if (pane != null && pane.getClass() == JOptionPane.class)	// progress monitors are left alone
			pane.setValue(JOptionPane.OK_OPTION);
	}

	/** The printer job of a user who picks Landscape in Page Setup; it keeps the sheet the print is set on. */
	private static class LandscapePageSetup extends PrinterJob {
		/**
		 * fShown is the format that Page Setup was opened with, and fSheet is the one later passed
		 * to setPrintable.
		 */
		PageFormat fShown, fSheet;
		public PageFormat pageDialog(PageFormat page) {
			fShown = page;
			// The shown format is cloned before the orientation changes, so fShown keeps the
			// values it was opened with.
			PageFormat chosen = (PageFormat) page.clone();
			chosen.setOrientation(PageFormat.LANDSCAPE);
			return chosen;
		}
		/**
		 * The other methods do nothing or give fixed answers, so print has no effect and
		 * printDialog always confirms.
		 */
		public void setPrintable(Printable painter, PageFormat format) { fSheet = format; }
		public void setPrintable(Printable painter) {}
		public void setPageable(Pageable document) {}
		public boolean printDialog() { return true; }
		public PageFormat defaultPage(PageFormat page) { return page; }
		public PageFormat validatePage(PageFormat page) { return page; }
		public void print() {}
		public void setCopies(int copies) {}
		public int getCopies() { return 1; }
		public String getUserName() { return ""; }
		public void setJobName(String jobName) {}
		public String getJobName() { return ""; }
		public void cancel() {}
		public boolean isCancelled() { return false; }
	}

	private static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			// The search is depth-first in component order and returns the first match; when text
			// is given, the match's AbstractButton text must equal it.
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
				return type.cast(child);
			T found = child instanceof Container ? find((Container) child, type, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}
}

/*
 * Provides the shared behaviour of document windows: picking a subclass from a file extension and
 * building it, saving through a temporary file, and turning the printing view into a PDF, JPEG
 * pages or a remote print job. Subclasses supply the scroll pane, drawing pane, printing view,
 * desktop, page format and file reading and writing through abstract methods. initComponents must
 * run before initComponentsCompleted, which creates the desktop that the layout methods and
 * dispose rely on. Remote printing goes from SendToPrint to HandlePrinting, which starts run on a
 * new thread; run writes the JPEG, XML and PDF into the environment's paths, and DoUpload then
 * sends them by FTP through UploadFiles. fPrintingView is shared state that is set before printing
 * or export and cleared when that work ends.
 */
package com.bridevik.calendar;

import Calendar.PreflightReport;
import Calendar.UploadDialog;

import com.dordefen.shared.ftp.FTPAdapter;
import com.dordefen.shared.storage.MyFileFilter;
import com.dordefen.shared.swing.SafeProgressMonitor;
import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.commands.Command;
import com.bridevik.calendar.misc.ImagingGlue;
import com.bridevik.calendar.util.CalendarHTTP;
import com.bridevik.calendar.util.DebugFile;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.MyFormats;
import com.bridevik.calendar.util.Utils;
import com.bridevik.calendar.util.ZipPackage;
import com.bridevik.imaging.Imaging;
import com.bridevik.utils.StaticPrefs;
import com.bridevik.utils.StringPointer;
import com.bridevik.utils.porting.Porting;
import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Timer;

public abstract class BaseFrame extends JFrame implements Runnable, BaseWindow, CommandHandler {

	abstract public String getType_2(); 

	public final static int kOpenNone = -1;
	public final static int kOpenAny = 0;
	public final static int kCalendarFrame = 1;
	public final static int kCardsFrame = 2;
	public final static int kOneYearOnAPageFrame = 3;
	
	public final static String
		kAppIDTag = "AppID=1"	,
		kAppVersionTag = "AppVersion="	,
		kPageTypeTag	= "PageType="	,
		kPagesInJobTag	= "PagesInJob="	,
		kCouponIDTag	= "CouponID="	;

	public static final String kCardsFileType = "cld";
	public static final String kCalendarFileType = "cal";
	public static final String kOneYearCalendarFileType = "cyl";
    /**
     * Passed to MarkForSave when commands are registered or unregistered; it is a mutable static,
     * so changing it affects every frame.
     */
    public static boolean kNeedSave = true;

    public static String fFilePosix = null;
    
    
    protected Application fApplication;
	private Desktop fDesktop;

	//Document attributes
	protected File   fFile = null;

	/**
	 * Replaced with a fresh job in SendToPrint before remote printing starts.
	 */
	protected PrinterJob fPrintJob = PrinterJob.getPrinterJob();
	protected Command fLastCommand = null;
	/**
	 * Subtracted from the frame size in thisComponentResized to get the scroll pane size, with 22
	 * more taken off the height.
	 */
	protected int fDeltaX, fDeltaY;
	
	private Environment fEnvironment;
	protected boolean fBlockStateChangedCommands = true;
	private boolean fPrintRemotely = false;
	
	/**
	 * Set through MarkForSave; PerformSave leaves it cleared only when a save succeeded.
	 */
	private boolean fNeedsSave = false;
	/**
	 * Not changed anywhere in this class, so PDFHasPreview ends up following ShowUI.
	 */
	private boolean fPDFHasPreview = true;
	
	public final static boolean kDoImposition = true;

	private static boolean debug = false;

	public static final boolean kUseXML = true;
	
	
	/**
	 * Picks the frame type from the text after the last dot, ignoring case, and falls back to
	 * kCalendarFrame for unknown extensions; a name without a dot is compared whole. For example
	 * "trip.CLD" maps to kCardsFrame and "notes.txt" to kCalendarFrame.
	 */
	public static int mapFrameType(File f) {
		String name = f.getName();
		String fileType;
		int result = kCalendarFrame;
		fileType = name.substring(name.lastIndexOf(".") + 1);
		if (fileType.equalsIgnoreCase(kCardsFileType)) result = kCardsFrame;
		else if (fileType.equalsIgnoreCase(kCalendarFileType)) result = kCalendarFrame;
		else if (fileType.equalsIgnoreCase(kOneYearCalendarFileType)) result = kOneYearOnAPageFrame;		
		return result;
	}

	/**
	 * Builds the frame for the file's extension through mapFrameType, keeps it hidden and loads
	 * the file. If OpenFromFile returns null, the frame is handed to the application to close and
	 * null is returned; otherwise the title and focus are refreshed.
	 */
	public static BaseFrame factoryMethod(int frameType, Application application, File path) {
		BaseFrame aFrame;
		aFrame = factoryMethod(mapFrameType(path),application,new Environment());
		if(aFrame == null)
			return null;
		aFrame.setVisible(false);
		if(aFrame.OpenFromFile(path) == null) {
			application.CloseFrame(aFrame);
			aFrame = null;
		} else
			aFrame.ThingsChanged();
		return aFrame;
	}


	public static BaseFrame factoryMethod(int frameType,  Application application, int cType) {
		return factoryMethod(frameType,application,null,cType);
	}

	public static BaseFrame factoryMethod(int frameType,  Application application, Environment env) {
		return factoryMethod(frameType,application,env,0);
	}

		
	/**
	 * Only kCalendarFrame and kCardsFrame create a frame, and cType reaches only the cards frame.
	 * Any other type yields null, and a failure in construction or initComponents is logged, shown
	 * in a dialog and also yields null, so callers must check for null.
	 */
	public static BaseFrame factoryMethod(int frameType,  Application application, Environment env, int cType) {
		BaseFrame frame = null;
		try {
			if(frameType == kCalendarFrame) {
				CalFrame calFrame = new CalFrame(env);				
				calFrame.initComponents(application);
				frame = calFrame;
			} else if(frameType == kCardsFrame) {
				CardsFrame cardsFrame = new CardsFrame(env);
				cardsFrame.initComponents(application,cType);
				frame = cardsFrame;
							}
		} catch (Exception e) {
			Debug.debug(BaseFrame.class, e);
			JOptionPane.showMessageDialog(null,e.getMessage());
			frame = null;
		}
		return(frame);
	}


	public BaseFrame (Environment env) {
		fEnvironment = env;
	}
	
	public void initComponents(Application theApplication) throws Exception{

	    // The window does nothing on close by itself, so closing goes through thisWindowClosing
	    // and the application's CloseFrame. A failure loading the icon is logged and ignored, so
	    // the frame is still built.
	    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		try {
			setIconImage(Imaging.getBufferedImage(new DebugFile("Images","slogo.gif")));
		} catch (Throwable e) {
			Debug.debug(e);
		}
		fApplication = theApplication;
	}
	
	/**
	 * Must follow initComponents: UpdateViewportView creates fDesktop, which UpdateDesktopSize and
	 * dispose use. Command-driven state changes stay blocked until layout and menus are in place.
	 */
	public void initComponentsCompleted() {
	    UpdateViewportView();
		ThingsChanged();
		validate();
		UpdateMenus();
		UpdateDesktopSize();
		fBlockStateChangedCommands = false;
		setFocusableWindowState(true);
		validate();
        repaint();
	}
	
	/**
	 * Cleans up the desktop and drops the references to the document, print job, environment and
	 * application. This needs fDesktop, which UpdateViewportView creates.
	 */
	public void dispose() {
		fDesktop.CleanUp();
		fDesktop = null;
		fFile = null;
		fPrintJob = null;
		fLastCommand = null;
		fEnvironment = null;
		fApplication = null;
		super.dispose();
	}

	abstract public JScrollPane getScrollPane();

	abstract public DrawingPane getDrawingPane();
	
    abstract public PrintingView getPrintHandlerPane();
	
	/**
	 * The viewport gets a null layout, so the desktop keeps whatever bounds it sets for itself.
	 * The large 5000 by 5000 preferred size stands until thisComponentResized sets the real one.
	 */
	public void UpdateViewportView() {
		JViewport vp = getScrollPane().getViewport();
		vp.setOpaque(false);
		vp.setLayout(null);
		fDesktop = CreateDesktop();
		vp.add(fDesktop);
		getScrollPane().setPreferredSize(new Dimension(5000,5000));
	}
	
	abstract public Desktop CreateDesktop();

	public void SetScrollPosition(Point p) {
		getScrollPane().getViewport().setViewPosition(p);
	}

	public Point GetScrollLocation() {
		return getScrollPane().getViewport().getViewPosition();
	}
	
	public JViewport GetViewport() {
		return getScrollPane().getViewport();
	}
	
	
	/**
	 * The menu-bar height is added only once per frame, guarded by mShown, even if addNotify runs
	 * again. For example, a frame 650 high with a 22-high menu bar becomes 672 high.
	 */
	public void addNotify() {
		
        super.addNotify();
        if (mShown)
            return;
		JMenuBar jMenuBar = getJMenuBar();
		if(jMenuBar != null ) {
		    int jMenuBarHeight = jMenuBar.getPreferredSize().height;
		    Dimension dimension = getSize();
		    dimension.height += jMenuBarHeight;
		    setSize(dimension);
		}
        mShown = true;
    }

    private  boolean        mShown = false;
    
	public Environment GetEnvironment() { return fEnvironment; };
	
	/**
	 * Only the latest command is kept, so undo goes back one step only. Both registering and
	 * unregistering mark the document as needing a save.
	 */
	public void RegisterCommand(Command theCommand) {
		fLastCommand = theCommand;
        MarkForSave(kNeedSave);
	}
	
	public void UnRegisterCommand() {
		fLastCommand = null;
        MarkForSave(kNeedSave);
	}
	
	/**
	 * Undoes only the last registered command and does nothing while BlockAllActions is true; this
	 * class always returns false there.
	 */
	public void UndoButtonMouseReleased(MouseEvent evt) {
		if(fLastCommand != null && !BlockAllActions()) {
			fLastCommand.UndoIt();
		}
	}
	
	void thisWindowClosing(WindowEvent e) {
		fApplication.CloseFrame(this);
	}

	public String GetWindowTitle() { 
		if(fFile == null)
			return "Untitled";
		else
			return fFile.getName();
	}

	
	public InternalClipboard GetClipboard() {
		return fApplication.GetClipboard();
	}


	public JFrame GetFrame() { return this; }
	public CommandHandler getCommandHandler() { return this; }

	public void SetWindowTitle() {
		setTitle(GetWindowTitle());
	}

	public Dimension GetScrollerSize() {
		return new Dimension(getScrollPane().getSize());
	}


	/**
	 * After the desktop recomputes its size, the rectangle's origin is moved to the current scroll
	 * bar values, so scrollRectToVisible keeps the view where it is while the viewport learns the
	 * new extent.
	 */
	public void UpdateDesktopSize() {
		fDesktop.UpdateSize();
		Rectangle temp = fDesktop.GetSize();
		temp.x = getScrollPane().getHorizontalScrollBar().getValue();
		temp.y = getScrollPane().getVerticalScrollBar().getValue();
	    getScrollPane().getViewport().scrollRectToVisible(temp);
		getScrollPane().revalidate();     
	}

	public void UpdateDesktopSpiral() {
		fDesktop.UpdateSpiral();
	}

	
	public void thisComponentResized(ComponentEvent e) {
    	thisComponentResized(e.getComponent().getSize());
	}

	 /**
	  * Changes the Dimension it is given: the frame size, less fDeltaX in width and fDeltaY plus
	  * 22 in height, becomes the scroll pane's size. The desktop size and the drawing pane
	  * position are then refreshed.
	  */
	 public void thisComponentResized(Dimension compSize ) {
	        compSize.width -= fDeltaX;
	        compSize.height -= (fDeltaY + 22);
	        getScrollPane().setSize(compSize);
	        
	        getScrollPane().setPreferredSize(compSize);
	        
	        UpdateDesktopSize();
	        getScrollPane().revalidate();
	        getDrawingPane().SetPosition();
	 }
		
	/**
	 * Sizes the frame so that the scroll pane ends up 652 by 450. The width 650+2+fDeltaX loses
	 * fDeltaX, and the height 470+2+fDeltaY loses fDeltaY+22.
	 */
	public void fixDisplayProblemOnStartup() {
		Dimension d = new Dimension(650+2+fDeltaX,
									470+2+fDeltaY);
		setSize(d);
		thisComponentResized(d);
	}

	/**
	 * Asks only when the file already exists. JOptionPane.OK_OPTION equals YES_OPTION, so Yes
	 * returns true, while No, Cancel or closing the dialog return false.
	 */
	public boolean ShouldSave(File f) {
		boolean result = true;
		if(f.exists()) {
			String message = "The file " + f.getName() + " already exists. Do you want to replace the existing file?";
			int response = JOptionPane.showConfirmDialog(this,message);
			result = response == JOptionPane.OK_OPTION;
		}
		return result;
	}

	public static MyFileFilter GetMyFileFilter(int frameType) {
		if(frameType == kCalendarFrame)
			return CalFrame.GetFileFilter();
		else if(frameType == kCardsFrame)
			return CardsFrame.GetFileFilter();
		else
	 		return CalFrame.GetFileFilter();
		}
		
	abstract public MyFileFilter GetMyFileFilter();
	
	abstract public String getFilePostfix();

	abstract public int getAppType();
	
	abstract public File ActualSave(File theFile);

	public boolean PerformSave(boolean saveAs) {
		
		boolean didSave = false;
		
		if((saveAs == false) && (fFile != null)) {
			File tempSave =
				ActualSave(new DebugFile(Environment.fTempFolder,
						"caltemp"+Utils.Num2String(Utils.Random(100000))+".tmp"));
			// A null from ActualSave skips the swap, so the original file is untouched and the
			// document stays marked as unsaved.
			if(tempSave != null) {
				File oldFile = fFile;
				File newTemp =
					new DebugFile(oldFile.getParentFile(),"caltemp"+Utils.Num2String(Utils.Random(100000))+".tmp");
				// The old file is renamed aside in its own folder instead of being deleted, so
				// that if the new copy cannot be renamed onto fFile the old one is renamed back.
				// renameTo can fail when the temp folder is on another file system, and that
				// failure takes the restore branch.
				newTemp.delete();
				fFile.renameTo(newTemp);
				didSave =  tempSave.renameTo(fFile);
				if(!didSave) {
					newTemp.renameTo(fFile);
					JOptionPane.showMessageDialog(this,"Error in writing file");
				} else {
					newTemp.delete();
				}
			}
		} else {
			File file = MyFormats.saveFile(this,getType_2());
			if(file != null) {
				String name = file.getName();
				// Everything from the first dot onward is dropped before the type's postfix is
				// added, so "my.trip.v2" becomes "my.cal" when the postfix is cal.
				if(name.indexOf(".") >= 0) {
					name = name.substring(0,name.indexOf("."));
				}
				name += "."+getFilePostfix();
				file = new File(file.getParentFile(),name);
				if(ShouldSave(file)) {
					fFile = ActualSave(file);
					if(fFile != null) {
						didSave = true;
						SetWindowTitle();
					}
				} else
					JOptionPane.showMessageDialog(this,"Save was canceled. File was not saved!");
			}
		}

		MarkForSave(!didSave);
		return didSave;

	}
	

	abstract public void SetUndoMenu();	//Overridden in child classes

	abstract public void UpdateMenus();	//Overridden in child classes
		
	public void ThingsChanged() {
		SetWindowTitle();
		requestFocus();
	}

	
	abstract public File OpenFromFile(File fName);
	
	public boolean IsSameFile(File theFile) {
		return fFile == null? false : fFile.equals(theFile);
	}
	

	abstract public boolean accept(File f, String shortName);
	
	
	public boolean ShowUI() {return (fApplication.ShowUI()); }

    public boolean PDFHasPreview() {
    	return fPDFHasPreview && ShowUI();
    }

    
    public boolean NeedsSave() {
		return fNeedsSave;
    }

    public void MarkForSave(boolean value) {
    	fNeedsSave = value;
    }

    public boolean PrintRemotely() {
    	return fPrintRemotely;
    }
    

	abstract public String getJobPrefix();

	abstract public int getJobTypeID();
	
	
	
	/**
	 * Uploads the JPEG, XML and PDF into a folder named for the job on the FTP host. Unless a
	 * transfer reports a cancel, it then notifies completion, uploads the marker file named after
	 * the window title, opens the web checkout and schedules the follow-up message. It returns the
	 * job ID on success and null on cancel; after an error it returns a fresh call's result for
	 * Try Again, an empty string for the package route, and null when the dialog is closed.
	 */
	public String UploadFiles(int attempt) {

		String result = null;
		
		File[] fileList = new File[3];
		String[] fileNames = new String[3];
		fileList[0] = Environment.fJpegName;
		fileNames[0] = fileList[0].getName() ;
		fileList[1] = Environment.fXMLName;
		fileNames[1] = fileList[1].getName();
		// When a preview is made, CreatePDF leaves the unstamped PDF at fTempPDFFile, so that file
		// is sent, and in both cases it goes up under fPDFName's name.
		fileList[2] = PDFHasPreview() ? Environment.fTempPDFFile : Environment.fPDFName;
		fileNames[2] = Environment.fPDFName.getName();

		// The monitor's maximum is the sum of the three file sizes, and each upload is given the
		// bytes already sent as its starting progress.
		long totalSize = fileList[0].length()+fileList[1].length()+fileList[2].length();

		
		FTPAdapter adapter = FTPAdapter.factoryMethod();
		
		SafeProgressMonitor progressMonitor = null;
		progressMonitor = 
			new SafeProgressMonitor(null,"Upload In Progress","Upload",0,(int)(totalSize));
		progressMonitor.setMillisToDecideToPopup(0);

		
		try {
			String uniqeName = (new CalendarHTTP()).getJobID(this.getJobTypeID(), new StringPointer());
			System.out.println("uniqeName: " + uniqeName);

			// Falls back to the configured FTP host when the job ID does not resolve to a host.
			String host_for_job = (new CalendarHTTP()).resolveJobToHost(uniqeName);			
			if (host_for_job == null ) {
				host_for_job = Environment.fFtpHost;
			}	
				
			adapter.connect(host_for_job,21);
			adapter.login(Environment.fFtpUser,Environment.fFtpPassowrd); 
			adapter.setTransferType(0);
			adapter.changeDirectory(Environment.fFtpDir);
			adapter.makeDirectory(uniqeName);
			adapter.changeDirectory(uniqeName);
			
			long stattime = new Date().getTime();		
			long progress = 0;
			boolean canceled = false;
			for (int j = 0 ; j < fileList.length && !canceled; j++ ) {
				// A false return from uploadFile counts as a cancel, which stops the remaining
				// files and skips every completion step.
				canceled = !adapter.uploadFile(fileList[j],fileNames[j],progressMonitor,progress);
				progress += fileList[j].length();
			}
			
			if(!canceled) {
				String uploadCompleteMsg = "msg";
				String defdata = "defdata";
				adapter.SendUploadComplete(
				    uploadCompleteMsg,
				    stattime,
				    defdata);				
				
				File fileToUpload = new DebugFile(Environment.fTempFolder,GetWindowTitle());
				adapter.uploadFile(fileToUpload,GetWindowTitle(),progressMonitor,progress);				
				result = uniqeName;
				
				String msg = 	"Your order was created and uploaded successfully.\n\n" +
						"A web browser will now open to let you complete\n" +
						"the order. This may take up to 30 seconds.\n\n" +
						"Click Okay to open a web browser and complete the order.\n\n";
						
				JOptionPane.showMessageDialog(this,msg,"Upload successfull",JOptionPane.INFORMATION_MESSAGE);

				LaunchTransaction(uniqeName);
				
				FinalUploadMessage(uniqeName); 			    
			    
			}
			
		} catch (Exception e) {
			// Any failure closes the monitor and offers a retry or the package route. The
			// connection is dropped before either choice, so a retry starts a new connection.
			Debug.debug(e);
			if(progressMonitor != null)
				progressMonitor.close();
			String msg = 		"An error occurred while uploading the order files.\n" +
			"Would you like to try again?\n\n" +
			"Select \"Try Again\" to try again. If upload fails\n" +
			"again for a couple of times, you might need to try an\n" +
			"alternative method to transfer your files for printing.\n\n" +
			"Select \"Try Again\" to try again. Select \"Try Alternative Method\"\n" +
			"for an alternative online method.\n\n" ;
			String[] options = {
				"Try Again",
				"Try Alternative Method"};
		
			int option = JOptionPane.showOptionDialog(this,msg,
				"Communication Error",
				JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.ERROR_MESSAGE,null,options,options[0]);
		
			try {
				adapter.disconnect();
			} catch (Exception e1) {
				Debug.debug(e1);
			}
			if(option == 0) {
				// Each retry is a new recursive call that builds its own adapter and monitor.
				return UploadFiles(attempt+1);
			} else if(option == 1) {
				msg = 	"First you will need to create a \"printing package\" and\n" +
					"save it to your desktop or hard drive.\n\n" +
					"You will be asked to select the location and the name of\n" +
					"the package. Make sure to rememebr this location as you\n" +
					"will use this package in a later stage.\n\n";
				JOptionPane.showMessageDialog(this,msg);
				// The same three files and their remote names are zipped into a package, which the
				// user then uploads through the web page.
				File f = CreateBrideVikPrintPackage(fileList,fileNames);
				if(f != null)	
						HTTPBasedUpload(f);
				return "";
			}
		}
		
		// Reached on success, on cancel, or when the error dialog is closed without a choice.
		try {
			if(adapter != null) {
				adapter.disconnect();
			}
		} catch (Exception e) {
			Debug.debug(e);
		}
		
		if(progressMonitor != null)
			progressMonitor.close();
		
		return(result);
	}
	
	/**
	 * Returns null if the user cancels the chooser or the zip fails. The .dgl extension is added
	 * when it is missing, checked without regard to case.
	 */
	public File CreateBrideVikPrintPackage(File[] fileList, String[] fileNames) {
		MyFileFilter filter = new MyFileFilter("dgl","Acme Print Package");
		File file = MyFormats.saveFile(this,filter);
		if(file == null)
			return null;
		if(!file.getName().toLowerCase().endsWith(".dgl")) {
			file = new DebugFile(file.getParentFile(),file.getName()+".dgl");
		}
		if(!SaveZipFile(file,fileList,fileNames))
			return null;
		String message = 	"Print ready package was created.\n\nFile: "+file.getName()+"\n\n"+
							"A web based file upload web page will now open\n"+
							"in your browser. use this page to upload the file\n"+
							"to Acme\n\n"+
							"If needed, you can also open the web based upload\n"+
							"page from the \"Help\" menu"								;
					
		JOptionPane.showMessageDialog(this,message);
		return file;
	}
	
	/**
	 * Expects at least the three entries that UploadFiles builds, because the monitor's maximum
	 * adds up indexes 0 to 2.
	 */
	private boolean SaveZipFile(File outputFile, File[] fileList, String[] fileNames) {
		
		SafeProgressMonitor progressMonitor = null;
		
		long totalSize = fileList[0].length()+fileList[1].length()+fileList[2].length();

		progressMonitor = 
			new SafeProgressMonitor(null,"Preparing Files in Progress","Create a Package",0,(int)(totalSize));
		progressMonitor.setMillisToDecideToPopup(0);

		ZipPackage zp =
			new ZipPackage(outputFile, fileList, fileNames);
		
		boolean result = zp.DoArchive(progressMonitor);

		if(progressMonitor != null)
			progressMonitor.close();
		
		return result;
		
	}
	
	public void HTTPBasedUpload(File file) {
		
		String param = "";
		
		// The local path is added as a file query parameter only when a package is given; with
		// null the page opens with no parameter.
		if(file != null)
			param = "?file="+file.getPath();
		
		String url = Environment.fAlternativeUploadURL+param;
		
		Porting.getPorting().openURL(url);
		
	}
			
	/**
	 * Shows the order reference once, 60 seconds later. The Swing timer does not repeat and fires
	 * on the event thread, so the caller is not blocked.
	 */
	public void FinalUploadMessage(String id) { 
		int delay = 60*1000; //milliseconds
		
		final String sid = id;
		final JFrame frame = this;

		ActionListener taskPerformer = new ActionListener() {
			  public void actionPerformed(ActionEvent evt) {
			    String msg  =  "If a web browser did NOT open, or you had any troubles\n" +
			    "completing your order, please email as at support@acme.example\n" +
			    "or call us at 1-800-555-0100 to complete your order.\n\n"		+
			    "Your order reference number is: " +
			    sid +"\n\n";
			    
			    JOptionPane.showMessageDialog(frame,msg,"Upload Completed",JOptionPane.INFORMATION_MESSAGE);
			  }
			};

			// Create a timer.
			Timer timer = new Timer(delay, taskPerformer);
			timer.setRepeats(false);
			
			timer.start();
	}

		
	/**
	 * The job metadata, tagged with the job ID, is sent before the checkout page opens; if sending
	 * fails, the browser is not opened. The method then blocks the calling thread for up to 15
	 * checks, one second apart, and reports an error only if none of them sees the cart open.
	 */
	private void LaunchTransaction(String JobID) {
		Map metadata = getMetaData();
		metadata.put("JobID",JobID);
		if (!(new CalendarHTTP()).sendJobMetadata(metadata)){
			JOptionPane.showMessageDialog(this,
					"Couldn't contact Acme servers to complete order.",
					"Network Error",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		String shopping_cart_url = StaticPrefs.getShoppingCartURL()+"?path="+JobID+"&fname="+Environment.fPDFNameShort+"&no_xml=true";
		Porting.getPorting().openURL(shopping_cart_url);

		// Poll for up to 15 seconds until the shopping cart reports it has opened.
		for(int i=0;i<15;++i) {
			try {
				Thread.sleep(1000);
			} catch (Throwable e) {
				Debug.debug(e);
			}
			if((new CalendarHTTP()).hasShoppingCartOpened(JobID))
				return;
		}
		JOptionPane.showMessageDialog(this,
				"Couldn't open browser to pay for order.",
				"Network Error",
				JOptionPane.ERROR_MESSAGE);

	}
	
	
	/**
	 * The dialog is shown with the combined size of the three files, and only a status of
	 * kUploading starts the first upload attempt.
	 */
	public void DoUpload() { 
		
		try {
			long loadSize =	Environment.fPDFName.length() +
							Environment.fJpegName.length() +
							Environment.fXMLName.length();
			
			UploadDialog dialog = new UploadDialog(this, Environment.fPDFName, loadSize);
			dialog.show();
			if(dialog.GetStatus() == kUploading)
				UploadFiles(1);
			
			dialog.dispose();
		} catch (Exception e) {
			Debug.debug(e);
			JOptionPane.showMessageDialog(this,e.getMessage());
		}
	}

	/**
	 * Status values reported by the upload dialog; only kUploading is compared here.
	 */
	private final static int
		kUploading		 = 1,
		kErrorUploading = 2,
		kUploadingCanceled = 3,
		kUploadingComplete = 4	;

	/**
	 * When true, run skips printing and file creation and goes straight to DoUpload.
	 * HandlePrinting sets it to false before it starts a print thread.
	 */
	boolean fSecondUpload = false;
	

	/**
	 * Values of fJpegStatus: the export thread writes one of the three end states, and the polling
	 * timer acts on them.
	 */
	private final static int
		kCreatingJpegs = 1	,
		kErrorCreatingJpegs = 2,
		kCreatingJpegsCanceled = 3,
		kCreatingJpegsComplete = 4;

	Timer fJpegTimer;
	int fJpegStatus;
	
	/**
	 * The export runs on a new thread while a repeating Swing timer checks fJpegStatus every 15
	 * seconds. When the timer sees an end state, it closes the progress monitor, clears the
	 * printing view, reports the result, refreshes the drawing pane and stops itself, so the
	 * message can appear up to 15 seconds after the export ends.
	 */
	public void CreateJPEGS(String jpgFileName) {
		
		fJpegStatus = kCreatingJpegs;
		
		final JFrame frame = this;
			
		final String fileName = jpgFileName;	
		ActionListener taskPerformer = new ActionListener() {
			  public void actionPerformed(ActionEvent evt) {
				  boolean finished = false;
				  String msg = "";
				  
					if(fJpegStatus == kErrorCreatingJpegs) {
						msg = "Error while exporting as Jpeg";
						finished = true;
					} else if(fJpegStatus == kCreatingJpegsCanceled) {
						msg = "Jpeg export canceled";
						finished = true;
					} else if(fJpegStatus == kCreatingJpegsComplete) {
						msg = "Jpeg files created.\n\nFolder: "+fileName;
						finished = true;
					}
					if(finished) {
						fPrintingView.KillProgressMonitor();
						ClearPrintingView();
						JOptionPane.showMessageDialog(frame,msg);
						getDrawingPane().DoUpdate();
						fJpegTimer.stop();
						fJpegTimer = null;
					}
			  }
			};

			// Create a timer.
		 fJpegTimer = new Timer(15 * 1000, taskPerformer);
		fJpegTimer.setRepeats(true);
		fJpegTimer.start();			 
		
		try {
			(new Thread(new Runnable() {
				public void run() {
					DoCreateJPEGS(fileName);
				}
			})).start();
		} catch (Exception e) {
			Debug.debug(e);
			fJpegStatus = kErrorCreatingJpegs;
		}
		
	}

		
	/**
	 * Renders each page at 1200/288, about 4.17 times, its page-format size, so a 612 by 792 point
	 * page gives an image of about 2550 by 3300 pixels. Pages are printed until the view returns
	 * NO_SUCH_PAGE. Because index is incremented before the file is named, the first page is
	 * written as foldername_1.jpg, at quality 80.
	 */
	public void DoCreateJPEGS(String jpgFileName) {

		final double newScale = 1200.0/ 288.0;

		try {
			File dir =	new DebugFile(jpgFileName);
			String fileName = dir.getName();
			// An existing folder with this name is reused.
			dir.mkdir();	
			int index = 0;
			
			PageFormat p = getPageFormat(false);
			Dimension pageSize = new Dimension((int) (p.getWidth()*newScale),(int) (p.getHeight()*newScale));
			boolean done = false;

			do {
				
				BufferedImage bi =
					(BufferedImage) createImage(pageSize.width,pageSize.height);
				Graphics2D big = bi.createGraphics();

				big.scale(newScale, newScale);

				done = fPrintingView.print(big,p,index++) == Printable.NO_SUCH_PAGE;
				
				if (!done) {
					File  theFile =
						new DebugFile(dir,fileName+"_"+index+".jpg");
					ImagingGlue.writeImageToJPEG(
							bi,
							theFile,
							80);
				}
			} while (!done);
			// The final status tells a cancel from a completion, and any exception above sets the
			// error status instead.
			fJpegStatus =  fPrintingView.PrintingCanceled() ? kCreatingJpegsCanceled : kCreatingJpegsComplete; 

		} catch (Exception e) {
			Debug.debug(e);
			fJpegStatus = kErrorCreatingJpegs;
		}
	}
	
	
	/**
	 * Deletes the preview files left by an earlier run, then builds the imposed PDF at the
	 * application's PDF path, stamped as a proof when the UI is shown.
	 */
	public boolean CreatePDF() {
		Environment.fTempPDFFile.delete();
		Environment.fTempTempPDFFile.delete();
		return CreatePDF(kDoImposition,fApplication.GetPDFFileName(),PDFHasPreview());
	}
	
	public boolean drawMarksInProof() { return false; }
	
	abstract public PageFormat getPageFormat(boolean doImposition);
	
	/**
	 * Each page is drawn into its own template, which is added before the next page starts. The
	 * pass that returns NO_SUCH_PAGE adds nothing, so no blank last page is made. Any exception is
	 * logged and false is returned; whatever was already written stays at pdfFileName.
	 */
	public boolean CreatePDF(boolean doImposition, File pdfFileName, boolean showPreview) {
	    
        FileOutputStream pdfOut = null;
        try {
    	int index = 0;	
   		PageFormat p = getPageFormat(doImposition);
        float w = (float) p.getWidth(), h = (float) p.getHeight();
        com.lowagie.text.Rectangle pageSize = new com.lowagie.text.Rectangle(w,h);
        Document document =
        	new Document(pageSize);

        if(debug)
    	    Debug.debug("CreatePDF fApplication.GetPDFFileName (): "+fApplication.GetPDFFileName ());
        	
        pdfFileName.delete();
        
        pdfOut = new FileOutputStream(pdfFileName);
        PdfWriter writer = PdfWriter.getInstance(document,pdfOut);

        document.open();
        
        CustomFontMapper mapper = new  CustomFontMapper(this);
        
        PdfContentByte cb = writer.getDirectContent();

        boolean done = false;


        do {
        	CustomPdfGraphics2D g2;
        	

            PdfTemplate tp = cb.createTemplate(w, h);
            tp.setWidth(w);
            tp.setHeight(h);
            g2 = CustomPdfGraphics2D.createGraphics(tp,w,h,mapper);
            
            done = fPrintingView.print(g2,p,index++) == Printable.NO_SUCH_PAGE;
            
            if(!done) {
                cb.addTemplate(tp, 0, 0);
                document.newPage();
            } 
			g2.dispose();

          } while (!done);
        
          document.close();
         
        	// With a preview, the clean file is moved to fTempPDFFile and the stamped copy takes
        	// pdfFileName, which are the two places UploadFiles reads from.
        	if(showPreview) {
    			File stamped =  StampPDF(pdfFileName,w,h,mapper);
    			pdfFileName.renameTo(Environment.fTempPDFFile);
    			stamped.renameTo(pdfFileName);
    		}
        	return true;
        } catch (Exception e) {
        	Debug.debug(e);
        	try {
        		if(pdfOut != null)
        			pdfOut.close();
        	} catch (IOException e1) {}
        	return false;
        }
	}
	
	/**
	 * Stamps every page of the finished PDF: getOverContent is asked for page 1, 2 and so on until
	 * it returns null past the last page. Each page gets the proof text at a size of w/5, for
	 * example 122 for a 612-point-wide page. The result is written to fTempTempPDFFile and
	 * returned, and the reader and stream are closed even on failure.
	 */
	private File StampPDF(File pdfFileName, float w, float h, CustomFontMapper mapper) throws Exception {
		
		PdfReader  reader = new PdfReader(pdfFileName.getAbsolutePath());
		FileOutputStream out = null;
		try {
		out = new FileOutputStream(Environment.fTempTempPDFFile);
		PdfStamper stamp = new PdfStamper(reader,out);
		
		int pageNumber = 1;
		PdfContentByte under = stamp.getOverContent(pageNumber);
		
		while(under != null) {
	        PdfTemplate tp = under.createTemplate(w, h);
	        tp.setWidth(w);
	        tp.setHeight(h);
	        CustomPdfGraphics2D g2 = CustomPdfGraphics2D.createGraphics(tp,w,h,mapper);
		
	        DrawProofTag(g2,new Font("Ariel",Font.PLAIN,(int) ( (w*2.0f)/10.0f)),w,h,drawMarksInProof());
	        under.addTemplate(tp,0,0);       
			g2.dispose();
			++pageNumber;
			under = stamp.getOverContent(pageNumber);
		}
		stamp.close();
		} finally {
			if(out != null)
				out.close();
			reader.close();
		}
		return Environment.fTempTempPDFFile;
	}
	
	
    public static void DrawProofTag(Graphics2D g2d, Font theFont) {
    	DrawProofTag(g2d,theFont,0,0,false);
    }

    public static void DrawProofTag(Graphics2D g2d, Font theFont, float width, float height, boolean drawCutMarks) {
		
    	
		// Draws the outline of the proof text, unfilled, in light gray at offset (72,144), rotated
		// 30 degrees. The saved transform is then restored so later drawing is not shifted. The
		// two-argument overload passes a zero size and no cut marks.
		AffineTransform saveAT = g2d.getTransform();
		FontRenderContext frc = g2d.getFontRenderContext();
		TextLayout tl = new  TextLayout("P r o o f", theFont, frc);
	    
		Shape theShape = tl.getOutline(null);
		g2d.setPaint(Color.lightGray);
		g2d.translate(72,72*2);
	    g2d.rotate(Math.PI/6);
	    g2d.draw(theShape);
	    g2d.setTransform(saveAT);
        
	    if(drawCutMarks) 
	    	DrawProofCutMarks(g2d,(int) width,(int) height);
	    
    }
	    

    public static void DrawProofCutMarks(Graphics2D g2d, int width, int height) {
    	
        Stroke stroke = g2d.getStroke();
        
		g2d.setColor(Color.lightGray);
		g2d.setStroke(new BasicStroke(1.0f));

		
		g2d.drawLine(5,0,5,height);
		g2d.drawLine(width-5,0,width-5,height);
		g2d.drawLine(0,5,width,5);
		g2d.drawLine(0,height-5,width,height-5);

		g2d.setStroke(stroke);

	    
    }

	    
	abstract public String getXML();
	
	
	/**
	 * A new Hashtable is built on each call, so callers such as LaunchTransaction can add keys to
	 * it. Hashtable rejects null values, and String.valueOf keeps the partner ID from being null.
	 */
	public Map getMetaData() {
		
		 Map metadata = new Hashtable();
		 metadata.put("AppID",new Integer(1));
		 metadata.put("AppVersion",new Integer(301));
		 metadata.put("Price",new Integer(0));
		 metadata.put("CouponID",String.valueOf(fApplication.GetPartnerID()));
		 return metadata;
	}
	
	/**
	 * Body of the print thread that HandlePrinting starts. For a remote job it writes a half-scale
	 * screen dump as JPEG, the XML, an UploadComplete.txt marker and the PDF; a server application
	 * also gets uploadcomplete.txt in its output folder once the PDF exists. Otherwise the job
	 * goes to the printer. Any error is logged and shown.
	 */
	public void run() {
		boolean pdfCreated = true;
		try {
		
			if(!fSecondUpload) {
				if(fPrintRemotely) {
					BufferedImage bi =
					fPrintingView.GetScreenDump(fPrintingView.PrefferedScreenDumpIndex(),true,0.5);

					fPrintingView.UpdateProgressMonitor(1);
		            File theFile = fApplication.GetJPEGFileName();
		            ImageIO.write(bi, "jpeg", theFile);
		            
		            String xml = getXML();
		            
		            BufferedWriter out = null;
		            try {
		                out = new BufferedWriter(new FileWriter(fApplication.GetXMLFileName()));
		                out.write(xml);
		                out.close();

		            } catch (IOException e) {
		                Debug.debug(e);
		                try {
		                    if (out != null)
		                        out.close();
		                } catch (IOException e1) {}
		            }
		            
		            out =
		                new BufferedWriter(
		                    new FileWriter(new DebugFile(Environment.fTempFolder, "UploadComplete.txt")));
		            // UploadFiles later sends this empty file last, under the same window title.
		            File f = new DebugFile(Environment.fTempFolder, GetWindowTitle());
		            f.createNewFile();
		            out.write("digiflag");
		            out.close();
		            
		        
		            pdfCreated = CreatePDF();
		            
		            if(pdfCreated && fApplication.IsServerApplication()) {
		        		File aFile = new DebugFile(fApplication.GetOutputFolder(),"uploadcomplete.txt");
		        		aFile.createNewFile();
		            }
				}
				else 
					fPrintJob.print();
				PDFHasPreview();

				fPrintingView.PostPrinting();
			}
		
			// The upload runs for a second upload, or for an uncanceled remote print whose PDF was
			// made when UI is shown. Afterwards, remote mode is reset and the printing view released.
			if(fSecondUpload || (fPrintRemotely && ShowUI() && !fPrintingView.PrintingCanceled() && pdfCreated))
				DoUpload();
			else if(!pdfCreated)
				JOptionPane.showMessageDialog(this,"Error while creating the PDF file");
			
			fPrintRemotely = false;
			
			ClearPrintingView();
		} catch (Throwable e) {
			Debug.debug(e);
			JOptionPane.showMessageDialog(this,e.getMessage());
		}
	}

	
	private void SetPrintingView(PrintingView thePrintingView) {
		 // Keeps the object that the view's SetPrintingView returns, which is not necessarily the
		 // view that was passed in.
		 fPrintingView = thePrintingView.SetPrintingView();		
	}
	
	
	
	private void ClearPrintingView() {		
		fPrintingView = null;
	}
	
	/**
	 * Set before printing or export and set to null when that work ends; run and the JPEG timer
	 * read it outside the calling flow.
	 */
	PrintingView fPrintingView= null;
	
	/**
	 * With UI, the page format comes from the template, the application decides between full and
	 * limited printing, and the print dialog can cancel. Without UI, the remote page format, one
	 * copy and remote mode are used. If PrePrinting agrees, run starts on a new thread and this
	 * method sleeps 15 seconds before refreshing the drawing pane; it returns that thread, or null
	 * if nothing started.
	 */
	public Thread HandlePrinting(boolean showUI, PrintingView printingView) {
			boolean doPrint = true, fullPrinting =true;
			
			SetPrintingView(printingView);
			
			Thread printThread = null;
			
			if (showUI) {
				fPrintJob.setPrintable(fPrintingView.getPrintabale(),fPrintingView.GetTemplate().GetPageFormat());
				fullPrinting = Application.CanPrint(this);
							
				doPrint = fPrintJob.printDialog();
			} else {
		        fPrintJob.setPrintable(fPrintingView.getPrintabale(),fPrintingView.GetTemplate().GetRemotePageFormat());
				fPrintRemotely = true;
				fPrintJob.setCopies(1);
			}
			
			try {
				if(doPrint && fPrintingView.PrePrinting(fullPrinting)) {
					fSecondUpload = false;
					printThread = new Thread(this);
					printThread.setPriority(Thread.NORM_PRIORITY);
					printThread.start();
					try {
						Thread.sleep(15*1000);
					} catch (Exception e) {
						Debug.debug(e);
					}
					getDrawingPane().DoUpdate();
				} 
			} catch (Throwable e) {
					Debug.debug(e);
	    			JOptionPane.showMessageDialog(this, e.getMessage());
			}
		return printThread;
	}
		
	
	
	public void finalize() throws Throwable {
		super.finalize();
	}
	
	
    abstract public String getProductName();
    
	abstract public boolean canPrint();
	
	/**
	 * The report is shown only when the template has findings, and the method proceeds only if the
	 * dialog's status is 1. With no findings it proceeds, and it tells the user so only for a
	 * manual check.
	 */
	public boolean DoPreflight(boolean isPrinting) {
		boolean result = true;
		Vector preflight = getDrawingPane().GetTemplate().DoPreflight();
		if(preflight.size() > 0) {
			PreflightReport dialog = new PreflightReport(this, preflight, isPrinting);
			dialog.show();
			result = dialog.GetStatus() == 1;
		} else if(!isPrinting) {
			JOptionPane.showMessageDialog(this,"Document Preflight Okay");
		}
		return result;
	}
	

	/**
	 * Server applications skip the preflight, the confirmation and the FTP connection check, but
	 * every path still needs canPrint. A fresh PrinterJob replaces the old one before a
	 * HandlePrinting call without UI, and null is returned when any step stops the job.
	 */
	public Thread SendToPrint() {
		Thread printThread = null;
		boolean doContinue = true;

		if (!fApplication.IsServerApplication())
			doContinue = DoPreflight(true);

		if (doContinue && !fApplication.IsServerApplication())
		{
			String message = 
				"You are about to send your "+getProductName()+"  to Acme\n" +
				"professional printing service.\n\n"+
				"The software will now process your order and\n"+
				"prepare it for upload.\n\n"+
				"After processing, you will be able to view it for\n"+
				"approval, and upload it to our printing servers.\n\n"+
				"Once the upload is complete, a web browser will launch\n"+
				"and let you complete the order online.\n\n"+
				"For support, please contact us at support@acme.example\n\n"+
				"Do you want to continue?\n";
			int response = JOptionPane.showConfirmDialog(this,message);
			doContinue = response == JOptionPane.OK_OPTION;
		}
		
		if (doContinue && 
				(fApplication.IsServerApplication() ||
					Utils.CheckConnection(Environment.fFtpHost, 21, Environment.fFtpUser, Environment.fFtpPassowrd, true, this)
				)
			&& canPrint()) { 
			fPrintJob = PrinterJob.getPrinterJob();
			printThread = HandlePrinting(false, getPrintHandlerPane());
		}
		return printThread;
	}
	
	public boolean BlockAllActions() {return false;};
	
	public void ShowUserGuide() {
		Porting.getPorting().OpenInDefaultApplication(Environment.fDocumentationFile);
	}
	
	public void ShowUserHelp() {
		Porting.getPorting().openURL("http://www.acme.example/faq.htm");
	}
	
	public void ShowVeriosn() {
		Porting.getPorting().openURL("http://www.acme.example/terms.htm");
	}
		
	public void BuyFullVersionNowActionPerformed() {
		Registration.DoRegistrationStuff(this);
	}
	
    public void WebUploadPackageActionPerformed() {
		HTTPBasedUpload(null);
	}
    
    public void FileExportasJPEG(PrintingView printingView){
    	// Requires Registration.IsRegistered(2, app type) and offers registration once before
    	// refusing. After a folder name is chosen and PrePrinting agrees, CreateJPEGS continues in
    	// the background; remote mode is switched off first.
    	if(!Registration.IsRegistered(2,getAppType())) {
    		Registration.DoRegistrationStuff(this,2,getAppType());
    		if(!Registration.IsRegistered(2,getAppType())) {
    			JOptionPane.showMessageDialog(this,
			    		"This feature requires the use of a registered version with\n" +
			    	    " a Commercial use license");
    			return;
    		}
    	}

    	File file = MyFormats.saveFile((Component) this,(MyFileFilter) null);
        if(file == null)
        	return;

        	
    	fPrintRemotely = false;
		SetPrintingView(printingView);

		fPrintingView.UpdateProgressMonitor(1);
		if(!fPrintingView.PrePrinting(true)) {
			ClearPrintingView();
			return;
		}
		
		CreateJPEGS(file.getAbsolutePath());		
    }
    
    /**
     * Uses the same registration check as the JPEG export, and adds .pdf when the extension is
     * missing, checked without regard to case. The PDF is written on the calling thread with no
     * imposition and no proof stamp, and the printing view is dropped right afterwards, whether or
     * not creation succeeded.
     */
    public void FileExportasPDF(PrintingView printingView){
    	
    	if(!Registration.IsRegistered(2,getAppType())) {
    		Registration.DoRegistrationStuff(this,2,getAppType());
    		if(!Registration.IsRegistered(2,getAppType())) {
	    		JOptionPane.showMessageDialog(this,
	    									  "This feature requires the use of a registered version with\n" +
	    									  " a Commercial use license");
	    		return;
    		}
    	}
    	
    	MyFileFilter filter = new MyFileFilter("pdf","PDF File");
    	
    	File file = MyFormats.saveFile(this,filter);
        if(file == null)
        	return;
        if(!file.getName().toLowerCase().endsWith(".pdf")) {
			file = new DebugFile(file.getParentFile(),file.getName()+".pdf");
        }
    	
        	
		fPrintRemotely = false;
		SetPrintingView(printingView);
		
		fPrintingView.UpdateProgressMonitor(1);
		if(!fPrintingView.PrePrinting(true)) {
			ClearPrintingView();
			return;
		}
		
		boolean created = CreatePDF(!kDoImposition,file,false);
		fPrintingView.KillProgressMonitor();
		BaseFrame frame = this;
		fPrintingView = null;
		JOptionPane.showMessageDialog(this,created ? "PDF file created.\n\nFile: "+file : "Error while exporting as PDF");
		getDrawingPane().DoUpdate();
    }
    

	
    
    /**
     * Empty handlers and month hooks that do nothing in this class.
     */
    public void jMenuPersonalCalendarlookDaysHeaderActionPerformed(ActionEvent evt) {	
    }

    public void jMenuPersonalCalendarlookDateLocationActionPerformed(ActionEvent evt) {	
    }

    public void jMenuPersonalCalendarlookColorsFontsActionPerformed(ActionEvent evt) {	
    }
	
    public void jMenuPersonalCalendarlookDayContentsActionPerformed(ActionEvent evt) {	
    }

    public void jMenuPersonalCalendarlookDayFrameStyleActionPerformed(ActionEvent evt) {	
    }

	public void BuildMonthMenu() {}
	
	public void UpdateMonthChoice(int i) {}

	abstract public Cursor getDeafultCursor();
	
	abstract public int getCursorStateType();
	
	
	abstract public void AddImageListActionPerformed(List list, Point position);
	
	abstract public void SetDefaultCursor();
	
}

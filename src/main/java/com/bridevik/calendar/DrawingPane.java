/*
 * A Swing panel that paints one calendar page at a zoom factor, sends mouse input to the current
 * page and its commands, and drives repaints, scaling, crop marks and print progress.
 * initDrawingPane must run after construction: it stores the window, sizes and centers the pane,
 * and installs the mouse listeners and a drop target. fTheTemplate is set only through SetTemplate
 * and fTheYear is not assigned here, yet both must be non-null before sizing or painting. A press
 * records the drag origin, the first drag creates a motion command, later drags feed it, and
 * release runs and clears it. Painting scales page coordinates by fScale, fills white, lets the
 * page manager paint, then overlays grid, print borders and drag feedback.
 */
package com.bridevik.calendar;

import Calendar.GridDialog;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.commands.Command;
import com.bridevik.calendar.commands.DragAndAddCommand;
import com.bridevik.calendar.commands.PageManager;
import com.bridevik.calendar.misc.CalendarMgr;
import com.bridevik.calendar.misc.DragListner;
import com.bridevik.calendar.misc.Page;
import com.bridevik.calendar.misc.TranslationTable;
import com.bridevik.calendar.template.TemplateCommands;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.Utils;
import com.bridevik.utils.porting.Porting;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;
import java.util.EventListener;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

/**
 *	This object handles the painting of one calendar page.
 * <P>
 * It also handles the mouse events on the page and passes them on to the current page and its commands.
 */
public abstract class DrawingPane extends JPanel implements Printable, Cloneable {
	// Printer margins.
	public static final int kPrinterTopMargin = 36;
	public static final int kPrinterBottomMargin = 36;
	public static final int kPrinterRightMargin = 36;
	public static final int kPrinterLeftMargin = 36;
    /**
     * Crop mark geometry for DrawMark: each arm runs from kMarkDistance to kMarkSize away from the
     * corner, so with 4 and 7 it is a 3-unit line leaving a 4-unit gap at the corner.
     */
    public static final int kMarkDistance = 4;
    public static final int kMarkSize = 7;

	/**
	 * V1 to V7 are octal literals, which for single digits 1 to 7 equal their decimal values, so
	 * the sequence runs 1 through 10 without gaps.
	 */
	public static final int V1 = 01;
	public static final int V2 = 02;
	public static final int V3 = 03;
	public static final int V4 = 04;
	public static final int V5 = 05;
	public static final int V6 = 06;
	public static final int V7 = 07;
	public static final int V8 = 8;
	public static final int V9 = 9;
	public static final int V10 = 10;
	/**
	 * Equals V10, the highest of the version constants.
	 */
	public static final int CurentVersion= V10;

    protected BaseWindow fTheWindow;

	/**
	 * Screen pixels per page unit; at the initial 0.5 a 100-unit page edge draws as 50 pixels.
	 * Every Scale and ReverseScale helper and the screen paint read it.
	 */
	protected double fScale = .5;
	private JPopupMenu fTempPopUpMenu = null; // Kept so the pop up can be hidden later
	boolean fForceImages = false;
	
	/**
	 * The page manager that builds, changes and paints pages; only GetCurrentPage checks it for
	 * null.
	 */
	protected PageManager fTheYear;
	protected TemplateCommands fTheTemplate;

	private Graphics fPDFGraphics = null;

	protected boolean fPrintingCanceled = false;

	protected boolean fPrintingIsLocal = false;

	/**
	 * Checked by paintComponent; when false nothing is painted.
	 */
	protected boolean fCanDraw = true;
	protected boolean fShowPrintBorders = false;	// Do we show the print boarders to the user?
	protected boolean fDoFlipEffect = false;			// Do we show the flip effect?
	/**
	 * While true, the screen paint draws light gray lines along the left and top edges of the
	 * clip.
	 */
	private boolean fFlippingPages= false;

	// course feedback used durring drag commands
	private Point fPrevMouse;
	/**
	 * Command of the drag in progress: created on the first drag event, fed on later ones, run and
	 * cleared on release. Null means no drag is active.
	 */
	private Command fMouseMotionCommand= null;
	/**
	 * Feedback outline in page coordinates, drawn light gray by paintComponent; null draws
	 * nothing.
	 */
	private Rectangle fMouseFeedbackArea= null;

	/**
	 * Created lazily by StartProgressMonitor and set back to null by KillProgressMonitor.
	 */
	private ProgressMonitor fProgressMonitor= null;


	protected boolean fPrinting= false;

	/**
	 * kIgnore is compared with the window's cursor state type; any other value is passed as the
	 * drag type to DragAndAddCommand.
	 */
	public static final int kIgnore = 0;
	public static final int kTopLeft = 1;
	public static final int kTopRight = 2;
	public static final int kBottomLeft = 3;
	public static final int kBottomRight = 4;
	/**
	 * These share values with the corner and compass constants, so they must not be mixed in one
	 * switch.
	 */
	public static final int kTopOfPage = 1;
	public static final int kBottomOfPage = 2;
	public static final int kNorth = 1;
	public static final int kEast = 2;
	public static final int kSouth = 3;
	public static final int kWest = 4;

	//
	// Constructor Utils.
	//

	public DrawingPane() {
		setBackground(Color.white);
		setForeground(Color.white);
		setOpaque(true);
		setEnabled(true);
		setVisible(true);

	   this.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED ,new Color(230,230,230),new Color(0,0,0),new Color(153,153,153),new Color(0,0,0)));
	}

	/**
	 * Hides the pop-up and closes the monitor before the references are dropped. Afterwards
	 * fTheYear and fTheTemplate are null, so the pane must not be painted, sized or clicked again.
	 */
	public void CleanUp() {
		HidePop();
		KillProgressMonitor();
		fTheYear.CleanUp();
		fTheTemplate.CleanUp();
		fTheYear= null;
		fTheTemplate= null;
		fTempPopUpMenu= null;
		fTheWindow = null;
		fPrevMouse = null;
     	fMouseMotionCommand= null;
	}

	/**
	 *	Call this after this object has finished construction.
	 */
	public void initDrawingPane(BaseWindow theWindow) {
		// Set first because SetPrefereSize calls SetPosition, which asks the window for its
		// scroller size.
		fTheWindow = theWindow;
		SetPrefereSize();

	    // Each adapter forwards a single event type to the matching handler; the press handler
	    // supplies the origin that the drag handler uses.
	    addMouseListener(new MouseAdapter()
	    {
	        public void mouseClicked(MouseEvent e)
	        {
		    	thisMouseClicked(e);
	        }
	    });

		addMouseListener(new MouseAdapter()
		{
			public void mouseReleased(MouseEvent e)
			{
		    	thisMouseReleased(e);
			}
		});

	    addMouseMotionListener(new MouseMotionAdapter()
	    {
	        public void mouseDragged(MouseEvent e)
	        {
		    	thisMouseDragged(e);
	        }
	    });

	    addMouseMotionListener(new MouseMotionAdapter()
	    {
	        public void mouseMoved(MouseEvent e)
	        {
	            thisMouseMoved(e);
	        }
	    });

		addMouseListener(new MouseAdapter()
		{
			public void mousePressed (MouseEvent e)
			{
				thisMousePressed(e);
			}
		});

		// Registers this pane as a copy-only drop target; the listener receives the template and
		// window objects current at this moment, not this pane.
		new DropTarget(this, DnDConstants.ACTION_COPY, new DragListner(GetTemplate(),GetWindow()));
	}

	//
	// Selection Utils
	//

	public void MoveSelected(int theHoz,int theVert) {
	}

	/**
	 * Repaints both the old and new areas so the old outline is erased. Each is scaled to screen
	 * coordinates and grown by 2 pixels to cover the outline's edge pixels; at scale 0.5 the page
	 * rect (10,10,100,40) becomes (5,5,50,20) and then repaints (3,3,54,24).
	 */
	public void setMouseFeedback(Rectangle r ) {
		if(fMouseFeedbackArea != null) {
			Rectangle c = ScaleRect(fMouseFeedbackArea);
			c.grow(2,2);
			repaint(c);
		}
		if(r != null) {
			Rectangle c = ScaleRect(r);
			c.grow(2,2);
			repaint(c);
		}
		fMouseFeedbackArea= r;
	}

	//
	// Accessors and helper functions. (Needs reorg)
	//

	/**
	 * Sets the cursor on this pane and on the window.
	 */
	public void setCursor(Cursor theCursor) {
		super.setCursor(theCursor);
		GetWindow().setCursor(theCursor);
	}

	/**
	 * Resets both pane and window to the window's default cursor.
	 */
	public void setCursor() {
		setCursor(GetWindow().getDeafultCursor());
	}

	public Dimension GetPageSize() {
		return fTheTemplate.GetPageSize();
	}

	public PageManager GetYear() {
		return fTheYear;
	}

	public Page GetCurrentPage() {
		if (fTheYear == null) {
			return null;
		}

		return fTheYear.GetCurrentPage();
	}

	/**
	 * Centers the scaled page in the scroller on each axis, or pins it to 0 when it does not fit.
	 * A 800x1000 page at 0.5 is 400x500; in a 600x400 scroller x is (600-400)>>1 = 100 and y is 0
	 * because 500 exceeds 400.
	 */
	public Point GetPosition() {
		// The outter transform has the scale, need to use the page size not bounds
		Dimension d = GetPageSize();
		Point thePageSize = ScalePoint(new Point(d.width, d.height));
		Dimension visibaleSize= GetWindow().GetScrollerSize();

			// If the page is larger than the visible area use zero, if not then center.
		int x= thePageSize.x > visibaleSize.width ? 0 : (visibaleSize.width - thePageSize.x) >> 1;
		int y= thePageSize.y > visibaleSize.height ? 0 : (visibaleSize.height - thePageSize.y) >> 1;
		return new Point(x, y);
	}

    public void SetPosition() {
        setLocation(GetPosition());
    }

    public void SetPrefereSize() {
        SetPrefereSize(GetPageSize());
    }

	public void SetPrefereSize(Dimension theSize) {
        // setSize applies the size at once as well, and SetPosition then recenters from the new
        // values.
        setPreferredSize(theSize);
        setSize(theSize);
	   	SetPosition();
	}

	/**
	 * Returns the unscaled page size, not the size set on the component.
	 */
	public Dimension GetPrefereSize() {
	    return GetPageSize();
	}

	public BaseWindow GetWindow() {
		return fTheWindow;
	}

	public synchronized boolean IsPrinting() {
		return fPrinting;
	}

	public TemplateCommands GetTemplate() {
		return fTheTemplate;
	}

	public void SetTemplate(TemplateCommands theNewValue) {
		fTheTemplate = theNewValue;
	}

	public boolean HasSelection() {
        return fTheYear.HasSelection();
	}

	//
	// Top Level Mouse Events.
	//

	/**
	 * Records the press point used by the drag code.
	 */
	public void thisMousePressed(MouseEvent e) {
		// Kept in component coordinates as the origin handed to the drag command on the first drag
		// event.
		fPrevMouse= e.getPoint();
	}

	public void thisMouseClicked(MouseEvent e) {
		// Any exception, including a null current page, is logged and swallowed so the event
		// thread keeps running.
		try {
			GetCurrentPage().DoMouseClick(false,e);
			UpdateMenus();
		} catch (Exception ex) {
			Debug.debug(ex);
        }
	}

	public void thisMouseReleased(MouseEvent e) {
		try {
			// Make sure that there isn't a pop active
			HidePop();
			// A popup trigger goes to the page as a click, and any drag in progress is discarded
			// without being run.
			if (Porting.getPorting().isPopupEvent(e)) {		// popup menu
				GetCurrentPage().DoMouseClick(false, e);
				fMouseMotionCommand= null;
			} else if (fMouseMotionCommand != null) {
				// DoIt commits the drag; only the add-by-drag command also restores the window's
				// default cursor.
				fMouseMotionCommand.DoIt();
				if(fMouseMotionCommand instanceof DragAndAddCommand) {
					fTheWindow.SetDefaultCursor();
				}
				fMouseMotionCommand= null;
			}
		} catch (Exception ex) {
			Debug.debug(ex);
		}
	}

	/**
	 * Drag code.
	 */
	public void thisMouseDragged(MouseEvent e) {
		try {
			// With kIgnore the page first ensures a selection and then builds its own drag
			// command, which may come back null, so the next drag event tries again. Otherwise a
			// DragAndAddCommand is built from the current page's templates. The event that creates
			// a command is not passed to MouseFeedback.
			if (fMouseMotionCommand == null) {
				int theDragType = fTheWindow.getCursorStateType();
				if (theDragType == kIgnore) {
					GetCurrentPage().EnsureSelection(e);
					fMouseMotionCommand= GetCurrentPage().DoMouseDragged(fPrevMouse, e);
				} else {
					fMouseMotionCommand= new DragAndAddCommand(fTheWindow, this, GetTemplate().GetPageTemplates(GetCurrentPage().GetPageIndex()), theDragType, fPrevMouse);
				}
			} else {
				fMouseMotionCommand.MouseFeedback(e);
			}
		} catch (Exception ex) {
			Debug.debug(ex);
		}
	}

	/**
	 * Drag code.
	 */
	public void thisMouseMoved(MouseEvent event) {
		try {
			// In the kIgnore state the page handles hover; any other state only sets the window's
			// default cursor.
			if(fTheWindow.getCursorStateType() == kIgnore) {
				GetCurrentPage().DoMouseMoved(event);
			} else {	// Something else... just set cursor here.
				setCursor();
			}
		} catch(Exception ex) {
			Debug.debug(ex);
		}
	}

	//
	// Pop up fix code
	//

	public Point AdjustPointToScreen(Point p) {
		// Adds the pane's screen origin, so a pane at (200,150) maps (10,20) to (210,170);
		// getLocationOnScreen needs the pane to be showing.
		Point w= getLocationOnScreen();
		return new Point(w.x + p.x, w.y + p.y);
	}

	/**
	 * Shows the menu, then bounds it with Utils.BoundRect against the screen inset by 32 pixels
	 * per side, and moves it to the bounded location only when that differs from where it was
	 * placed.
	 */
	public void DispalyPopUpMenu(JPopupMenu theMenu, int sx, int sy) {
		if (theMenu != null) {
			fTempPopUpMenu= theMenu;			// Record for hiding.
			theMenu.show(this, sx ,sy);

			// Keep the pop up inside the screen
			Rectangle xM= new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
			xM.grow(-32, -32);
			Rectangle bp= new Rectangle(fTempPopUpMenu.getSize());
			Point sp= getLocationOnScreen();
			bp.setLocation(sp.x + sx,sp.y + sy);
			Rectangle bpR= Utils.BoundRect(xM, bp);
			if(!bpR.equals(bp)) {
				fTempPopUpMenu.setLocation(bpR.x,bpR.y);
		   }
		}
	}

	public boolean PrintingCanceled() {
		return fPrintingCanceled;
	}

	/**
	 *	Goes to the given page and returns the value given back by the page manager.
	 */
	public int GoToPage(int theUserValue) {
		// Rebuilds and repaints after the move, passing fDoFlipEffect as the flip flag, and
		// returns the page manager's result unchanged.
		int theGoToPage = fTheYear.GoToPage(theUserValue);
		DoUpdate(fDoFlipEffect);
		return theGoToPage;
	}

	public void HidePop() {
		// Only components whose class name is exactly JMenuItem match, so subclasses are skipped,
		// and only the first action listener of each is removed. The menu reference is then
		// dropped.
		if (fTempPopUpMenu != null) {
			// Detach the first action listener of each plain menu item
			String theClass= "javax.swing.JMenuItem";
			int theCount= fTempPopUpMenu.getComponentCount();
			for(int i= 0;i < theCount;i++) {
				Component c= fTempPopUpMenu.getComponent(i);
				if(c.getClass().getName().equalsIgnoreCase(theClass)) {
					// The ActionListener class is looked up once and cached in
					// actionListenerClass.
					EventListener[] t= c.getListeners(actionListenerClass != null ? actionListenerClass : (actionListenerClass = classForName("java.awt.event.ActionListener")));
					if(t != null && t.length > 0)	{
						((JMenuItem)c).removeActionListener((ActionListener)t[0]);
					}
				}
			}
			fTempPopUpMenu= null;
		}
	}

	/**
	 *	Scale a page point to the matching screen point. Uses fScale.
	 */
	public Point ScalePoint(Point thePoint) {
		// The int casts truncate toward zero, so a scale round trip can lose a unit: 7 at 0.5
		// gives 3, and reversing gives 6.
		return new Point((int) (thePoint.x * fScale), (int) (thePoint.y * fScale));
	}

	/**
	 *	Scale a page Dimension to the matching screen Dimension. Uses fScale.
	 */
	public Dimension ScaleDimension(Dimension theDimension) {
		return new Dimension((int) (theDimension.width * fScale), (int) (theDimension.height * fScale));
	}

	/**
	 *	Scale a screen Dimension to the matching page Dimension. Uses fScale.
	 */
	public Dimension ReverseScaleDimension(Dimension theDimension) {
		return new Dimension((int) (theDimension.width / fScale), (int) (theDimension.height / fScale));
	}

	/**
	 *	Returns the size of this pane without the scale.
	 */
	public Dimension GetRaelSize() {
		// The component bounds divided by fScale, giving the size in page units.
		return GetReversedScaledBounds().getSize();
	}

	// Dose the oppitiset as Scaled point
	public Point ReverseScalePoint(Point thePoint) {
		return new Point((int) (thePoint.x / fScale), (int) (thePoint.y / fScale));
	}

	//Dose the oppitiset as Scaled
	public Rectangle GetReversedScaledBounds() {
		return ReverseScaleRect(getBounds());
	}

	// Dose the oppitiset as Scaled
	public Rectangle ReverseScaleRect(Rectangle theRect) {
		return new Rectangle((int) (theRect.x/fScale), (int) (theRect.y/fScale),(int) (theRect.width/fScale),(int) (theRect.height/fScale));
	}

	public Rectangle ScaleRect(Rectangle theRect) {
		return new Rectangle((int) (theRect.x*fScale), (int) (theRect.y*fScale),(int) (theRect.width*fScale),(int) (theRect.height*fScale));
	}

	public Environment GetEnvironment() {
		return GetWindow().GetEnvironment();
	}

	/**
	 * Returns null in this class, as do GetUserInfo and GetTranslationTable; PagesInJob returns 0.
	 */
	public CalendarMgr GetCalendar() {
		return null;
	}

	public JFrame GetFrame() {
		return GetWindow().GetFrame();
	}

	public CommandHandler getCommandHandler() {
		return GetWindow().getCommandHandler();
	}

	public int PagesInJob() {
  		return 0;
	}

	public UserInfo GetUserInfo() {
		return null;
	}

	public double GetScale() {
		return fScale;
	}

	/**
	 * Reapplies the current scale, recomputing size, position, menus and the page.
	 */
	public void SetScale() {
		SetScale(fScale);
	}

	public boolean DoForceImages() {
		return fForceImages;
	}


	/**
	 *	Decendents may override this.
	 */
	public void UpdateDesktopSize() {
		GetWindow().UpdateDesktopSize();
	}

	/**
	 * Width and height are each multiplied by the new scale, so a 800x1000 page at 0.5 gives a
	 * preferred size of 400x500. The pane is then recentered, the desktop and menus updated, and
	 * the page rebuilt and repainted.
	 */
	public void SetScale(double theValue) {
		fScale= theValue;
		double theHEight = GetPageSize().width * fScale;
		double theWidth = GetPageSize().height * fScale;
		SetPrefereSize(new Dimension((int) theHEight, (int)theWidth));
		SetPosition();
		UpdateDesktopSize();
		UpdateMenus();
		DoUpdate();
		repaint();
	}

	public boolean CanDraw() {
		return fCanDraw;
	}

	public void paintComponent(Graphics g) {
		if (CanDraw()) {
			paintComponent(g,false);
		}
	}

	/**
	 *	Create the dash stroke.
	 */
	protected Stroke GetPrintBordersStroke() {
		//Create a new dash array.
		float[] theDash1 = {7.0f};

		//Create a new dashed stroke.
		return new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, theDash1, 5.0f);
	}

	/**
	 * Drawn only on screen, and only when fShowPrintBorders is set.
	 */
	protected abstract void DrawPrintBorders(Graphics g);

	/**
	 * Saves the incoming transform and restores it at the end so later painting on the same
	 * Graphics is unaffected. On screen page units are scaled by fScale; when printing the
	 * caller's transform is used as is.
	 */
	public void paintComponent(Graphics g, boolean isPrinitng) {
			AffineTransform save = null;
		save = ((Graphics2D) g).getTransform();

		if (isPrinitng && GetWindow().PrintRemotely()) {
			// Nothing extra is done for remote printing here.
		}

		if (false) {
			g.setClip(29, 29, 819 - 13, 1266 - 28);
		}

		if (!isPrinitng) {
			((Graphics2D) g).scale(fScale, fScale);
		}
			Rectangle theRect = new Rectangle(fTheTemplate.GetPageSize());
			// The white fill reaches 3 units beyond each page edge.
			theRect.grow(3, 3);

			g.setColor(Color.white);

			g.fillRect(theRect.x, theRect.y, theRect.width, theRect.height);

			fTheYear.paintComponent(g, isPrinitng);

			if ((!isPrinitng)) {
				// The grid appears on screen only, never in print.
				GridDialog.DrawGrid(g, fTheTemplate.GetPageSize());
			}

			if (!isPrinitng && fShowPrintBorders) {
				DrawPrintBorders(g);
			}

			if(!isPrinitng && fFlippingPages) {
				g.setColor(Color.lightGray);
				Rectangle r= g.getClipRect();

		 		g.drawLine(r.x,r.y + r.height,r.x,r.y);
		   		g.drawLine(r.x,r.y,r.x + r.width ,r.y);

			}

			// Unlike the grid and borders, the feedback outline is drawn in print as well as on
			// screen.
			if(fMouseFeedbackArea != null) {
		        g.setColor(Color.lightGray);
				g.drawRect(fMouseFeedbackArea.x,fMouseFeedbackArea.y,fMouseFeedbackArea.width,fMouseFeedbackArea.height);
			}

		// restore original transform
		((Graphics2D) g).setTransform(save);
	}

	//
	//	Print Dialog console utils
	//

	public void StartProgressMonitor(int theQuantity) {
		// Creates the monitor only once and only when the window shows UI, with range 1 to
		// theQuantity.
		if (fProgressMonitor == null && GetWindow().ShowUI()) {
			fProgressMonitor = new ProgressMonitor(null, "Printing In Progress", "Printing", 1, theQuantity);
			fProgressMonitor.setMillisToDecideToPopup(0);
		}
	}

	public void KillProgressMonitor() {

		// Pushes a final progress value before closing; the update does nothing when no monitor
		// exists.
		UpdateProgressMonitor(9999);
		if (fProgressMonitor != null) {
			fProgressMonitor.close();
		}
		fProgressMonitor = null;
	}

	/**
	 * Returns isCanceled()
	 */
	public boolean UpdateProgressMonitor(int theProgress) {
		// The update runs later on the Swing thread, so it works on local copies.
		boolean theCancelState = false;
		// The value and monitor are copied into finals for the queued Runnable, which shows "Page
		// #n" for positive values and "Initializing..." otherwise. The cancel flag is read at once
		// on the calling thread, before the queued update runs.
		if (fProgressMonitor != null) {
			final int iCopy = theProgress;
			final ProgressMonitor progressCopy = fProgressMonitor;
			SwingUtilities.invokeLater(
				new Runnable() {
					public void run() {
						progressCopy.setProgress(iCopy);
						progressCopy.setNote(iCopy > 0 ? (new StringBuffer("Page #").append(Utils.Num2String(iCopy)).toString()) : "Initializing...");
					}
				}
			);
			theCancelState = fProgressMonitor.isCanceled();
		}
		return theCancelState;
	}

	/**
	 * Object.clone makes a shallow copy, so the clone shares the window, page manager and template
	 * objects.
	 */
	protected Object doClone() throws Exception {
		return super.clone();
	}

/// Printing code
public void DrawMarks(Graphics g,Rectangle theRect,boolean bindTitle) {
       	// Clips to the rect grown by 36 units per side so the marks outside it stay visible; each
       	// corner gets two marks pointing away along its two outside edges. The bind title is
       	// centered over theRect.width measured from x 0, with its baseline 5 units above the
       	// origin.
       	Rectangle theNewRect = new Rectangle(theRect);
		theNewRect.grow(36,36);
       	g.setClip(theNewRect);

       	DrawMark(g,new Point(theRect.x,theRect.y), kNorth);
    	DrawMark(g,new Point(theRect.x,theRect.y), kWest);

        DrawMark(g,new Point(theRect.x,theRect.y+theRect.height), kWest);
        DrawMark(g,new Point(theRect.x,theRect.y+theRect.height), kSouth);

        DrawMark(g,new Point(theRect.x+theRect.width, theRect.y+theRect.height), kSouth);
        DrawMark(g,new Point(theRect.x+theRect.width, theRect.y+theRect.height), kEast);

        DrawMark(g,new Point(theRect.x+theRect.width, theRect.y), kEast);
        DrawMark(g,new Point(theRect.x+theRect.width, theRect.y), kNorth);

		if (bindTitle) {
			String theString = "-- Bind --  Bind --  Bind --  Bind --";
			g.setFont(new Font("Ariel",Font.PLAIN,4));
			FontMetrics fm = g.getFontMetrics();
			int w = fm.stringWidth(theString);
			int x = (theRect.width - w)/2;
			g.drawString(theString,x,-5);
		}
}

/**
 * Draws with a 0.2 stroke and restores the previous stroke. kNorth at corner (100,50) draws from y
 * 46 up to y 43; an unknown edge draws nothing but still sets the color to black.
 */
public void DrawMark(Graphics g,Point theCorner,int theEdge) {
    Stroke t= ((Graphics2D)g).getStroke();
    ((Graphics2D)g).setStroke(new BasicStroke(.2f));
    g.setColor(Color.black);
    switch(theEdge) {
    	case kNorth :
    		g.drawLine(theCorner.x,theCorner.y - kMarkDistance,theCorner.x,theCorner.y - kMarkSize);
        	break;
        case kEast :
        	g.drawLine(theCorner.x+kMarkSize, theCorner.y,theCorner.x+kMarkDistance,theCorner.y);
            break;
        case kSouth :
        	g.drawLine(theCorner.x,theCorner.y+kMarkDistance,theCorner.x,theCorner.y + kMarkSize);
            break;
        case kWest :
        	g.drawLine(theCorner.x-kMarkSize,theCorner.y,theCorner.x -kMarkDistance,theCorner.y);
            break;
    }
    ((Graphics2D)g).setStroke(t);
}

/**
 * Draws circles of diameter 4 and 8 centered on the point plus a cross 12 units long on each axis,
 * then restores the stroke.
 */
public void DrawPositionMark(Graphics g,Point theCorner) {
    Stroke t= ((Graphics2D)g).getStroke();
    ((Graphics2D)g).setStroke(new BasicStroke(.2f));
    g.setColor(Color.black);
    g.drawRoundRect(theCorner.x-2,theCorner.y-2,4,4,4,4);
    g.drawRoundRect(theCorner.x-4,theCorner.y-4,8,8,8,8);
    g.drawLine(theCorner.x,theCorner.y -6, theCorner.x,theCorner.y + 6);
    g.drawLine(theCorner.x -6, theCorner.y,theCorner.x + 6,theCorner.y);
    ((Graphics2D)g).setStroke(t);
}

    /**
     * Prints one page.
     */
    abstract void PrintPage(Graphics g,int pageIndex,boolean quality);

	/**
		After a change in page size you need to call to propage the values around.
	*/
	public void ThingsChanged() {
		// Adds 2 units to each dimension before scaling, so 800x1000 at 0.5 becomes a preferred
		// size of 401x501.
		int theWidth= (int)GetPageSize().getWidth() + 2;
		int theHeight= (int)GetPageSize().getHeight() + 2;
		Point p= ScalePoint(new Point(theWidth, theHeight));
		SetPrefereSize(new Dimension(p.x, p.y));
		repaint();
	}

	public void UpdateMenus() {
		try {
			GetWindow().UpdateMenus();
		} catch(Exception ex) {
			Debug.debug(ex);
		}
	}

	/**
	 * Defaults to a flip request and the pane's full bounds.
	 */
	public void DoUpdate() {
		DoUpdate(true,getBounds());
	}

	public void DoUpdate(boolean flip) {
		DoUpdate(flip,getBounds());
	}

	public void DoUpdate(Rectangle uR) {
		DoUpdate(true,uR);
	}

	public void DoUpdate(boolean flip, Rectangle uR) {
    	// BuildPage runs before the repaint so the paint sees the rebuilt page.
    	fTheYear.BuildPage();
    	DoVisualUpdate(flip, uR);
	}

	public void DoPartialUpdate(TemplateObject theTarget, int theStatus) {
		// A row index of -1 is the default when none is given.
		DoPartialUpdate(theTarget, theStatus, -1);
	}

	/**
	* try to render the on page updates faster than the whole page.
	*/
	public void DoPartialUpdate(TemplateObject theTarget, int theStatus, int rowIndex) {
		// The page manager applies the change and returns the area to repaint; no flip is
		// requested.
		Rectangle r = fTheYear.ChangePage(theTarget, theStatus, rowIndex);
		DoVisualUpdate(false, r);
	}

	public void DoVisualUpdate(boolean flip, Rectangle theRect) {
		// Hides the pop-up, refreshes menus and desktop size, then repaints only theRect.
		HidePop();
		UpdateMenus();
		UpdateDesktopSize();
		if(flip && fDoFlipEffect) {
			// The flip effect is switched off.
		}
		if(false) {
			fFlippingPages = true;
			Rectangle b = new Rectangle(getSize());
			int incY=GetPrefereSize().height/10;
			int incX=GetPrefereSize().width /10;
			Rectangle r = new Rectangle(b.width- incX,b.height- incY,incX,incY); // Start botton.
			while(b.y < r.y) {
				paintImmediately(r);
				r.setBounds(r.x-incX,r.y-incY, r.width+incX, r.height+incY);
			}

			fFlippingPages = false;
			repaint(getBounds());
		} else {
			repaint(theRect);
		}
	}

	public abstract File Save(File theFile);

	public abstract File Open(File theFileSpec);

	public TranslationTable GetTranslationTable() {
	   return null;
	}

	public abstract int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException;

	/**
	 * Filled lazily by HidePop through classForName.
	 */
	static Class actionListenerClass;

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so callers
	 * need no try block.
	 */
	static Class classForName(String theName) {
		try {
			return Class.forName(theName);
		} catch(ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}

/*
 * A Swing panel that stands for one placed element on a canvas, holding its unscaled rectangle in
 * fLocation plus frame, background, rotation and selection state. Mouse events pass through
 * DoMouseClick, MapCursor and DoMouseDragged, which map the pointer into the element's unrotated,
 * scaled frame, choose a move or resize cursor from the eight handles, and turn drags into
 * DragCommand or ResizeCommand objects. Arrow keys move the panel and its template object
 * together. Painting draws background, frame and handles; when the template object has class id 1,
 * SetUpDrawabale rotates and may clip the Graphics2D, and ResetDrawabale must undo that before the
 * handles are drawn.
 */
package com.bridevik.calendar.ui;

import Calendar.SettingDialog;

import com.bridevik.calendar.BaseWindow;
import com.bridevik.calendar.CommandHandler;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.commands.Command;
import com.bridevik.calendar.commands.DragCommand;
import com.bridevik.calendar.commands.FrameSettingsCommand;
import com.bridevik.calendar.commands.ResizeCommand;
import com.bridevik.calendar.misc.Page;
import com.bridevik.calendar.template.TemplateCommands;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.util.Utils;
import com.bridevik.utils.porting.Porting;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class Drawabale extends JPanel {
	/**
	 * Half the side of a selection handle: GetSelectionRect builds squares of kSelectRect << 1 = 8
	 * units, and Invalidate pads repaint areas by multiples of it.
	 */
	public static final int kSelectRect = 4;

	public final static int LEFT    = 1;
	public final static int CENTER  = 2;
	public final static int RIGHT   = 3;
	public final static int TOP     = 4;
	public final static int BOTTOM  = 5;
	public final static int ORIGINAL= 6;

	public final static int DONTSCALE = 0;
	public final static int SCALE = 1;
	public final static int SCALEDOWNONLY = 2;
	public final static boolean FRAME = true;
	public final static boolean NOFRAME = false;
	public final static boolean FILL = true;
	public final static boolean NOFILL = false;
	public final static double NOROTATE = 0.0;

	/**
	 * Handle ids; paintSelection loops 1 to 8, so these must stay the contiguous values 1..8, and
	 * GetSelectionRect returns null for any other value.
	 */
	public final static int TopLeft     = 1  ;
	public final static int TopRight    = 2  ;
	public final static int BottomLeft  = 3  ;
	public final static int BottomRight = 4  ;
	public final static int Top         = 5  ;
	public final static int Bottom      = 6  ;
	public final static int Right       = 7  ;
	public final static int Left        = 8  ;

	/**
	 * Logical, unscaled rectangle; the canvas's ScaleRect converts it to screen pixels. Move and
	 * Resize change this object in place, while GetLocation hands out copies.
	 */
	public java.awt.Rectangle fLocation;
	public java.awt.Color fFrameColor;
	/**
	 * Stroke width of the frame; the stroke is drawn inset by half this width so it stays inside
	 * fLocation.
	 */
	int fFrameWidth;
	public java.awt.Color fBgColor;
	public int fvJust;
	public int fhJust;
	public DrawingPane fTheCanvas;
	public boolean fFrame;
	public int fFrameCorner;
	public boolean fBackground;
	public TemplateObject fTheTemplateObject;
	/**
	 * Records the point of the last double click or popup click; CleanUp sets it to null.
	 */
	public java.awt.Point fLastClick = new java.awt.Point();
	public boolean fSelected = false;
	public boolean fSeletable =true;
	/**
	 * Rotation in radians; zero switches off every rotated branch in Invalidate, PointInRect and
	 * MapPoint.
	 */
	public double fRotation= 0;
	/**
	 * Graphics state saved by SetUpDrawabale and put back by ResetClip and ResetDrawabale.
	 */
	java.awt.geom.AffineTransform fSaveAT = null;
	java.awt.Shape fSaveClip = null;
	/**
	 * Set in the constructor; decides whether paintComponent applies rotation and rounded
	 * clipping.
	 */
	boolean fGraphivsDrawable =false;


	public Drawabale() {

	}


	public Drawabale(
		Rectangle location,
		int vJust,
		int hJust,
		DrawingPane theCanvas,
		boolean frame,
		Color frameColor,
		int frameWidth,
		int frameCorner,
		boolean bg,
		Color bgColor,
		TemplateObject theTemplateObject
		) {
		// Copies the caller's rectangle so later changes on either side stay apart; the component
		// bounds are set from the same values.
		fLocation = new Rectangle(location);
		fvJust = vJust;
		fhJust = hJust;
		fTheCanvas = theCanvas;
		fFrame = frame;
		fFrameColor = frameColor;
		fFrameWidth = frameWidth;
		fFrameCorner = frameCorner;
		fBackground = bg;
		fBgColor = bgColor;
		fTheTemplateObject = theTemplateObject;
		setBounds(location.x,location.y,location.width,location.height);
		// A null template object gives false here rather than an exception.
		fGraphivsDrawable = (theTemplateObject != null && theTemplateObject.GetClassID() == 1);
		}


	public boolean IsMonthInfo() {
		return false;
		}
	/**
	 * Drops every reference; any later call that reaches fTheCanvas, fLocation or fLastClick
	 * throws NullPointerException.
	 */
	public void CleanUp() {
		fLocation = null;
		fFrameColor = null;
		fBgColor = null;
		fTheCanvas = null;
		fTheTemplateObject = null;
		fLastClick = null;
		}


	public java.awt.Toolkit GetToolkit(){
		return java.awt.Toolkit.getDefaultToolkit();
		}
	public  boolean ChangeForcesRedraw(){
		return false;
		}
	public TemplateCommands GetTemplate() {
		return fTheCanvas.GetTemplate();
		}
	public javax.swing.JFrame GetFrame () {
		return fTheCanvas.GetFrame();
		}
	public BaseWindow GetWindow () {
		return fTheCanvas.GetWindow();
		}
	public CommandHandler getCommandHandler() {
		return fTheCanvas.getCommandHandler();
		}
	public Page GetCurrentPage() {
		return fTheCanvas.GetCurrentPage();
		}

	public int GetWantedSelectSize(){
		return kSelectRect;
		}

	public int GetDPI(){
		return -1;
		}

	/**
	 * Forces a visible 1-unit light gray frame, overwriting the stored colour and width.
	 */
	public void MakeFramesVisibale() {
		fFrame=true;
		fFrameColor =  Color.lightGray;
		fFrameWidth =1;
		}
	/**
	 * True only switches the frame on, keeping its own colour and width; false falls back to the
	 * light gray frame.
	 */
	public void MakeFramesVisibale(boolean useOriginalFrame) {
		if (useOriginalFrame) {
			fFrame = true;
			}
		else {
			MakeFramesVisibale();
			}
		}


	public void Invalidate() {
		Invalidate(fLocation,1);
		}
	public void Invalidate(int delay) {
		Invalidate(fLocation,delay);
		}
	public void Invalidate(Rectangle rect) {
		Invalidate(rect,1);
		}
	/**
	 * Builds a screen area large enough to clear handles and frame, then asks the canvas to
	 * repaint it within delay milliseconds. Unrotated example: rect (10,20,100,50), handle size 4,
	 * frame 2 gives x = 10-8-2 = 0, y = 10, width = 100+32+8 = 140, height = 90, before scaling.
	 * When rotated, the area is built around the element's center from the larger side plus a
	 * 100-unit margin, with its origin clamped at 0.
	 */
	public void Invalidate(Rectangle rect,int delay) {

                Rectangle r = null;
		int SelectRect = GetWantedSelectSize();
		if (fRotation != 0 ) {
			Point center = GetCenter();
			int size = Math.max(rect.width, rect.height);
			r = new Rectangle(center.x - size - 100,center.y - size - 100 ,center.x + size + 100,center.y + size + 100);
			r.x = Math.max(r.x, 0);
			r.y = Math.max(r.y, 0);
			}
		else {
			 r = new Rectangle(rect.x -(SelectRect << 1) -fFrameWidth,rect.y -(SelectRect << 1) -fFrameWidth,
				rect.width+(SelectRect << 3)  + (fFrameWidth<< 2),rect.height+(SelectRect << 3) + (fFrameWidth << 2));
			}
		r = fTheCanvas.ScaleRect(r);
		fTheCanvas.repaint(delay,r.x,r.y,r.width,r.height);
		}
	public TemplateObject GetTemplateObject() {
		return fTheTemplateObject;
		}

	/**
	 * Dereferences the template object, so a panel built without one throws here.
	 */
	public boolean CanSelect() {
		return (GetTemplateObject().IsCustomizable());
		}
	public boolean CanCopy() {
		return true;
		}
	public boolean IsSelected() {
		return fSelected;
		}
	/**
	 * Repaints only when the state actually changes and the element is selectable.
	 */
	public void Select(boolean doSelect) {
		if (CanSelect() && IsSelected() != doSelect) {
			fSelected = doSelect;
			Invalidate();
			}
		}

	/**
	 * Centers an 8-unit square on a corner or edge midpoint of fLocation. Example: fLocation
	 * (100,50,40,20) gives TopRight (136,46,8,8) and Right (136,56,8,8).
	 */
	public Rectangle GetSelectionRect(int selectionRect) {
		Rectangle result =null;
		int SelectRect = GetWantedSelectSize();
		int width = SelectRect << 1;
		int height = SelectRect << 1;
		switch (selectionRect) {
			case TopLeft:
				result = new Rectangle(fLocation.x -SelectRect,fLocation.y - SelectRect,width,height);
				break;
			case TopRight:
				result = new Rectangle(fLocation.x + fLocation.width -SelectRect,fLocation.y - SelectRect,width,height);
				break;
			case BottomLeft:
				result = new Rectangle(fLocation.x -SelectRect,fLocation.y + fLocation.height - SelectRect,width,height);
				break;
			case BottomRight:
				result = new Rectangle(fLocation.x + fLocation.width -SelectRect,fLocation.y + fLocation.height - SelectRect,width,height);
				break;
			case Top:
				result = new Rectangle(fLocation.x +( fLocation.width >>1) -SelectRect,fLocation.y - SelectRect,width,height);
				break;
			case Bottom:
				result = new Rectangle(fLocation.x + ( fLocation.width>> 1) -SelectRect,fLocation.y + fLocation.height - SelectRect,width,height);
				break;
			case Right:
				result = new Rectangle(fLocation.x + fLocation.width -SelectRect,fLocation.y + ( fLocation.height>> 1) - SelectRect,width,height);
				break;
			case Left:
				result = new Rectangle(fLocation.x -SelectRect,fLocation.y + ( fLocation.height>> 1) - SelectRect,width,height);
				break;

			}

		return result;
		}

	/**
	 * Drops any rounded-corner clip first, so handles that straddle the edge are drawn whole.
	 */
	public void paintSelectionInNeeded(java.awt.Graphics g) {
		if (IsSelected()) {
			ResetClip(g);
			paintSelection(g);
			}
		}
	public void paintSelection(java.awt.Graphics g) {
		for (int i = 1; i <= 8;i++) {
			PaintSelectionRect(g,GetSelectionRect(i));
			}
		}
	/**
	 * Below scale 1 the handles are filled so they stay visible when small; otherwise only
	 * outlined.
	 */
	public void PaintSelectionRect(java.awt.Graphics g,Rectangle selection) {
		g.setColor(Color.black);

		if(fTheCanvas.GetScale() < 1)
			g.fill3DRect(selection.x,selection.y,selection.width,selection.height,true);
		else
			g.draw3DRect(selection.x,selection.y,selection.width,selection.height,true);

		}
	/**
	 * With a frame the rectangle grows outward by fFrameWidth on each side; without one it is a
	 * copy of fLocation.
	 */
	public Rectangle GetFrameLocation() {
		if (fFrame) {
			return new Rectangle(fLocation.x-fFrameWidth, fLocation.y -fFrameWidth,
					fLocation.width+(fFrameWidth << 1), fLocation.height+(fFrameWidth << 1));
			}
		return GetLocation();
		}

	public java.awt.Rectangle GetLocation() {
		return new java.awt.Rectangle(fLocation);
		}

	public int GetDrawingAdjustment() {
		return 0;
		}
	public void MoveBy(int x,int y) {
		Move(fLocation.x + x,fLocation.y + y);
		}

	/**
	 * Updates fLocation and the component bounds, then repaints the union of old and new positions
	 * grown by twice the handle size, so the vacated area is cleared too.
	 */
	public void Move(int x,int y) {
		Rectangle newRect = new Rectangle(fLocation);
		newRect.setLocation(x,y);

		Point wh = fTheCanvas.ReverseScalePoint(new Point( fTheCanvas.getWidth(), fTheCanvas.getHeight()));
		Rectangle realRect = newRect;
		Rectangle r = new Rectangle(fLocation);
		fLocation.setBounds(realRect);
		setBounds(realRect);
		r = r.union(fLocation);
		r.grow(GetWantedSelectSize() << 1,GetWantedSelectSize() << 1);
		Invalidate(r.union(fLocation));
		}

	/**
	 * Same repaint rule as Move without the extra grow; fLocation takes newRect's values, not the
	 * object itself.
	 */
	public void Resize(java.awt.Rectangle newRect) {
		Point wh = fTheCanvas.ReverseScalePoint(new Point(fTheCanvas.getWidth(), fTheCanvas.getHeight()));
		Rectangle realRect = newRect;
		Rectangle r = new Rectangle(fLocation);
		fLocation.setBounds(realRect);
		setBounds(realRect);
		Invalidate(r.union(fLocation));
		}
	public void Resized() {

		}

	/**
	 * Returns r unchanged; subclasses can override it to constrain a resize.
	 */
	public Rectangle ContainResize(Rectangle r,int ancor) {
		return r;
		}

	/**
	 * Returns false after deselecting; otherwise returns HandleMouseClick's result, which is true
	 * on every path.
	 */
	public boolean DoMouseClick(boolean forceClick,MouseEvent e) throws Exception {
		boolean result ;
			if (!PointInRect(e.getPoint())  &&   ( (MapCursor(e) == 0) || !CanSelect()) ) {
			// only should be here if point is not in the rect, if it can select and point is not on the selection tag, otherwise do NOT deselect.
				Select(false);
				result = false;
				}
			else {
				result = HandleMouseClick(forceClick,e);
				}
		return result;
		}


	/**
	 * A click belongs here only when the element is selectable and the point is inside it or on a
	 * handle.
	 */
	public boolean isMouseClickDestionation(MouseEvent e) throws Exception {
		return (CanSelect()  && (PointInRect(e.getPoint())|| MapCursor(e) != 0));
		}

	/**
	 * When rotated, the point is turned back into the unrotated frame before testing, so handles
	 * follow the rotation; the rectangle is tested in scaled screen units.
	 */
	public boolean PointInRect(Rectangle r,Point p) {
		if (fRotation != 0 ) {
			Rectangle realRect = fTheCanvas.ScaleRect(r);
			return (realRect.contains( MapPoint(p)));
			}
		return fTheCanvas.ScaleRect(r).contains(p);
		}

	/**
	 * Always goes through MapPoint, which returns the point itself when unrotated.
	 */
	public final boolean PointInRect(Point p) {
		return fTheCanvas.ScaleRect(fLocation).contains(MapPoint(p));
		}
	/**
	 * Rotates the screen point by -fRotation about the center of the scaled rectangle. Example:
	 * rotation π/2, center (100,100), point (100,50) maps to (50,100).
	 */
	public final Point MapPoint(Point p) {
		if (fRotation != 0) {
			Point center = GetCenter(fTheCanvas.ScaleRect(fLocation));
			AffineTransform at = AffineTransform.getRotateInstance(-fRotation,new Integer(center.x).doubleValue(),new Integer(center.y).doubleValue());
			Point pt = new Point(0,0);
			at.transform(p,pt);
			return pt;
			}
		else {
			return p;
			}
		}
	public double GetRotation() {
		return fRotation;
		}
	public int GetRotationDegree() {
		return Utils.Radian2Degree(GetRotation());
		}
	/**
	 * Angles that Utils converts to a whole multiple of 360 degrees are stored as exact 0, for
	 * example 2π, so rotated code paths stay off.
	 */
	public void SetRotation(double rotation) {
		fRotation = Utils.Radian2Degree(rotation) % 360 == 0 ? 0 : rotation;
		}
	// Only the corner cursors follow the rotation; edge cursors are left as they are.
	private int RotateCursor(int cursor) {
		// Each band 45–135, 135–225 and 225–315 turns a corner cursor a further quarter turn, e.g.
		// NW at 90 degrees becomes NE. Angles at the exact band edges or outside 45..315 keep the
		// cursor, and edge cursors are never changed.
		int angale = GetRotationDegree();
		int result = cursor;
		switch (cursor) {
			case Cursor.SW_RESIZE_CURSOR:
				if (angale > 45 && angale < 135) {
					result =  Cursor.NW_RESIZE_CURSOR;
					}
				else if (angale > 135 && angale < 225) {
					result =  Cursor.NE_RESIZE_CURSOR;
					}
				else if (angale > 225 && angale < 315) {
					result =  Cursor.SE_RESIZE_CURSOR;
					}
				break;
			case Cursor.SE_RESIZE_CURSOR:
				if (angale > 45 && angale < 135) {
					result =  Cursor.SW_RESIZE_CURSOR;
					}
				else if (angale > 135 && angale < 225) {
					result =  Cursor.NW_RESIZE_CURSOR;
					}
				else if (angale > 225 && angale < 315) {
					result =  Cursor.NE_RESIZE_CURSOR;
					}
				break;
			case Cursor.NW_RESIZE_CURSOR:
				if (angale > 45 && angale < 135) {
					result =  Cursor.NE_RESIZE_CURSOR;
					}
				else if (angale > 135 && angale < 225) {
					result =   Cursor.SE_RESIZE_CURSOR;
					}
				else if (angale > 225 && angale < 315) {
					result =  Cursor.SW_RESIZE_CURSOR;
					}
				break;
			case Cursor.NE_RESIZE_CURSOR:
				if (angale > 45 && angale < 135) {
					result =  Cursor.SE_RESIZE_CURSOR;
					}
				else if (angale > 135 && angale < 225) {
					result =   Cursor.SW_RESIZE_CURSOR;
					}
				else if (angale > 225 && angale < 315) {
					result =   Cursor.NW_RESIZE_CURSOR;
					}
				break;
			default:
			}
		return result;
		}
	/**
	 * An unselected element offers only move or default. A selected one tests corners, then edges,
	 * then the body, and the first hit wins, so on tiny elements overlapping handles resolve to
	 * corners. DoMouseDragged later reads the canvas cursor, so this mapping decides the drag
	 * operation.
	 */
	public int MapCursor(MouseEvent e) throws Exception {
		int theCursor = Cursor.DEFAULT_CURSOR;
		if (!IsSelected()) {
			if (PointInRect(e.getPoint())) {
				theCursor = Cursor.MOVE_CURSOR;
				}
			}
		else {
			if (PointInRect(GetSelectionRect(Drawabale.TopLeft), e.getPoint())) {
				theCursor = Cursor.NW_RESIZE_CURSOR;
				}
			else if (PointInRect(GetSelectionRect(Drawabale.TopRight), e.getPoint())) {
				theCursor = Cursor.NE_RESIZE_CURSOR;
				}
			else if (PointInRect(GetSelectionRect(Drawabale.BottomLeft), e.getPoint())) {
				theCursor = Cursor.SW_RESIZE_CURSOR;
				}
			else if (PointInRect(GetSelectionRect(Drawabale.BottomRight), e.getPoint())) {
				theCursor = Cursor.SE_RESIZE_CURSOR;
				}
			else if (PointInRect(GetSelectionRect(Drawabale.Top), e.getPoint())) {
				theCursor = Cursor.N_RESIZE_CURSOR;
				}
			else if (PointInRect(GetSelectionRect(Drawabale.Bottom), e.getPoint())) {
				theCursor = Cursor.S_RESIZE_CURSOR;
				}
			else if (PointInRect(GetSelectionRect(Drawabale.Right), e.getPoint())) {
				theCursor = Cursor.E_RESIZE_CURSOR;
				}
			else if (PointInRect(GetSelectionRect(Drawabale.Left), e.getPoint())) {
				theCursor = Cursor.W_RESIZE_CURSOR;
				}
			else if (PointInRect(fLocation, e.getPoint())) {
				theCursor = Cursor.MOVE_CURSOR;
				}
			}
			theCursor = RotateCursor(theCursor);
		return theCursor;
		}

	/**
	 * Clears the tooltip and sets the canvas cursor only for a non-default result; true means the
	 * pointer is over this element or a handle.
	 */
	public boolean DoMouseMoved(MouseEvent e) throws Exception {
		fTheCanvas.setToolTipText("");
		int theCursor = MapCursor(e);
		boolean result = false;
		if (theCursor != Cursor.DEFAULT_CURSOR) {
        		fTheCanvas.setCursor(new java.awt.Cursor(theCursor));
			result = true;
			}
		return result;
		}

	/**
	 * Relies on the cursor DoMouseMoved last set on the canvas. A move cursor yields a DragCommand
	 * starting at prevMouse; any other cursor becomes a handle id for a ResizeCommand, and a
	 * cursor outside the list leaves opType 0, which matches no handle. The command is returned,
	 * not run, and an unselected element returns null.
	 */
	public Command DoMouseDragged(Point prevMouse,MouseEvent e) throws Exception {
		if (IsSelected()) {
			int CursorType = fTheCanvas.getCursor().getType();
			if (CursorType == Cursor.MOVE_CURSOR) {
				DragCommand  theDragCommand = new DragCommand(GetWindow(), fTheCanvas,this,fTheTemplateObject,prevMouse);
				return theDragCommand;
				}
			int opType = 0;
			switch (CursorType) {
				case Cursor.NW_RESIZE_CURSOR:
					opType = Drawabale.TopLeft;
					break;
				case Cursor.SW_RESIZE_CURSOR:
					opType = Drawabale.BottomLeft;
					break;
				case Cursor.NE_RESIZE_CURSOR:
					opType = Drawabale.TopRight;
					break;
				case Cursor.SE_RESIZE_CURSOR:
					opType = Drawabale.BottomRight;
					break;
				case Cursor.N_RESIZE_CURSOR:
					opType = Drawabale.Top;
					break;
				case Cursor.S_RESIZE_CURSOR:
					opType = Drawabale.Bottom;
					break;
				case Cursor.W_RESIZE_CURSOR:
					opType = Drawabale.Left;
					break;
				case Cursor.E_RESIZE_CURSOR:
					opType = Drawabale.Right;
					break;
				}
			ResizeCommand  theResizeCommand = new ResizeCommand(GetWindow(), fTheCanvas,this,fTheTemplateObject,opType);
			return theResizeCommand;
			}
		return null;
		}

	/**
	 * A double click records the point, deselects and opens frame settings. A popup event with a
	 * menu lets the page add its items, selects the element and shows the menu at the click. When
	 * BuildPopUp returns null, control falls through to return true without changing selection.
	 */
	public boolean HandleMouseClick(boolean forceClick,MouseEvent e) {
		if (e.getClickCount() == 2) {
			fLastClick.setLocation(e.getPoint().x,e.getPoint().y);
			Select(false);
			DoDoubleClick();
			}
		else if (Porting.getPorting().isPopupEvent(e)) {
			JPopupMenu thePop = BuildPopUp();
			if (thePop != null) {
				GetCurrentPage().BuildPopUp(thePop,this);
				Select(true);
				fLastClick.setLocation(e.getPoint().x,e.getPoint().y);
				fTheCanvas.DispalyPopUpMenu(thePop,e.getPoint().x,e.getPoint().y);
				return true;
				}
			}
		else {
			// Plain click toggles: selected with forceClick false deselects, while forceClick true
			// keeps it selected.
			Select(!IsSelected() || forceClick);
			}
		return true;
		}

	public void DoDoubleClick() {
		FrameSettingsActionPerformed(null);
		}

	public boolean DoesHandleKey(int keyCode) {
		return true;
		}

	/**
	 * Arrow and keypad arrow keys move a selected element by one unit; any other key, or an
	 * unselected element, returns false.
	 */
	public boolean DoKeyPressed(int keyCode) {
		boolean result = false;
		if (IsSelected()) {
			if (DoesHandleKey(keyCode)) {
				Point delta = null;
				switch (keyCode)
			{
				case java.awt.event.KeyEvent.VK_LEFT:
					delta = new Point(-1,0);
					break;
				case java.awt.event.KeyEvent.VK_RIGHT:
					delta = new Point(1,0);
					break;
				case java.awt.event.KeyEvent.VK_UP:
					delta = new Point(0,-1);
					break;
				case java.awt.event.KeyEvent.VK_DOWN:
					delta = new Point(0,1);
					break;
				case java.awt.event.KeyEvent.VK_KP_LEFT:
					delta = new Point(-1,0);
					break;
				case java.awt.event.KeyEvent.VK_KP_RIGHT:
					delta = new Point(1,0);
					break;
				case java.awt.event.KeyEvent.VK_KP_UP:
					delta = new Point(0,-1);
					break;
				case java.awt.event.KeyEvent.VK_KP_DOWN:
					delta = new Point(0,1);
					break;
					}
				// Moves both the panel and its template object so the view and the model stay in
				// step.
				if (delta != null) {
					MoveBy(delta.x,delta.y);
					fTheTemplateObject.Move(delta.x,delta.y);
					result = true;
					}
				}
			}
		return result;
		}

	/**
	 * Returns null when there is no template object or it is not customizable; HandleMouseClick
	 * checks for that.
	 */
	public JPopupMenu BuildPopUp() {
		JPopupMenu  thePop  = null;
		if (fTheTemplateObject != null  && fTheTemplateObject.IsCustomizable() ) {
			thePop = new JPopupMenu();
			thePop.setFont( new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
			JMenuItem SettingsItem = new JMenuItem("Frame Settings...");
			SettingsItem.setFont( new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
			thePop.add(SettingsItem);
			SettingsItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					FrameSettingsActionPerformed(e);
					} } );

			}

		return thePop;
		}
	/**
	 * A status of 1 is treated as acceptance; the command receives both the old and the new frame,
	 * fill and location values before DoIt applies them.
	 */
	public void FrameSettingsActionPerformed(java.awt.event.ActionEvent e) {

		SettingDialog dialog = new SettingDialog(GetFrame(),this,fFrame, fFrameWidth, fFrameCorner, fFrameColor,fBackground, fBgColor,getBounds());
		dialog.show();
		// Example cap: a 40 by 30 location with a requested width of 20 gives min(20, 18, 13) =
		// 13.
		if (dialog.GetStatus() == 1) {
			// the new frame width is capped so that the frame still fits inside the location
			FrameSettingsCommand command = new FrameSettingsCommand(GetWindow(), fTheCanvas,fTheTemplateObject,fFrame,fFrameWidth,
									fFrameCorner,fFrameColor,fBackground,fBgColor,
									dialog.HasFrame(),Math.min(dialog.GetFrameWidth(),Math.min((fLocation.width-4)/2,(fLocation.height-4)/2)),
									dialog.GetCornerDegree(),
									dialog.GetFrameColor(),
									dialog.HasFill(),dialog.GetFillColor(),fLocation,dialog.GetNewLocation());
			command.DoIt();
			}
		}
	/**
	 * Integer halving: location (10,10,5,5) gives center (12,12).
	 */
	public Point GetCenter() {
		return GetCenter(GetLocation());

		}
	public Rectangle GetScreenLocation() {
		return fTheCanvas.ScaleRect(fLocation);
		}
	public Point GetCenter(Rectangle location) {
		return new Point(location.x + (location.width >> 1),location.y + ( location.height >> 1));
		}
	/**
	 * Saves the transform, rotates about the center of the unscaled location, and with rounded
	 * corners clips to the same inset rounded rectangle the frame uses. Each call must be followed
	 * by ResetDrawabale on the same Graphics.
	 */
	public void SetUpDrawabale(java.awt.Graphics g) {
		fSaveAT = ((java.awt.Graphics2D)g).getTransform();
		Point ceterPoint = GetCenter();
		((java.awt.Graphics2D)g).rotate(fRotation,ceterPoint.x, ceterPoint.y);
		if (fFrameCorner != 0) {
			fSaveClip = ((java.awt.Graphics2D)g).getClip();
			Rectangle newFrameRect = new Rectangle(fLocation.x,fLocation.y,fLocation.width,fLocation.height);
			newFrameRect.grow(-fFrameWidth/2, -fFrameWidth/2);
			RoundRectangle2D.Float rr= new RoundRectangle2D.Float(newFrameRect.x,newFrameRect.y,newFrameRect.width,newFrameRect.height,fFrameCorner,fFrameCorner);
			((java.awt.Graphics2D)g).clip(rr);
			}
		}
	/**
	 * Clears the saved clip after restoring it, so a second call changes nothing.
	 */
	public void ResetClip(java.awt.Graphics g) {
		if (fSaveClip != null) {
			((java.awt.Graphics2D)g).setClip(fSaveClip);
			}
		fSaveClip  =null;
		}

	public void ResetDrawabale(java.awt.Graphics g) {
		ResetClip(g);
 		((java.awt.Graphics2D)g).setTransform(fSaveAT);
		}

	public void paintComponent(java.awt.Graphics g) {
		paintComponent(g,false);
		}
	/**
	 * Order matters: rotate and clip, fill, stroke the frame, restore the Graphics, and only then
	 * draw handles, so handles are neither rotated nor clipped.
	 */
	public void paintComponent(java.awt.Graphics g,boolean isPrinting) {

		if (fGraphivsDrawable) {
			SetUpDrawabale(g);
			}
		if (fBackground) {
			g.setColor(fBgColor);
			 g.fillRect(fLocation.x,fLocation.y,fLocation.width,fLocation.height);
			}
		if (fFrame) {
			// Saves the stroke so the frame width does not leak into later drawing.
			java.awt.Stroke svStroke = ((java.awt.Graphics2D)g).getStroke();
			((java.awt.Graphics2D)g).setStroke( new java.awt.BasicStroke(fFrameWidth));
			g.setColor(fFrameColor);
			Rectangle newFrameRect = new Rectangle(fLocation.x,fLocation.y,fLocation.width,fLocation.height);
			// The stroke is centered on its path, so insetting by half the width keeps it inside
			// fLocation: width 4 on (0,0,100,50) draws on (2,2,96,46), covering 0..4 at the edge.
			// Odd widths round down, so 3 insets by 1.
			newFrameRect.grow(-fFrameWidth/2, -fFrameWidth/2);
			if (fFrameCorner == 0) {
			 	g.drawRect(newFrameRect.x,newFrameRect.y, newFrameRect.width,newFrameRect.height);
				}
			else {
				g.drawRoundRect(newFrameRect.x,newFrameRect.y, newFrameRect.width,newFrameRect.height,fFrameCorner,fFrameCorner);
				}
			((java.awt.Graphics2D)g).setStroke(svStroke);
			}
		if (fGraphivsDrawable) {
			 ResetDrawabale(g);
			}
		paintSelectionInNeeded(g);
		}

	/**
	 * Draws a green box with both diagonals and, if given, the message centered horizontally; the
	 * font is 36 points when the element is wider than 200 units, otherwise 12.
	 */
	public void paintX(java.awt.Graphics g,String message) {
		g.setColor(java.awt.Color.green);
		g.drawRect(fLocation.x,fLocation.y,fLocation.width, fLocation.height);
		g.drawLine(fLocation.x,fLocation.y,fLocation.x + fLocation.width, fLocation.y + fLocation.height);
		g.drawLine(fLocation.x,fLocation.y + fLocation.height,fLocation.x + fLocation.width, fLocation.y);
		if (message != null) {
	 		g.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, (fLocation.width > 200) ? 36 : 12 ));
			g.setColor(java.awt.Color.black);
			int swidth = g.getFontMetrics().stringWidth(message);
			int x = fLocation.x + ( fLocation.width >> 1) - (swidth >> 1);
			// The vertical middle is used as the text baseline, so the message sits just above
			// center.
			int y = fLocation.y + ( fLocation.height >> 1);
			g.drawString(message,x,y);
			}
		}

	}

/*
 * Holds the visual items of one page in back-to-front order and routes mouse input, popup menus
 * and painting through them. Mouse handlers and lookups walk fEllements from the end, so the
 * frontmost item answers first. Painting walks from the start, so later items draw over earlier
 * ones. Menu actions edit nothing themselves: each builds a command aimed at this page's template
 * vector and calls DoIt, and ChangePage applies template changes back to the visuals by removing,
 * inserting, rebuilding or reordering them. The point where the background popup opened is kept in
 * fLastMouse and reused as the drop point for added items.
 */
package com.bridevik.calendar.misc;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.commands.AddGraphicsCommand;
import com.bridevik.calendar.commands.AddImageCommand;
import com.bridevik.calendar.commands.AddMiniMonthCommand;
import com.bridevik.calendar.commands.AddTextCommand;
import com.bridevik.calendar.commands.BringCommand;
import com.bridevik.calendar.commands.Command;
import com.bridevik.calendar.commands.CutCopyDeleteCommand;
import com.bridevik.calendar.commands.DuplicateCommand;
import com.bridevik.calendar.commands.GlobalFontChangeCommand;
import com.bridevik.calendar.commands.PageManager;
import com.bridevik.calendar.commands.PasteCommand;
import com.bridevik.calendar.template.TemplateCommands;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateObjectVector;
import com.bridevik.calendar.ui.Drawabale;
import com.bridevik.calendar.ui.SyncImage;
import com.bridevik.calendar.util.ImageTypes;
import com.bridevik.utils.porting.Porting;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public class Page extends JComponent
{

	/**
	 * Popup kinds for BuildPopUp(JPopupMenu, int). The first two add the edit set with or without
	 * its selection-dependent items enabled, and kMoveSet adds the stacking set; any other value
	 * adds nothing.
	 */
	public static int kCutCopySet_HasSelection = 1;
	public static int kCutCopySet_NoSelection= 2;
	public static int kMoveSet = 3; 
	
	public static int kMaxSychLoading = 2; 
	
	/**
	 * Owner that supplies the template, canvas and calendar; every GetTemplate and GetCanvas call
	 * goes through it.
	 */
	PageManager fYear;

	/**
	 * Visual items in paint order, with index 0 at the back; starts with room for 20 and grows by
	 * 10.
	 */
	Vector fEllements = new Vector(20, 10);
	/**
	 * Drop point in unscaled page coordinates, set when the background popup opens and used by the
	 * add actions; it stays (100,100) until then.
	 */
	Point fLastMouse = new Point(100,100);
	int fLoadingImaged=0;
	/**
	 * Starts with no items; visuals are added later through ChangePage.
	 */
	public Page(PageManager aYear) 
	{
		super();
		fYear = aYear;
	}
	
	/**
	 * Releases each item, then empties and drops both the list and the drop point, so fEllements
	 * is null afterwards.
	 */
	public void CleanUp() {
		
		//Loop backwards and cleanup the images
		for(int i=fEllements.size()-1; i>=0; i--)
			((Drawabale)fEllements.elementAt(i)).CleanUp();
		
		fLastMouse=null;fEllements.removeAllElements();fEllements=null;
		
	}
	
	/**
	 * Both getters delegate to the owner on each call, so they reflect its current template and
	 * canvas.
	 */
	public TemplateCommands GetTemplate() {
		return fYear.GetTemplate();
	}
	
	public DrawingPane GetCanvas() {
		return fYear.GetCanvas();
	}
	
	/**
	 * Returns -1, the cover page's template index.
	 */
	public int GetPageIndex() {
		return -1;
	}
	
	
	//-----------------------------------
	//	POPUP
	//-----------------------------------
	
	public JPopupMenu BuildPopUp(JPopupMenu thePop, int type) {
		
		// Both edit kinds add the same five items and differ only in canCopy. Paste ignores
		// canCopy and is enabled whenever the window clipboard has content.
		if (type == kCutCopySet_HasSelection || type == kCutCopySet_NoSelection) {
			
			boolean canCopy = type==kCutCopySet_HasSelection?true:false;
			
			
			JMenuItem InserItem;
	
			
			//------- cut copy delete
			InserItem = new JMenuItem("Cut");
			InserItem.setEnabled(canCopy);
			InserItem.setFont(new Font("SansSerif", Font.PLAIN, 11));
			thePop.add(InserItem);
			InserItem.addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// Codes passed to DoCutCopyDelete by these items: 1 cut, 2 copy, 3
							// delete.
							DoCutCopyDelete(1);
						}
					}
							);
							
			InserItem = new JMenuItem("Copy");
			InserItem.setEnabled(canCopy);
			InserItem.setFont(new Font("SansSerif", Font.PLAIN, 11));
			thePop.add(InserItem);
			InserItem.addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							DoCutCopyDelete(2);
						}
					}
							);

			InserItem = new JMenuItem("Paste");
			InserItem.setEnabled(GetCanvas().GetWindow().GetClipboard().HasContent());
			InserItem.setFont(new Font("SansSerif", Font.PLAIN, 11));
			thePop.add(InserItem);
			InserItem.addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							DoPaste();
						}
					}
							);

			InserItem = new JMenuItem("Delete");
			InserItem.setEnabled(canCopy);
			InserItem.setFont(new Font("SansSerif", Font.PLAIN, 11));
			thePop.add(InserItem);
			InserItem.addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							DoCutCopyDelete(3);
						}
					}
							);
			
			
			InserItem = new JMenuItem("Duplicate");
			InserItem.setEnabled(canCopy);
			InserItem.setFont(new Font("SansSerif", Font.PLAIN, 11));
			thePop.add(InserItem);
			InserItem.addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							DoDuplicate();
						}
					}
							);
			
		}

		
		
		
		// Stacking items stay enabled even when the selection is already at the top or bottom;
		// codes 1 to 4 go to BringActionPerformed in menu order.
		if (type== kMoveSet) {

			JMenuItem InserItem;
	
			
			//-- -------- bring commands
			InserItem = new JMenuItem("Bring Forward");
			InserItem.setEnabled(true);
			InserItem.setFont(new Font("SansSerif", Font.PLAIN, 11));
			thePop.add(InserItem);
			InserItem.addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							BringActionPerformed(1);
						}
					}
							);

			
			InserItem = new JMenuItem("Bring To Front");
			InserItem.setEnabled(true);
			InserItem.setFont(new Font("SansSerif", Font.PLAIN, 11));
			thePop.add(InserItem);
			InserItem.addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							BringActionPerformed(2);
						}
					}
							);
			
			
			
			InserItem = new JMenuItem("Send Backward");
			InserItem.setEnabled(true);
			InserItem.setFont(new Font("SansSerif", Font.PLAIN, 11));
			thePop.add(InserItem);
			InserItem.addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							BringActionPerformed(3);
						}
					}
							);
			
		
			
			InserItem = new JMenuItem("Send To Back");
			InserItem.setEnabled(true);
			InserItem.setFont(new Font("SansSerif", Font.PLAIN, 11));
			thePop.add(InserItem);
			InserItem.addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							BringActionPerformed(4);
						}
					}
							);
				
		}

		return thePop;
			
	}
	
	
	/**
	 * Item popup: a separator, the edit set chosen by whether d can be copied, another separator,
	 * then the stacking set, all appended to the given menu.
	 */
	public JPopupMenu BuildPopUp(JPopupMenu thePop, Drawabale d) {
		
		JSeparator Separator;
		
		Separator = new JSeparator();
		Separator.setEnabled(false);
		thePop.add(Separator);
		
		BuildPopUp(thePop, 
						d.CanCopy()?
									kCutCopySet_HasSelection:
									kCutCopySet_NoSelection);
		
		Separator = new JSeparator();
		Separator.setEnabled(false);
		thePop.add(Separator);
		
		
		BuildPopUp(thePop, kMoveSet);
		
		
		return thePop;
		
	}
	
	/**
	 * Background popup for a click that no item handled. It adds the add actions, a month
	 * thumbnail submenu only when the template has a calendar, and then the no-selection edit set,
	 * so Paste is the only edit item that can be enabled.
	 */
	public JPopupMenu BuildPopUp()
	{
		
		//Build the pop up
		boolean isCalendar = GetTemplate().GetCalendar()!=null;
		
		JPopupMenu thePop = new JPopupMenu();
		thePop.setFont(new Font("SansSerif", Font.PLAIN, 11));
		JMenuItem InserItem;
		InserItem = new JMenuItem("Add Image...");
		thePop.add(InserItem);
		InserItem.setFont(new Font("SansSerif", Font.PLAIN, 11));
		InserItem.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						AddImageActionPerformed(e);
					}
				}
						);

		
		InserItem = new JMenuItem("Add Text");
		InserItem.setFont(new Font("SansSerif", Font.PLAIN, 11));
		thePop.add(InserItem);
		InserItem.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						AddTextActionPerformed(e);
					}
				}
						);
		
		
		InserItem = new JMenuItem("Add Graphic");
		InserItem.setFont(new Font("SansSerif", Font.PLAIN, 11));
		thePop.add(InserItem);
		InserItem.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						AddGraphicActionPerformed(e);
					}
				}
						);
		
		InserItem = new JMenuItem("Add Clip Art");
		InserItem.setFont(new Font("SansSerif", Font.PLAIN, 11));
		thePop.add(InserItem);
		InserItem.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						AddClipArtActionPerformed(e);
					}
				}
						);
		
		if (isCalendar) 
		{
			JMenu monthMenu = new JMenu("Add Month Thumbnail...");
			monthMenu.setFont(new Font("SansSerif", Font.PLAIN, 11));
			thePop.add(monthMenu);
			
				
				InserItem = new JMenuItem("Add Previous Month");
				InserItem.setFont(new Font("SansSerif", Font.PLAIN, 11));
				monthMenu.add(InserItem);
				InserItem.addActionListener(
						new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								AddMiniMonthActionPerformed(-1);
							}
						});

				InserItem = new JMenuItem("Add This Month");
				InserItem.setFont(new Font("SansSerif", Font.PLAIN, 11));
				monthMenu.add(InserItem);
				InserItem.addActionListener(
						new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								AddMiniMonthActionPerformed(0);
							}
						}
								);
				
				InserItem = new JMenuItem("Add Next Month");
				InserItem.setFont(new Font("SansSerif", Font.PLAIN, 11));
				monthMenu.add(InserItem);
				InserItem.addActionListener(
						new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								AddMiniMonthActionPerformed(1);
							}
						}
								);
			
		}
		
		JSeparator Separator = new JSeparator();
		Separator.setEnabled(false);
		thePop.add(Separator);	
	
		BuildPopUp(thePop,kCutCopySet_NoSelection);
		
		return thePop;
		
	}

	
	/**
	 * Adds each supported file with its own image command, cascading the drops by 36 screen pixels
	 * per list position before unscaling. For example, with mouse (100,50) the file at i=2 lands
	 * at (172,122) on screen. Unsupported files are skipped but still advance i, which leaves a
	 * gap in the cascade.
	 */
	public void AddImageListActionPerformed(List file_list, Point mouse)
	{
		AddImageCommand command = null;
		
		for (int i=0;i<file_list.size();i++) {
		   File theFile = (File)file_list.get(i);
		   if (ImageTypes.SuportedImageFile(theFile)) {
           Point theMouse = GetCanvas().ReverseScalePoint(new Point (mouse.x+i*36,mouse.y+i*36));
           command = new AddImageCommand(GetCanvas().GetWindow(),GetCanvas(), GetTemplate().GetPageTemplates(this.GetPageIndex()), theFile, theMouse);
           command.DoIt();
   		   }
		}
		
		//Commit the added images through the last command
		if (command!=null)
			command.Commit();
	}
	
	/**
	 * A null file, as when a chooser returns none, adds nothing. fLastMouse is already unscaled,
	 * so no ReverseScalePoint is needed here.
	 */
	private void AddImage(File theFile) 
	{
		if (theFile!=null) {
           AddImageCommand command = new AddImageCommand(GetCanvas().GetWindow(),GetCanvas(), GetTemplate().GetPageTemplates(this.GetPageIndex()), theFile, fLastMouse);
           command.DoIt();

		}
		
	}

	public void AddImageActionPerformed(ActionEvent e) 
	{
		AddImage(SyncImage.GetImageChooser(GetCanvas().GetFrame()));
	}
	
	/**
	 * Follows the same path as AddImageActionPerformed; only the chooser differs.
	 */
	public void AddClipArtActionPerformed(ActionEvent e) 
	{
		AddImage(SyncImage.GetClipArtChooser(GetCanvas().GetFrame()));
	}

	
	/**
	 * Text and graphic items are placed at fLastMouse, the point where the background popup was
	 * opened.
	 */
	public void AddTextActionPerformed(ActionEvent e) {
		 	
       AddTextCommand command = new AddTextCommand(GetCanvas().GetWindow(),GetCanvas(), GetTemplate().GetPageTemplates(this.GetPageIndex()), fLastMouse);
       command.DoIt();	
     
	}
	
	public void AddGraphicActionPerformed(ActionEvent e) {
		 	
       AddGraphicsCommand command = new AddGraphicsCommand(GetCanvas().GetWindow(),GetCanvas(), GetTemplate().GetPageTemplates(this.GetPageIndex()), fLastMouse);
       command.DoIt();	
     
	}
	
	/**
	 * Clamps the target page to 0..12 before asking the calendar for its month and year. With
	 * GetPageIndex returning -1 as in this class, offsets -1, 0 and 1 give -2, -1 and 0, and all
	 * three clamp to page 0. The command still targets this page's own template vector.
	 */
	public void AddMiniMonthActionPerformed(int monthIndex) 
	{
		int index = Math.max(0,Math.min(12, this.GetPageIndex()+monthIndex));
		int realIndex = fYear.GetCalendar().PageIndexToMonthIndex(index);
		int year = fYear.GetCalendar().IntCalendarYear(index);
       AddMiniMonthCommand command = new AddMiniMonthCommand(GetCanvas().GetWindow(),GetCanvas(), GetTemplate().GetPageTemplates(this.GetPageIndex()), 
       																				fLastMouse, realIndex, year);
       command.DoIt();
	}
	//-----------------------------------------------------------------
	//	Delegates
	//-----------------------------------------------------------------
	
	public boolean HasSelection() {
		// Stops at the first selected item found from the front; returns false when the list is
		// empty or has been released.
		boolean done=false;
		if (fEllements!=null)
		for(int i=fEllements.size()-1; i>=0 && done==false; i--) 
		{
			 done = ((Drawabale)fEllements.elementAt(i)).IsSelected();
		}
		
		return done;
		
	}
	
	/**
	 * The last element of the page template is the frontmost one, so the top check uses
	 * IsElementLast; returns false when nothing is selected.
	 */
	public boolean SelectionIsTop() {
		TemplateObject obj;
		if ((obj = GetSelectedTemplateObject()) != null)
			return GetTemplate().GetPageTemplates(this.GetPageIndex()).IsElementLast(obj);
		else return false;
	}
	
	/**
	 * Because the frontmost element is last, the bottom item is the template's first; returns
	 * false when nothing is selected.
	 */
	public boolean SelectionIsBottom() {
		TemplateObject obj;
		if ((obj = GetSelectedTemplateObject()) != null)
			return GetTemplate().GetPageTemplates(this.GetPageIndex()).IsElementFirst(obj);
		else return false;
	}
	

	
	/**
	 * Action codes: 1 removes the item, 2 builds and inserts a new visual at index (appending when
	 * index is negative), 3 and 6 remove and rebuild in place, and 4 moves the existing visual.
	 * Returns the old frame for 1 and 4, the new frame for 2, 3 and 6, and an empty rectangle for
	 * any other action. Every action except 2 needs target to already have a visual here.
	 */
	public Rectangle ChangePage(TemplateObject target, int action, int index) {
		
		Rectangle rect = new Rectangle();
		switch (action) {
									//action 3 rebuilds the item at its current position
			case 3:
			case 6:
				// Falls through on purpose. The index is the item's own place in fEllements (a
				// month page also holds the day grid), taken before removal, so reinserting puts
				// the item back in the same place.
				index = fEllements.indexOf(GetDrawabaleObject(target));
									//index <0 appends at the end
			case 1: 
			case 2: {
				
				if (action == 1 || action == 3 || action == 6) 
				{
					Drawabale d = GetDrawabaleObject(target);
					//get the old location
					rect = d.GetFrameLocation();
					
					//action 6 keeps the image data of the old item
					if (action != 6)
						d.CleanUp();
					
					fEllements.remove(d);
					
				}

				if (action == 2 || action == 3 || action == 6) 
				{
					if (index < 0) index = fEllements.size();
					// BuildVisual makes a fresh visual from the template object, so a visual
					// removed above is never put back.
					Drawabale d = target.BuildVisual(GetCanvas(), GetTemplate());
					fEllements.add(index, d);
					
					rect = d.GetFrameLocation();
				}
				
				break;	
			}
									//action 4 moves the item to index
			case 4: {
				
				Drawabale d = GetDrawabaleObject(target);
				
				//get the old location
				rect = d.GetFrameLocation();
				
				
				// The target index is clamped after removal, giving 0..size-1 of the original
				// list. For example, with 5 items, moving the one at 1 to index 10 gives
				// min(10,4)=4, the front.
				int oldLoc = fEllements.indexOf(d);
				fEllements.removeElementAt(oldLoc);
				
				int newLoc = Math.max(Math.min(index, fEllements.size()),0);
				fEllements.insertElementAt(d, newLoc);
				break;
				
			}
		}
		
		return rect;
	}
	
	/**
	 * Finds the frontmost visual whose template object equals t, or null when t is null or nothing
	 * matches. The assignment inside the condition ends the loop at the first match.
	 */
	public Drawabale GetDrawabaleObject(TemplateObject t) {
		
		boolean done=false;
		Drawabale result = null;
		
		for(int i=fEllements.size()-1; t!=null && i>=0 && done==false; i--) 
			if (done = t.equals(((Drawabale)fEllements.elementAt(i)).GetTemplateObject())) 
					result = ((Drawabale)fEllements.elementAt(i));	 
		
		return result;
		
		
	}
	
	/**
	 * Returns the frontmost selected visual, or null when none is selected.
	 */
	public Drawabale GetSelectedDrawabaleObject() {
		
		boolean done=false;
		Drawabale result = null;
		for(int i=fEllements.size()-1; i>=0 && done==false; i--) {
			if (done = ((Drawabale)fEllements.elementAt(i)).IsSelected()) {
				result = ((Drawabale)fEllements.elementAt(i));	 
			}
		}
			
		
		return result;
		
		
	}

	
	public TemplateObject GetSelectedTemplateObject() {
		Drawabale theDrawabale = GetSelectedDrawabaleObject();
		
		if (theDrawabale != null) 
			return theDrawabale.GetTemplateObject();
		else return null;
	}
	
	/**
	 * Stacking change for the current selection, with type as the menu code 1 to 4; the selected
	 * object is null when nothing is selected.
	 */
	public void BringActionPerformed(int type) 
	{
       BringCommand command = new BringCommand(GetCanvas().GetWindow(),GetCanvas(), GetTemplate().GetPageTemplates(this.GetPageIndex()),
       																				GetSelectedTemplateObject(), type);
       command.DoIt();
	}
	
	/**
	 * type is 1 for cut, 2 for copy or 3 for delete, applied to the selected template object.
	 */
	public void DoCutCopyDelete(int type){
	
       CutCopyDeleteCommand command = new CutCopyDeleteCommand(GetCanvas().GetWindow(),GetCanvas(), GetTemplate().GetPageTemplates(this.GetPageIndex()), GetSelectedTemplateObject(), type);
       command.DoIt();
       
  	}
	
	/**
	 * Paste takes no target object; the command works on this page's template vector.
	 */
	public void DoPaste(){
		
       PasteCommand command = new PasteCommand(GetCanvas().GetWindow(),GetCanvas(), GetTemplate().GetPageTemplates(this.GetPageIndex()));
       command.DoIt();
	}
	
	public void DoDuplicate(){
		
       DuplicateCommand command = new DuplicateCommand(GetCanvas().GetWindow(),GetCanvas(), GetTemplate().GetPageTemplates(this.GetPageIndex()), GetSelectedTemplateObject());
       command.DoIt();
	}

	/**
	 * Collects kind-3 elements from every page template when isGloablChange is set, otherwise from
	 * this page only. It then hands them, with the paired font, size, style and colour arrays, to
	 * a single command.
	 */
	public void DoGlobalFontChange(String[] fontPair, int[] sizePair, int[] stylePair, Color[] colorPair, boolean isGloablChange) 
	{

		TemplateCommands template = GetTemplate();
		Vector changeItems = new Vector(10,10);
		 
		// get a list of the text items to change
		if (isGloablChange) {
			Vector pages = template.GetAllPageTemplates();
			for (int i=0; i<pages.size(); i++)
				changeItems.addAll(((TemplateObjectVector)pages.elementAt(i)).GetEllemnts(3));
		} else 
			changeItems =  template.GetPageTemplates(this.GetPageIndex()).GetEllemnts(3);

		
		GlobalFontChangeCommand command = new GlobalFontChangeCommand(GetCanvas().GetWindow(),GetCanvas(), changeItems, fontPair, sizePair, stylePair, colorPair);
		command.DoIt();
		
	}

	
	public void EnsureSelection(MouseEvent e) throws Exception
	{
		//Select the item under the mouse unless the cursor
		//shows a resize handle
		
		
		int CursorType = GetCanvas().getCursor().getType(); 
		if (CursorType != Cursor.NW_RESIZE_CURSOR && CursorType != Cursor.NE_RESIZE_CURSOR &&
				   CursorType != Cursor.SW_RESIZE_CURSOR && CursorType != Cursor.SE_RESIZE_CURSOR &&
				   CursorType != Cursor.N_RESIZE_CURSOR && CursorType != Cursor.S_RESIZE_CURSOR &&
				   CursorType != Cursor.E_RESIZE_CURSOR && CursorType != Cursor.W_RESIZE_CURSOR)
				{
					DoMouseClick(true, e);	
				}
		
	}
	
	//-----------------------------------------------------------------
	//	Handle Responders
	//-----------------------------------------------------------------
	
	public void SelectItem(Drawabale item) 
	{
		// Selects only the visual equal to item and deselects all others; passing null deselects
		// every item.
		for(int i=0; i<fEllements.size(); i++) {
			
			Drawabale anItem = (Drawabale)fEllements.elementAt(i);
			anItem.Select(anItem.equals(item));
			
		}
	}
	
	/**
	 * Clears every selection first, then offers the click to items from the front until one
	 * handles it, so a click on empty space leaves nothing selected. An unhandled popup trigger
	 * records the unscaled point in fLastMouse before the background popup is shown at the screen
	 * point.
	 */
	public void DoMouseClick(boolean forceClick, MouseEvent e) throws Exception 
	{
		
		//Deselect all the current objects
		boolean done=false;
		int i=0;
		for(i=0; i<fEllements.size(); i++) 
			((Drawabale)fEllements.elementAt(i)).Select(false);
		

		//Now loop though them
		for(i=fEllements.size()-1; i>=0 && done==false; i--) {
			done = ((Drawabale)fEllements.elementAt(i)).DoMouseClick(forceClick, e);
		}
		
		//Show the pop up
		if (done==false && Porting.getPorting().isPopupEvent(e)) 
		{
			fLastMouse = fYear.GetCanvas().ReverseScalePoint(e.getPoint());
			fYear.GetCanvas().DispalyPopUpMenu(BuildPopUp(), e.getPoint().x, e.getPoint().y);
		}
		
	}
	
	/**
	 * The first item from the front that handles the move wins; if none does, the canvas cursor is
	 * reset.
	 */
	public void DoMouseMoved(MouseEvent e)throws Exception 
	{
		
		boolean done=false;
		
		if (fEllements!=null)
		for(int i=fEllements.size()-1; i>=0 && done==false; i--) {
			done = ((Drawabale)fEllements.elementAt(i)).DoMouseMoved(e);
		}
		
		if (done==false)
			fYear.GetCanvas().setCursor();
		
	}
	
	/**
	 * Returns the command from the frontmost item that handles the drag, or null when none does.
	 */
	public Command DoMouseDragged(Point prevMouse, MouseEvent e) throws Exception 
	{
		Command done=null;

		for(int i=fEllements.size()-1; i>=0 && done==null; i--) 
		{
			done = ((Drawabale)fEllements.elementAt(i)).DoMouseDragged(prevMouse, e);
	    }
		
		return done;
		
	}
	
	
	//-----------------------------------------------------------------
	//	Drawing
	//-----------------------------------------------------------------
	public void paintComponent(Graphics g, boolean isPrinting) 
	{
		Rectangle clip =  g.getClipBounds();
		
		try{
			if (fEllements!=null) {
				for(int i=0; i<fEllements.size(); i++) 
				{
					Drawabale d = ((Drawabale)fEllements.elementAt(i));
					
					if (d!=null && (isPrinting || clip==null || d.GetLocation().intersects(clip)))
						d.paintComponent(g, isPrinting);
				}
			}
		
		}
		catch (OutOfMemoryError e) {
			Debug.debug(e);
		}
		
	}
	
	
}

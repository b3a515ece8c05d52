/*
 * Records the card type and page index before and after the switch, so DoIt and UndoIt can each
 * apply one side. Each ends with a full canvas update and the base class step that registers the
 * command or releases it.
 */
package com.bridevik.calendar.commands;

import com.bridevik.calendar.BaseWindow;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.misc.CardsTemplate;
import com.bridevik.calendar.template.TemplateCommands;
import com.bridevik.calendar.util.Utils;

/**
 * Changes the card type of the template and moves to a page that exists for the new type.
 */
public class CardsChangedCommand extends Command  {

	TemplateCommands fTemplate =null;
	int fOldCardType;
	int fNewCardType;
	DrawingPane fTheCanvas;
	int fCurrentPageIndex;
	int fnewPageIndex;

	public CardsChangedCommand( BaseWindow theWindow, DrawingPane theCanvas,
								TemplateCommands template, int oldCardType, int newCardType)
	{
		super(theWindow);
		this.fTheCanvas = theCanvas;
		this.fTemplate = template;
		this.fOldCardType = oldCardType;
		this.fNewCardType = newCardType;
		fCurrentPageIndex = fTheCanvas.GetCurrentPage().GetPageIndex();
		// The new page is clamped to the new type's page limit. At page index 7 with a
		// getCardMaxPages limit of 4, the canvas goes to 4; at index 2 it stays at 2.
		fnewPageIndex = Math.min(fCurrentPageIndex,CardsTemplate.getCardMaxPages( fNewCardType ));
		fUndoString = "Undo Card Change";
	}

	/**
	 * Commit release any object associations, so this class can be garbage collected
	 *
	 */
	public void Commit ()
	{
		this.fTemplate = null;
		this.fTheCanvas = null;
		super.Commit();
	}

	public void DoIt ()
	{
		fTemplate.SetPageType( Utils.Num2String(fNewCardType) );
		fTheCanvas.GoToPage(fnewPageIndex);
		fTheWindow.BuildMonthMenu();
		fTheWindow.ThingsChanged();

		fTheCanvas.DoUpdate();
		super.DoIt();
	}

	public void UndoIt()
	{
		// Undo reuses DoIt's order (type, page, menus, redraw) but with the saved old type and
		// original page.
		fTemplate.SetPageType( Utils.Num2String(fOldCardType) );
		fTheCanvas.GoToPage(fCurrentPageIndex);
		fTheWindow.BuildMonthMenu();
		fTheWindow.ThingsChanged();
		fTheCanvas.DoUpdate();
		// This runs last because the base UndoIt calls Commit, which nulls the template and canvas
		// used above.
		super.UndoIt();
	}

}

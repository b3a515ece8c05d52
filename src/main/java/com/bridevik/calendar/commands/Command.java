package com.bridevik.calendar.commands;

import com.bridevik.calendar.BaseWindow;

import java.awt.event.MouseEvent;

/**
 * Command Base class and common stuff.
 * <p/>
 * Registers itself with the window when done, which makes undo easy to manage.
 *
 */
public abstract class Command {

    // Some types
    public static final int kObjectRemoved = 1;
    public static final int kObjectAdded = 2;

    public static final int kObjectChanged = 3;
    public static final int kObjectBring = 4;

    public static final int kUpdateDaysInfo = 5;
    public static final int kObjectRotated = 6;

    /**
     * Text shown for the undo action. It stays null for any subclass that never sets it.
     */
    String fUndoString;
    BaseWindow fTheWindow;
    boolean fSupportUndo = true;

    /**
     * Command constructor
     *
     * @param theWindow calendar window
     */
    public Command( BaseWindow theWindow )	{ this.fTheWindow = theWindow; }

    /**
     *
     * @return true if it supports Undo operation
     */
    public boolean CanUndo () { return fSupportUndo; }

    /**
     * @return Undo Operation String
     */
    public String GetUndoString () { return fUndoString; }

	/**
	 * So dragable objects may change and other command types dont care.
	 *
	 * @param theEvent the mouse event to give feedback for
	 */
	public void MouseFeedback( MouseEvent theEvent) {}

	/**
	 * Commit release any object associations, so this class can be garbage collected
	 *
	 */
	public void Commit ()
	{
		// Runs on every undo through UndoIt, as well as on any direct call.
		this.fTheWindow.UnRegisterCommand();
	}

	/**
	 * Subclasses apply their change first and call this last, so a command is registered only
	 * after its effect is in place.
	 */
	public void DoIt ()
	{
		fTheWindow.RegisterCommand(this);
		fTheWindow.UpdateMenus();
	}

	/**
	 * Commit is dispatched to the subclass, which releases its references before the base
	 * unregisters. Subclass undo work must therefore run before calling this, and the command
	 * cannot be replayed afterwards.
	 */
	public void UndoIt ()
	{
		Commit();
		fTheWindow.UpdateMenus();
	}

	public void RedoIt() {}
}

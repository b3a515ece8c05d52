/*
 * Declares what a document window supplies to the rest of the program: month menu and month
 * choice, scroller and viewport, desktop size, cursor state, its environment, the shared
 * clipboard, its frame and command handler, command registration and the ThingsChanged
 * notification.
 */
package com.bridevik.calendar;

import com.bridevik.calendar.commands.Command;
import com.bridevik.calendar.util.Environment;

import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JViewport;

public interface BaseWindow {

	public abstract void BuildMonthMenu();

	public abstract void UpdateMonthChoice(int monthIndex);

	public abstract boolean PrintRemotely();

	public abstract boolean ShowUI();

	public abstract Dimension GetScrollerSize();

	public abstract Environment GetEnvironment();

	public abstract void UpdateDesktopSize();

	public abstract void UpdateMenus();

	public abstract void setCursor(Cursor cursor);

	public abstract void SetDefaultCursor();

	public abstract Cursor getDeafultCursor();

	public abstract int getCursorStateType();

	public abstract InternalClipboard GetClipboard();

	public abstract JFrame GetFrame();

	public abstract CommandHandler getCommandHandler();

	public abstract void ThingsChanged();

	public abstract void UnRegisterCommand();

	public abstract void RegisterCommand(Command command);

	public abstract JViewport GetViewport();

}

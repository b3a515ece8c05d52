/*
 * Declares the menu callbacks for calendar look options (days header, date location, colors and
 * fonts, day contents, day frame style), plus a handler that takes a list and a point; CardsFrame
 * declares it.
 */
package com.bridevik.calendar;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.List;

public interface CommandHandler
{

	 void jMenuPersonalCalendarlookDaysHeaderActionPerformed(ActionEvent e);
	 void jMenuPersonalCalendarlookDateLocationActionPerformed(ActionEvent e);
	 void jMenuPersonalCalendarlookColorsFontsActionPerformed(ActionEvent e);
	 void jMenuPersonalCalendarlookDayContentsActionPerformed(ActionEvent e);
	 void jMenuPersonalCalendarlookDayFrameStyleActionPerformed(ActionEvent e);

	public void AddImageListActionPerformed(List flist,Point p);



}

/*
 * Page manager whose every page is an EmptyPage. Cloning means building a new manager bound to the
 * canvas it is given.
 */
package com.bridevik.calendar.commands;

import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.misc.EmptyPage;
import com.bridevik.calendar.misc.Page;

public class Cards extends PageManager implements Cloneable {

	public Cards(DrawingPane theCanvas) {
		super(theCanvas, 0, 3);
	}

	/**
	 * Copies none of this instance's state; the clone only shares the supplied canvas.
	 */
	public Object doClone(DrawingPane theCanvas) throws Exception {
		return new Cards(theCanvas);
	}
	
	/**
	 * Each page index gets a new EmptyPage tied to this manager.
	 */
	public Page BuildPage(int pageIndex) {
		return new EmptyPage(pageIndex, this);
	}
}

package com.bridevik.calendar.misc;

import com.bridevik.calendar.commands.PageManager;

/**
 * Represents a page that is completely empty, built from the template side
 * with the given index.
 */

public class EmptyPage extends Page
{   	
	int  fPageIndex;   // Page Index
        
        //
        //      C'tor
        //
        //   Parameters:
        //      mIndex    index of the page
        //      theYear   the page manager owning the page
        //
        public EmptyPage(int  mIndex, PageManager theYear)
        {
    		super(theYear);
    		fPageIndex = mIndex;
    		// fPageIndex is set before the template builds fEllements, with mIndex used as the
    		// template side index.
    		GetTemplate().CreateEmptyPage(fEllements, mIndex);
        }
        
        public int  GetPageIndex()
        {
    		return fPageIndex;
        }
};

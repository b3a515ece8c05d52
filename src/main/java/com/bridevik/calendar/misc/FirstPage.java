package com.bridevik.calendar.misc;

import com.bridevik.calendar.commands.PageManager;

/**
 * Represents the first page in a calendar.  The first page does not have 
 * a 'visual page index' that is displayed on the screen.  This class is
 * used to indicate  that we are creating a page that does not display any
 * page number.
 */

public class FirstPage extends Page
{
        //
        //      C'tor
        //
        //      Create the first page and add the elements it holds to the Content 
        //
        public FirstPage(PageManager aYear)
        {
                super(aYear);
                
                // The template fills fEllements with the objects of the first page.
                GetTemplate().CreateFirstPage(fEllements);
        }

        //
        //  GetPageIndex
        //              the first page has no page index, so -1 is returned
        //
        public int  GetPageIndex()
        {
                // -1 lies outside every valid page index, so index comparisons such as the
                // center-fold test never match this page.
                return -1;
        }
};

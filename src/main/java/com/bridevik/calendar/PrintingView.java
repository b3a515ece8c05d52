/*
 * Declares what a view must provide to be printed: its template and paper, hooks run before and
 * after printing and a cancel check, progress-monitor updates per page, page rendering through a
 * print method with the same signature as Printable's, screen-dump images of pages, and the
 * Printable handed to the print job.
 */
package com.bridevik.calendar;

import com.bridevik.calendar.template.TemplateCommands;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;

public interface PrintingView
    {
        public TemplateCommands GetTemplate();
        public Paper GetPrintingPaper();
        public PrintingView SetPrintingView();
        public boolean PrePrinting(boolean aShowPage);
        public boolean UpdateProgressMonitor(int aPage);
        public void KillProgressMonitor();
        public int print(Graphics pg, PageFormat pf, int page);
        public BufferedImage GetScreenDump(int aPageIndex,boolean zoom,double scale);
        public int PrefferedScreenDumpIndex();
        public boolean PostPrinting();
        public boolean PrintingCanceled();
        public Printable getPrintabale();
    }

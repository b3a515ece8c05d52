/*
 * Checks that text drawn through the PDF Graphics2D ends up as extractable text in the written
 * PDF. The test builds a one-page document in memory and paints a SyncText into a template through
 * CustomPdfGraphics2D. It then places the template on the page, closes the document and reads page
 * 1 back with the text extractor.
 */
package com.bridevik.calendar;

import static org.junit.Assert.assertTrue;

import com.bridevik.calendar.template.TemplateText;
import com.bridevik.calendar.ui.Drawabale;
import com.bridevik.calendar.ui.SyncText;
import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class CustomPdfGraphics2DTest
{
    /** A page drawn the way BaseFrame.CreatePDF draws one holds the text of a SyncText on it. */
    @Test
    public void pdfPageHoldsTheDrawnText() throws Exception
    {
        float w = 400, h = 300;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document document = new Document(new com.lowagie.text.Rectangle(w, h));
        PdfWriter writer = PdfWriter.getInstance(document, out);
        document.open();
        PdfContentByte cb = writer.getDirectContent();
        PdfTemplate tp = cb.createTemplate(w, h);
        // The graphics draws into the template, not the page, so nothing shows until addTemplate
        // places it at the origin.
        CustomPdfGraphics2D g2 = CustomPdfGraphics2D.createGraphics(tp, w, h, new CustomFontMapper(null));

        new SyncText("Happy Birthday", new Font("SansSerif", Font.BOLD, 24), Color.red, new Rectangle(20, 20, 300, 100),
                Drawabale.CENTER, Drawabale.CENTER, null, new TemplateText()).paintComponent(g2, true);

        cb.addTemplate(tp, 0, 0);
        document.newPage();
        g2.dispose();
        // Closing the document finishes the PDF in out; the reader needs the complete bytes.
        document.close();

        String text = new PdfTextExtractor(new PdfReader(out.toByteArray())).getTextFromPage(1);
        assertTrue(text, text.contains("Happy Birthday"));
    }
}

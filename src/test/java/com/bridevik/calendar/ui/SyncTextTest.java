package com.bridevik.calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bridevik.calendar.template.TemplateCommands;
import com.bridevik.calendar.template.TemplateText;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;

import org.junit.Test;

public class SyncTextTest
{
    /** A template whose FinilizeText leaves the text as it is, the only call BuildVisual makes. */
    static final TemplateCommands kTemplate = (TemplateCommands)Proxy.newProxyInstance(TemplateCommands.class.getClassLoader(),
            new Class[] { TemplateCommands.class }, (proxy, method, args) -> args[0]);

    static BufferedImage Paint(TemplateText text)
    {
        BufferedImage page = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = page.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 300, 200);
        text.BuildVisual(null, kTemplate).paintComponent(g, false);
        g.dispose();
        return page;
    }

    /** Counts the non-white pixels inside r, or outside it when inside is false. */
    static int Inked(BufferedImage page, Rectangle r, boolean inside)
    {
        int count = 0;
        for (int x = 0; x < page.getWidth(); x++)
            for (int y = 0; y < page.getHeight(); y++)
                if (r.contains(x, y) == inside && (page.getRGB(x, y) & 0xffffff) != 0xffffff)
                    count++;
        return count;
    }

    @Test
    public void drawsTheTextOfATemplateTextInsideItsBox()
    {
        Rectangle box = new Rectangle(20, 20, 200, 60);
        BufferedImage page = Paint(new TemplateText(box, "Hello", new Font("SansSerif", Font.PLAIN, 20), Color.black, Drawabale.TOP, Drawabale.LEFT));

        assertTrue(Inked(page, box, true) > 20);
        assertEquals(0, Inked(page, box, false));
    }

    @Test
    public void wrapsLongTextAtTheBoxWidthAndRightJustifiesIt()
    {
        Rectangle box = new Rectangle(150, 10, 70, 180);
        BufferedImage page = Paint(new TemplateText(box, "one two three four five six seven eight", new Font("SansSerif", Font.PLAIN, 16), Color.black,
                Drawabale.TOP, Drawabale.RIGHT));

        assertEquals(0, Inked(page, box, false));
        // at least four lines, so there is ink well below the first ones
        assertTrue(Inked(page, new Rectangle(150, 100, 70, 90), true) > 0);
        // every line ends at the right edge, short ones leave the left edge blank
        assertTrue(Inked(page, new Rectangle(150, 10, 10, 180), true) < Inked(page, new Rectangle(210, 10, 10, 180), true));
    }
}

package com.bridevik.calendar.ui;

import Calendar.TextDialog;

import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.commands.TextSettingsCommand;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateText;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Text drawn in a text box: a text object of the page, a day number, a day or month name, or the
 * event lines of a day. The text is wrapped at the box width, line breaks are kept, and the lines
 * are placed by the vertical (TOP, CENTER, BOTTOM) and horizontal (LEFT, CENTER, RIGHT)
 * justification.
 */
public final class SyncText extends Drawabale
{
    String fTheText = null;
    /**
     * The runs of text, each a StyledText with its own font and colour. A plain text is one run.
     */
    Vector fRuns = null;

    public SyncText(String text, Font font, Color color, Rectangle location, int vJust, int hJust, DrawingPane theCanvas, TemplateObject theTemplateObject)
    {
        this(text, font, color, location, vJust, hJust, theCanvas, false, 0, 0, Color.white, false, Color.white, 0.0, theTemplateObject);
    }

    public SyncText(String text, Font font, Color color, Rectangle location, int vJust, int hJust, DrawingPane theCanvas,
                    boolean frame, int frameWidth, int frameCorner, Color frameColor, boolean bg, Color bgColor, double rotation,
                    TemplateObject theTemplateObject)
    {
        super(location, vJust, hJust, theCanvas, frame, frameColor, frameWidth, frameCorner, bg, bgColor, theTemplateObject);
        fTheText = text;
        fRuns = new Vector(1);
        fRuns.addElement(new StyledText(text, font, color));
        SetRotation(rotation);
    }

    /**
     * The event lines of a day: one run per event, each starting on a new line, placed at the top
     * and centred.
     */
    public SyncText(Rectangle location, Vector styledText, DrawingPane theCanvas, TemplateObject theTemplateObject)
    {
        super(location, TOP, CENTER, theCanvas, false, Color.white, 0, 0, false, Color.white, theTemplateObject);
        fRuns = styledText;
    }

    public String GetText()
    {
        return fTheText;
    }

    public void CleanUp()
    {
        super.CleanUp();
        fTheText = null;
        fRuns = null;
    }

    public void DoDoubleClick()
    {
        if (fTheTemplateObject.IsCustomizable())
        {
            ChangeTextActionPerformed(null);
        }
    }

    public JPopupMenu BuildPopUp()
    {
        // Stays null when the template object is missing or not customizable, so no menu is
        // offered.
        JPopupMenu thePop = null;
        if (fTheTemplateObject != null && fTheTemplateObject.IsCustomizable())
        {
            thePop = new JPopupMenu();

            Font defFont = new Font("SansSerif", Font.PLAIN, 11);
            thePop.setFont(defFont);

            JMenuItem textItem = new JMenuItem("Change Text...");
            textItem.setFont(defFont);
            thePop.add(textItem);
            textItem.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    ChangeTextActionPerformed(e);
                }
            });

            JMenuItem SettingsItem = new JMenuItem("Frame Settings...");
            SettingsItem.setFont(defFont);
            thePop.add(SettingsItem);
            SettingsItem.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    FrameSettingsActionPerformed(e);
                }
            });
        }

        return thePop;
    }

    public void ChangeTextActionPerformed(ActionEvent e)
    {
        TemplateText theText = (TemplateText)fTheTemplateObject;
        TextDialog dialog = new TextDialog(GetFrame(), theText, GetTemplate());

        dialog.show();
        // status 1: dialog confirmed
        if (dialog.GetStatus() == 1)
        {
            TextSettingsCommand command = new TextSettingsCommand(GetWindow(), fTheCanvas, theText,
                                                                  theText.GetFont(), theText.GetColor(), theText.GetText(), theText.GetJust(),
                                                                  dialog.GetFont(), dialog.GetColor(), dialog.GetText(), dialog.GetJust());
            command.DoIt();
        }
        dialog.dispose();
    }

    /**
     * Breaks every run into the lines drawn: at its line breaks, and between words where a line
     * would get wider than width. A word wider than the box stays on a line of its own. Spaces are
     * kept, so a trailing space still moves right-justified text in from the edge.
     */
    Vector BreakLines(Graphics g, int width)
    {
        Vector lines = new Vector(5, 5);
        for (int i = 0; i < fRuns.size(); i++)
        {
            StyledText run = (StyledText)fRuns.elementAt(i);
            if (run.GetText() == null)
            {
                continue;
            }
            FontMetrics fm = g.getFontMetrics(run.GetFont());
            String[] paragraphs = run.GetText().replace("\r\n", "\n").replace('\r', '\n').split("\n", -1);
            for (int p = 0; p < paragraphs.length; p++)
            {
                String[] words = paragraphs[p].split(" ", -1);
                String line = words[0];
                for (int w = 1; w < words.length; w++)
                {
                    String candidate = line + " " + words[w];
                    if (line.length() > 0 && fm.stringWidth(candidate) > width)
                    {
                        lines.addElement(new StyledText(line, run.GetFont(), run.GetColor()));
                        line = words[w];
                    }
                    else
                    {
                        line = candidate;
                    }
                }
                lines.addElement(new StyledText(line, run.GetFont(), run.GetColor()));
            }
        }
        return lines;
    }

    public void paintComponent(Graphics g, boolean isPrinting)
    {
        if (fRuns == null)
        {
            return;
        }
        // SAVE old clipping/rotation, set new rotation if needed
        SetUpDrawabale(g);
        super.paintComponent(g, isPrinting);

        Rectangle box = GetLocation();
        if (fFrame)
        {
            box.grow(-fFrameWidth, -fFrameWidth);
        }
        Vector lines = BreakLines(g, box.width);

        int textHeight = 0;
        for (int i = 0; i < lines.size(); i++)
        {
            textHeight += g.getFontMetrics(((StyledText)lines.elementAt(i)).GetFont()).getHeight();
        }
        int y = box.y;
        if (fvJust == BOTTOM)
        {
            y = box.y + box.height - textHeight;
        }
        else if (fvJust == CENTER)
        {
            y = box.y + ((box.height - textHeight) >> 1);
        }

        for (int i = 0; i < lines.size(); i++)
        {
            StyledText line = (StyledText)lines.elementAt(i);
            FontMetrics fm = g.getFontMetrics(line.GetFont());
            int x = box.x;
            if (fhJust == RIGHT)
            {
                x = box.x + box.width - fm.stringWidth(line.GetText());
            }
            else if (fhJust == CENTER)
            {
                x = box.x + ((box.width - fm.stringWidth(line.GetText())) >> 1);
            }
            if (line.GetText().length() > 0)
            {
                g.setFont(line.GetFont());
                g.setColor(line.GetColor());
                g.drawString(line.GetText(), x, y + fm.getAscent());
            }
            y += fm.getHeight();
        }
        ResetDrawabale(g);
    }
}

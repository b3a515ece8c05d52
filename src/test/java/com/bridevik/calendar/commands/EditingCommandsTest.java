/*
 * Runs editing commands on calendars and cards made by TestProjects, either by calling the frame's
 * menu handlers straight from the test thread or by dispatching synthetic mouse events to the
 * DrawingPane. Each result is checked on the current page's template object vector, often again
 * after Edit > Undo. Mouse points are given in page coordinates and scaled to the pane, so the
 * tests hold whatever zoom the frame starts with. Snap-to-grid is a static setting, so it is
 * switched off after every test.
 */
package com.bridevik.calendar.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import Calendar.GridDialog;
import Calendar.SplashWindow;

import com.bridevik.calendar.CalFrame;
import com.bridevik.calendar.CardsFrame;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.TestProjects;
import com.bridevik.calendar.WindowFrame;
import com.bridevik.calendar.misc.Page;
import com.bridevik.calendar.template.TempMiniMonth;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateObjectVector;
import com.bridevik.calendar.template.TemplateText;
import com.bridevik.calendar.ui.Drawabale;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.JButton;

import org.junit.After;
import org.junit.Test;

/**
 * The editing jobs on a calendar page and a card side, run through the frame's menu handlers, the
 * page's popup actions and mouse events on the drawing pane, each checked on the page's template
 * objects after the command and after Edit > Undo.
 */
public class EditingCommandsTest
{
    /**
     * Relative to the working directory; leaf.gif and sun.gif are dropped from here.
     */
    static final File kClipArt = new File("ClipArt/Nature");

    @After
    public void gridOff()
    {
        // Snap-to-grid is static and would carry over to later tests' drags.
        GridDialog.SetSnapToGrid(false);
    }

    static TemplateObjectVector Objects(WindowFrame frame)
    {
        DrawingPane pane = frame.getDrawingPane();
        // Tests keep this vector and read it after later commands, so they rely on the commands
        // changing it in place.
        return pane.GetTemplate().GetPageTemplates(pane.GetCurrentPage().GetPageIndex());
    }

    static TemplateObject Last(WindowFrame frame)
    {
        // The last element is the newest object, drawn on top.
        return (TemplateObject)Objects(frame).lastElement();
    }

    /** Sends a mouse event at a page point, scaled to the pane as the user sees it. */
    static void Mouse(DrawingPane pane, int id, Point pagePoint, int button)
    {
        // ScalePoint turns a page point into pane pixels, so the event hits what is drawn at that
        // page point.
        Point p = pane.ScalePoint(pagePoint);
        // BUTTON1_DOWN_MASK is set only on button-1 drags, as a real drag reports; other events
        // carry no modifiers, a click count of 1 and no popup trigger.
        pane.dispatchEvent(new MouseEvent(pane, id, 0, button == MouseEvent.BUTTON1 && id == MouseEvent.MOUSE_DRAGGED ? InputEvent.BUTTON1_DOWN_MASK : 0,
                p.x, p.y, 1, false, button));
    }

    static void Drag(DrawingPane pane, Point from, Point to)
    {
        // A move, a press, a one-pixel drag, a drag to the target and a release there, in that
        // order.
        Mouse(pane, MouseEvent.MOUSE_MOVED, from, MouseEvent.NOBUTTON);
        Mouse(pane, MouseEvent.MOUSE_PRESSED, from, MouseEvent.BUTTON1);
        Mouse(pane, MouseEvent.MOUSE_DRAGGED, new Point(from.x + 1, from.y + 1), MouseEvent.BUTTON1);
        Mouse(pane, MouseEvent.MOUSE_DRAGGED, to, MouseEvent.BUTTON1);
        Mouse(pane, MouseEvent.MOUSE_RELEASED, to, MouseEvent.BUTTON1);
    }

    /** The topmost object under a page point, as a click selects it. */
    static TemplateObject ClickedAt(DrawingPane pane, Point pagePoint)
    {
        // Reads the selection the click made; null when it selected nothing.
        Mouse(pane, MouseEvent.MOUSE_CLICKED, pagePoint, MouseEvent.BUTTON1);
        Drawabale d = pane.GetCurrentPage().GetSelectedDrawabaleObject();
        return d == null ? null : d.GetTemplateObject();
    }

    @Test
    public void insertsTextGraphicAndNextMonthThumbnailWhereThePopupOpenedAndUndoesThem()
    {
        CalFrame frame = TestProjects.newCalendar("Classic.txt", 2027, 0);
        Page page = frame.getDrawingPane().GetCurrentPage();
        int before = Objects(frame).size();

        frame.jMenuPersonaliNSERTTextActionPerformed(null);
        TemplateText text = (TemplateText)Last(frame);
        assertEquals("Your Text Here...", text.GetText());
        // A new text box is placed at (100, 100) and sized 200 by 200.
        assertEquals(new Rectangle(100, 100, 200, 200), text.GetLocation());
        assertNotNull(page.GetDrawabaleObject(text));
        // Undo removes both the template object and its drawable from the page.
        frame.jMenuEditUndoActionPerformed(null);
        assertEquals(before, Objects(frame).size());
        assertNull(page.GetDrawabaleObject(text));

        frame.jMenuPersonaliNSERTGraphicsActionPerformed(null);
        assertEquals(TemplateObject.class, Last(frame).getClass());
        frame.jMenuEditUndoActionPerformed(null);
        assertEquals(before, Objects(frame).size());

        // The thumbnail of month 1 in the calendar's year 2027.
        frame.jMenuPersonalInsertMiniMonthActionPerformed(1);
        TempMiniMonth month = (TempMiniMonth)Last(frame);
        assertEquals(1, month.GetMonth());
        assertEquals(2027, month.GetYear());
        frame.jMenuEditUndoActionPerformed(null);
        assertEquals(before, Objects(frame).size());
    }

    @Test
    public void droppedImageFilesLandOneStepApartAndTheDropIsCommitted()
    {
        CardsFrame frame = TestProjects.newCard(2);
        File[] files = { new File(kClipArt, "leaf.gif"), new File(kClipArt, "sun.gif") };

        // Two files dropped at pane point (50, 60).
        frame.AddImageListActionPerformed(Arrays.asList(files), new Point(50, 60));

        TemplateObjectVector objects = Objects(frame);
        TemplateImage second = (TemplateImage)objects.lastElement();
        TemplateImage first = (TemplateImage)objects.elementAt(objects.size() - 2);
        double scale = frame.getDrawingPane().GetScale();
        // The drop point is divided by the scale into page units; the second image lands 36 pane
        // pixels further on each axis. At scale 0.5 that is (100, 120) and (172, 192).
        assertEquals(new Point((int)(50 / scale), (int)(60 / scale)), first.GetLocation().getLocation());
        assertEquals(new Point((int)(86 / scale), (int)(96 / scale)), second.GetLocation().getLocation());
        frame.jMenuEditUndoActionPerformed(null);
        // Undo after the drop leaves the second image last.
        assertSame(second, objects.lastElement());
    }

    @Test
    public void toolDragAddsAGraphicOnTopInTheDraggedBoxAndUndoRemovesIt()
    {
        CalFrame frame = TestProjects.newCalendar("Classic.txt", 2027, 0);
        DrawingPane pane = frame.getDrawingPane();
        // over the template's picture frame, so the new box must be drawn above it
        Point from = new Point(100, 100), to = new Point(300, 250);

        // Picks the graphics tool; the drag below then draws a box.
        frame.GraphicsCursotButtonMouseReleased(null);
        Drag(pane, from, to);

        TemplateObject box = Last(frame);
        assertEquals(TemplateObject.class, box.getClass());
        // Dragging from (100, 100) to (300, 250) gives a box 200 wide and 150 high.
        assertEquals(new Rectangle(100, 100, 200, 150), box.GetLocation());
        // After drawing, the cursor goes back to the drag state.
        assertEquals(WindowFrame.kDragTypeState, frame.getCursorStateType());
        assertSame(box, ClickedAt(pane, new Point(200, 200)));
        // The box must stay the one a click selects after DoUpdate as well.
        pane.DoUpdate();
        assertSame(box, ClickedAt(pane, new Point(200, 200)));

        frame.jMenuEditUndoActionPerformed(null);
        assertFalse(Objects(frame).contains(box));
    }

    @Test
    public void dragMovesAndResizesTheSelectionOnTheGridAndUndoPutsItBack()
    {
        CardsFrame frame = TestProjects.newCard(2);
        DrawingPane pane = frame.getDrawingPane();
        frame.jMenuPersonaliNSERTGraphicsActionPerformed(null);
        TemplateObject box = Last(frame);
        // Snap is turned on after the insert, so only the drags are snapped.
        GridDialog.SetSnapToGrid(true);

        ClickedAt(pane, new Point(150, 150));
        Drag(pane, new Point(150, 150), new Point(190, 170));
        // A drag of (40, 20) from inside the box moves it from (100, 100) to (144, 108) with the
        // grid on.
        assertEquals(new Rectangle(144, 108, 200, 200), box.GetLocation());
        frame.jMenuEditUndoActionPerformed(null);
        assertEquals(new Rectangle(100, 100, 200, 200), box.GetLocation());

        // the bottom-right handle of the selected box
        ClickedAt(pane, new Point(150, 150));
        // (300, 300) is the bottom-right corner of the box at 100..300; dragging it by (-50, -20)
        // resizes it to 152 by 188 with snapping.
        Drag(pane, new Point(300, 300), new Point(250, 280));
        assertEquals(new Rectangle(100, 100, 152, 188), box.GetLocation());
        frame.jMenuEditUndoActionPerformed(null);
        assertEquals(new Rectangle(100, 100, 200, 200), box.GetLocation());

        // the day grid of a calendar page, which is drawn with its header above its location
        CalFrame calendar = TestProjects.newCalendar("Classic.txt", 2027, 0);
        pane = calendar.getDrawingPane();
        // A click at (300, 600) selects the calendar's day grid.
        TemplateObject grid = ClickedAt(pane, new Point(300, 600));
        Rectangle old = grid.GetLocation();
        Drag(pane, new Point(300, 600), new Point(300, 640));
        assertFalse(old.equals(grid.GetLocation()));
        calendar.jMenuEditUndoActionPerformed(null);
        assertEquals(old, grid.GetLocation());
        ClickedAt(pane, new Point(300, 600));
        // A second drag from another point of the selected grid changes its location too, and undo
        // restores it.
        Drag(pane, new Point(575, 756), new Point(555, 736));
        assertFalse(old.equals(grid.GetLocation()));
        calendar.jMenuEditUndoActionPerformed(null);
        assertEquals(old, grid.GetLocation());
    }

    @Test
    public void arrowKeysNudgeTheSelectedObjectInTheTemplate()
    {
        CalFrame frame = TestProjects.newCalendar("Classic.txt", 2027, 0);
        DrawingPane pane = frame.getDrawingPane();
        frame.jMenuPersonaliNSERTTextActionPerformed(null);
        TemplateObject text = Last(frame);
        pane.GetCurrentPage().SelectItem(pane.GetCurrentPage().GetDrawabaleObject(text));

        // DoKeyPressed returns true for arrow keys it handles and false for A.
        assertTrue(pane.GetCurrentPage().GetSelectedDrawabaleObject().DoKeyPressed(KeyEvent.VK_RIGHT));
        assertTrue(pane.GetCurrentPage().GetSelectedDrawabaleObject().DoKeyPressed(KeyEvent.VK_UP));
        assertFalse(pane.GetCurrentPage().GetSelectedDrawabaleObject().DoKeyPressed(KeyEvent.VK_A));

        // Right moves x from 100 to 101 and up moves y from 100 to 99.
        assertEquals(new Point(101, 99), text.GetLocation().getLocation());
    }

    @Test
    public void cutCopyPasteDeleteAndDuplicateOnAMonthPageWithUndo()
    {
        CalFrame frame = TestProjects.newCalendar("Classic.txt", 2027, 0);
        DrawingPane pane = frame.getDrawingPane();
        Page page = pane.GetCurrentPage();
        TemplateObjectVector objects = Objects(frame);
        frame.jMenuPersonaliNSERTTextActionPerformed(null);
        TemplateText text = (TemplateText)Last(frame);
        // The text sits below the box inserted next; cut and undo must put it back at this index.
        int place = objects.indexOf(text);
        frame.jMenuPersonaliNSERTGraphicsActionPerformed(null);
        TemplateObject box = Last(frame);
        page.SelectItem(page.GetDrawabaleObject(text));

        frame.jMenuEditDuplicateActionPerformed(null);
        TemplateText copy = (TemplateText)Last(frame);
        // The duplicate is offset by 16 on both axes from (100, 100).
        assertEquals(new Point(116, 116), copy.GetLocation().getLocation());
        assertEquals(text.GetText(), copy.GetText());
        frame.jMenuEditUndoActionPerformed(null);
        assertFalse(objects.contains(copy));

        frame.jMenuEditCopyActionPerformed(null);
        frame.jMenuEditPasteActionPerformed(null);
        TemplateText pasted = (TemplateText)Last(frame);
        assertEquals(text.GetText(), pasted.GetText());
        // A pasted copy gets the same 16 by 16 offset as a duplicate.
        assertEquals(new Point(116, 116), pasted.GetLocation().getLocation());
        frame.jMenuEditUndoActionPerformed(null);
        assertFalse(objects.contains(pasted));

        // The box was inserted after the text, so it is the topmost object at (150, 150).
        assertSame(box, ClickedAt(pane, new Point(150, 150)));
        frame.jMenuEditDeleteActionPerformed(null);
        assertFalse(objects.contains(box));
        assertNull(page.GetDrawabaleObject(box));
        frame.jMenuEditUndoActionPerformed(null);
        // Undo of delete puts the box back at the end, on top.
        assertSame(box, objects.lastElement());
        assertSame(box, ClickedAt(pane, new Point(150, 150)));

        page.SelectItem(page.GetDrawabaleObject(text));
        frame.jMenuEditCutActionPerformed(null);
        assertFalse(objects.contains(text));
        frame.jMenuEditUndoActionPerformed(null);
        assertEquals(place, objects.indexOf(text));
        // back in its old place, under the box
        assertSame(box, ClickedAt(pane, new Point(150, 150)));
    }

    @Test
    public void textCopiedElsewhereIsPastedAsANewTextObject()
    {
        CardsFrame frame = TestProjects.newCard(2);
        // The clipboard holds a string from outside the program.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("Happy Birthday"), null);

        frame.getDrawingPane().GetCurrentPage().DoPaste();

        TemplateText pasted = (TemplateText)Last(frame);
        assertEquals("Happy Birthday", pasted.GetText());
        // Text from the clipboard lands at the same (116, 116) as a pasted object.
        assertEquals(new Point(116, 116), pasted.GetLocation().getLocation());
    }

    @Test
    public void layerCommandsOnAMonthPageDrawInTheTemplateOrder()
    {
        CalFrame frame = TestProjects.newCalendar("Classic.txt", 2027, 0);
        DrawingPane pane = frame.getDrawingPane();
        Page page = pane.GetCurrentPage();
        TemplateObjectVector objects = Objects(frame);
        frame.jMenuPersonaliNSERTGraphicsActionPerformed(null);
        TemplateObject lower = Last(frame);
        frame.jMenuPersonaliNSERTGraphicsActionPerformed(null);
        TemplateObject upper = Last(frame);
        Point overlap = new Point(150, 150);

        page.SelectItem(page.GetDrawabaleObject(lower));
        // Bring Forward on the lower box moves it to the end, so it is drawn and hit on top.
        frame.jMenuEditLayoutBringForwardActionPerformed(null);
        assertSame(lower, objects.lastElement());
        assertSame(lower, ClickedAt(pane, overlap));
        frame.jMenuEditUndoActionPerformed(null);
        assertSame(upper, objects.lastElement());
        assertSame(upper, ClickedAt(pane, overlap));

        frame.jMenuEditLayoutSendToBackActionPerformed(null);
        // Send To Back leaves upper at the start of the vector and lower the hit at the overlap.
        assertSame(upper, objects.firstElement());
        assertSame(lower, ClickedAt(pane, overlap));
        pane.DoUpdate();
        assertSame(lower, ClickedAt(pane, overlap));

        // The current page is fetched again after DoUpdate before selecting on it.
        page = pane.GetCurrentPage();
        page.SelectItem(page.GetDrawabaleObject(upper));
        frame.jMenuEditLayoutBringToFrontActionPerformed(null);
        assertSame(upper, objects.lastElement());
        assertSame(upper, ClickedAt(pane, overlap));
        // Send Backward on upper puts lower on top again at the overlap.
        frame.jMenuEditLayoutSendBackwardActionPerformed(null);
        assertSame(lower, ClickedAt(pane, overlap));
    }

    @Test
    public void toolbarUndoIsOffAndDoesNothingAfterBringToFrontAsTheMenuItem()
    {
        CalFrame frame = TestProjects.newCalendar("Classic.txt", 2027, 0);
        TemplateObjectVector objects = Objects(frame);
        frame.jMenuPersonaliNSERTGraphicsActionPerformed(null);
        TemplateObject lower = Last(frame);
        frame.jMenuPersonaliNSERTGraphicsActionPerformed(null);
        Page page = frame.getDrawingPane().GetCurrentPage();
        page.SelectItem(page.GetDrawabaleObject(lower));
        frame.jMenuEditLayoutBringToFrontActionPerformed(null);

        JButton undo = ToolbarButton(frame, "Undo");
        // After Bring To Front from the menu, the toolbar's Undo button is disabled.
        assertFalse(undo.isEnabled());
        undo.dispatchEvent(new MouseEvent(undo, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        // A released mouse event on the disabled button leaves lower on top.
        assertSame(lower, objects.lastElement());
    }

    /** The toolbar button that shows the tool tip. */
    static JButton ToolbarButton(Container c, String toolTip)
    {
        // Depth-first search of the container tree for the first JButton with this tool tip.
        for (Component child : c.getComponents())
        {
            if (child instanceof JButton && toolTip.equals(((JButton)child).getToolTipText()))
                return (JButton)child;
            JButton found = child instanceof Container ? ToolbarButton((Container)child, toolTip) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void globalFontChangeReachesEverySideOfACardAndUndoRestoresIt()
    {
        CardsFrame frame = TestProjects.newCard(2);
        DrawingPane pane = frame.getDrawingPane();
        frame.jMenuPersonaliNSERTTextActionPerformed(null);
        TemplateText front = (TemplateText)Last(frame);
        Font original = front.GetFont();
        // Page 1 is another side of the card, so the change below must reach more than the current
        // side.
        pane.GoToPage(1);
        frame.jMenuPersonaliNSERTTextActionPerformed(null);
        TemplateText inside = (TemplateText)Last(frame);

        // Index 1 of each array holds Serif, 30, BOLD and red; both texts receive these values.
        pane.GetCurrentPage().DoGlobalFontChange(new String[] { null, "Serif" }, new int[] { -1, 30 }, new int[] { -1, Font.BOLD },
                new Color[] { null, Color.red }, true);

        assertEquals(new Font("Serif", Font.BOLD, 30), front.GetFont());
        assertEquals(new Font("Serif", Font.BOLD, 30), inside.GetFont());
        assertEquals(Color.red, front.GetColor());
        frame.jMenuEditUndoActionPerformed(null);
        // One undo restores the front text's font.
        assertEquals(original, front.GetFont());
    }

    @Test
    public void zoomStepsAlongTheLadderAndStopsAtItsEnds()
    {
        CalFrame frame = TestProjects.newCalendar("Classic.txt", 2027, 0);
        DrawingPane pane = frame.getDrawingPane();

        // One step in from the starting scale gives 0.75.
        frame.ZoomInButtonMouseReleased(null);
        assertEquals(0.75, pane.GetScale(), 0);
        frame.SetScale(4.0);
        frame.ZoomInButtonMouseReleased(null);
        // At 4.0 zoom in stays at 4.0; one step out from 4.0 gives 3.0.
        assertEquals(4.0, pane.GetScale(), 0);
        frame.ZoomOutButtonMouseReleased(null);
        assertEquals(3.0, pane.GetScale(), 0);
        frame.SetScale(0.125);
        frame.ZoomOutButtonMouseReleased(null);
        // At 0.125 zoom out stays at 0.125.
        assertEquals(0.125, pane.GetScale(), 0);
    }

    @Test
    public void aboutShowsTheSplashWindow()
    {
        CalFrame frame = TestProjects.newCalendar("Classic.txt", 2027, 0);

        frame.jMenuPersonalAboutPersonalCalendarActionPerformed(null);

        boolean shown = false;
        for (Window w : Window.getWindows())
            if (w instanceof SplashWindow && w.isShowing())
            {
                shown = true;
                // Disposed so the splash window does not stay open for later tests.
                w.dispose();
            }
        assertTrue(shown);
    }
}

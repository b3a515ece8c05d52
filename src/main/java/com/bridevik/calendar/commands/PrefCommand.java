/*
 * Undoable swap of the template's day information. The constructor keeps what the template held
 * before the change. DoIt installs the new value and UndoIt reinstalls the kept one, each followed
 * by a full canvas redraw.
 */
package com.bridevik.calendar.commands;

import com.bridevik.calendar.BaseWindow;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.template.TemplateCommands;
import com.bridevik.calendar.template.TemplateDay;

public class PrefCommand extends Command
{
    DrawingPane fTheCanvas;
    TemplateDay fNewTemplateDay;
    TemplateDay fOldTemplateDay;
    TemplateCommands fTemplate;

    public PrefCommand(BaseWindow theWindow,DrawingPane theCanvas, TemplateDay newTemplateDay, TemplateCommands theTemplate)
    {
        super(theWindow);
        fTheCanvas           = theCanvas;
        // The old value is captured at construction, not in DoIt. The command must therefore be
        // created before the template's day info changes.
        fOldTemplateDay      = theTemplate.GetDayInfo();
        fNewTemplateDay      = newTemplateDay;
        fTemplate            = theTemplate;
        fUndoString          = "Undo Preferences";
    }

    public void Commit()
    {
        fTheCanvas           = null;
        fNewTemplateDay      = null;
        fOldTemplateDay      = null;
        fTemplate            = null;
        super.Commit();
    }

    public void DoIt()
    {
        fTemplate.SetDayInfo(fNewTemplateDay);
        fTheCanvas.DoUpdate();
        super.DoIt();
    }

    public void UndoIt()
    {
        fTemplate.SetDayInfo(fOldTemplateDay);
        fTheCanvas.DoUpdate();
        super.UndoIt();
    }

}

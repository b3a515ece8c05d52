/*
 * Accepts drags over its component as copies and, on drop, passes a dropped file list and the drop
 * point to the frame's command handler. dragOver accepts every drag as a copy, and the enter, exit
 * and action-change callbacks do nothing. drop handles only the file-list flavor, rejects any
 * other, and reports success or failure through dropComplete.
 */
package com.bridevik.calendar.misc;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.BaseWindow;
import com.bridevik.calendar.template.TemplateCommands;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.List;

/**
 * Drag listener
 */
public class DragListner implements DropTargetListener
{
    TemplateCommands  fTemplate;
    /**
     * Looked up at drop time for its command handler; if that handler is null, the drop still
     * completes as successful.
     */
    BaseWindow  fCalFrame;


    /**
      * C'tor
      */
    public DragListner(TemplateCommands theTemplate, BaseWindow theFrame)
    {
        fTemplate = theTemplate;
        fCalFrame = theFrame;
    }

    public void  dragEnter(DropTargetDragEvent evt ) 
    {
    }

    /**
       * Drag over component
       */
    public void  dragOver(DropTargetDragEvent evt) 
    {
        // Accepting every drag here keeps the copy cursor shown whatever the flavor; flavors are
        // checked only in drop.
        evt.acceptDrag(DnDConstants.ACTION_COPY);   
    }

    /**
       * Drag exited
       */
    public void  dragExit(DropTargetEvent evt)
    {
    }

    /**
       * Drop action changed
       */
    public void dropActionChanged(DropTargetDragEvent evt )
    {
    }

    /**
       * Drag droped
       */
    public void drop(DropTargetDropEvent evt)
    {
        // Only file lists are handled. Other drops are rejected.
        if (evt.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            try {
                // The drop is accepted before the transfer data is read, as the drag-and-drop
                // protocol requires.
                evt.acceptDrop(DnDConstants.ACTION_COPY); 
                Transferable  trans = evt.getTransferable();
                trans.getTransferDataFlavors();
                List    file_list = (List) (trans.getTransferData(DataFlavor.javaFileListFlavor));  
                if (fCalFrame.getCommandHandler() != null)
                    fCalFrame.getCommandHandler().AddImageListActionPerformed(file_list, evt.getLocation());
                evt.dropComplete(true);
            } catch (Exception ex) {
                // On failure the exception is logged and the drop is reported as failed.
                Debug.debug(ex);
                // A failed drop still calls dropComplete so the drag source learns the outcome.
                evt.dropComplete(false);
            }
        } else {
            evt.rejectDrop();
        }
    }
}

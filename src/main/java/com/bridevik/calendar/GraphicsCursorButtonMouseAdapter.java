/*
 * Forwards each mouse release it receives to the frame's GraphicsCursotButtonMouseReleased handler
 * and holds no state beyond that frame reference.
 */
package com.bridevik.calendar;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class GraphicsCursorButtonMouseAdapter extends MouseAdapter {
    private final WindowFrame frame;

    GraphicsCursorButtonMouseAdapter(WindowFrame frame) {
        this.frame = frame;
    }

    public void mouseReleased(MouseEvent e) {
        frame.GraphicsCursotButtonMouseReleased(e);
    }
}

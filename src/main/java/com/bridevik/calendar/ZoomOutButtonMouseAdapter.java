/*
 * Forwards each mouse release it receives to the frame's ZoomOutButtonMouseReleased handler and
 * holds no state beyond that frame reference.
 */
package com.bridevik.calendar;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ZoomOutButtonMouseAdapter extends MouseAdapter {
    private final WindowFrame frame;

    ZoomOutButtonMouseAdapter(WindowFrame frame) {
        this.frame = frame;
    }

    public void mouseReleased(MouseEvent e) {
        frame.ZoomOutButtonMouseReleased(e);
    }
}

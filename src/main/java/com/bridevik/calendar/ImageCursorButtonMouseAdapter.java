/*
 * Forwards each mouse release it receives to the frame's ImageCursotButtonMouseReleased handler
 * and holds no state beyond that frame reference.
 */
package com.bridevik.calendar;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ImageCursorButtonMouseAdapter extends MouseAdapter {
    private final WindowFrame frame;

    ImageCursorButtonMouseAdapter(WindowFrame frame) {
        this.frame = frame;
    }

    public void mouseReleased(MouseEvent e) {
        frame.ImageCursotButtonMouseReleased(e);
    }
}

/*
 * Forwards the window-closing event to the frame's thisWindowClosing handler and holds no state
 * beyond that frame reference.
 */
package com.bridevik.calendar;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CloseWindowAdapter extends WindowAdapter {
    private final WindowFrame frame;
    CloseWindowAdapter(WindowFrame frame) {
        this.frame = frame;
    }

    public void windowClosing(WindowEvent e) {
        frame.thisWindowClosing(e);
    }
}

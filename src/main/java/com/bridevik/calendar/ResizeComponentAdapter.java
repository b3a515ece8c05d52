/*
 * Forwards component resize notifications to the frame's thisComponentResized handler and ignores
 * the other component events.
 */
package com.bridevik.calendar;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ResizeComponentAdapter extends ComponentAdapter {
    private final WindowFrame frame;

    ResizeComponentAdapter(WindowFrame frame) {
        this.frame = frame;
    }

    public void componentResized(ComponentEvent e) {
        frame.thisComponentResized(e);
    }
}

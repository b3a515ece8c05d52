/*
 * Sends every key event to the frame's thisKeyPressed and returns its result, where true tells the
 * focus manager to stop dispatching.
 */
package com.bridevik.calendar;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

final class KeyEventDispatcherImpl implements KeyEventDispatcher {
    private final WindowFrame frame;

    KeyEventDispatcherImpl(WindowFrame frame) {
        this.frame = frame;
    }

    public boolean dispatchKeyEvent(KeyEvent e) {
        return frame.thisKeyPressed(e);
    }
}

/*
 * Forwards key presses to the frame's thisKeyPressed and ignores the boolean that method returns.
 */
package com.bridevik.calendar;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class KeyPressedAdapter extends KeyAdapter {
    private final WindowFrame frame;

    KeyPressedAdapter(WindowFrame frame) {
        this.frame = frame;
    }

    public void keyPressed(KeyEvent e) {
        frame.thisKeyPressed(e);
    }
}

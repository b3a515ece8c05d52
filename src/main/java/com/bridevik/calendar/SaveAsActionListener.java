/*
 * Passes each action event to the frame's jMenuFileSaveAsActionPerformed handler and holds no
 * state beyond that frame reference.
 */
package com.bridevik.calendar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveAsActionListener implements ActionListener {
    private final WindowFrame frame;

    SaveAsActionListener(WindowFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.jMenuFileSaveAsActionPerformed(e);
    }
}

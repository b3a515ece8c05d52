/*
 * Passes each action event to the frame's jMenuFilePrintActionPerformed handler and holds no state
 * beyond that frame reference.
 */
package com.bridevik.calendar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PrintActionListener implements ActionListener {
    private final WindowFrame frame;

    PrintActionListener(WindowFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.jMenuFilePrintActionPerformed(e);
    }
}

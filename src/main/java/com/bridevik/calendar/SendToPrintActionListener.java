/*
 * Passes each action event to the frame's jMenuFileSendToPrintActionPerformed handler and holds no
 * state beyond that frame reference.
 */
package com.bridevik.calendar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SendToPrintActionListener implements ActionListener {
    private final WindowFrame frame;

    SendToPrintActionListener(WindowFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.jMenuFileSendToPrintActionPerformed(e);
    }
}

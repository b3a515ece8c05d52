/*
 * Passes each action event to the frame's SendToBrideVikButtonActionPerformed handler and holds no
 * state beyond that frame reference.
 */
package com.bridevik.calendar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SendToBrideVikActionListener implements ActionListener {
    private final WindowFrame frame;

    SendToBrideVikActionListener(WindowFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.SendToBrideVikButtonActionPerformed(e);
    }
}

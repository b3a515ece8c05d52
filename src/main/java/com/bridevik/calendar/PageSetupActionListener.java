/*
 * Passes each action event to the frame's jMenuFilePageSetupActionPerformed handler and holds no
 * state beyond that frame reference.
 */
package com.bridevik.calendar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PageSetupActionListener implements ActionListener {
    private final WindowFrame frame;

    PageSetupActionListener(WindowFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.jMenuFilePageSetupActionPerformed(e);
    }
}

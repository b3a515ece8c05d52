/*
 * Builds a non-modal dialog owned by a frame, with the image, when one is given, in the centre and
 * the caption centred along the bottom; closing the window disposes it.
 */
package com.dordefen.shared.swing;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A modeless dialog that shows an image above a caption.
 */
public class GenericImageDialog extends JDialog {

	public GenericImageDialog(Frame owner, String title, String caption, Image image) {
		super(owner, title, false);
		getContentPane().setLayout(new BorderLayout());
		if (image != null) {
			getContentPane().add(new JLabel(new ImageIcon(image)), BorderLayout.CENTER);
		}
		getContentPane().add(new JLabel(caption, SwingConstants.CENTER), BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Packing before placing lets setLocationRelativeTo centre the final size over the owner.
		pack();
		setLocationRelativeTo(owner);
	}
}

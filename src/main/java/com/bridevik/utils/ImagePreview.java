/*
 * A 120 by 120 image view on a white background that follows a JFileChooser as its property
 * listener, clearing the picture when the directory changes and loading the newly selected file
 * when the selection changes, so it can act as the chooser's preview accessory.
 */
package com.bridevik.utils;

import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JFileChooser;

public class ImagePreview extends ImageView
				implements PropertyChangeListener {

    public ImagePreview() {
        super(new Dimension(120, 120));
        setBackground(Color.white); 
    }
    /**
     * Registers itself on fc, so fc must not be null; the no-argument form needs the caller to add
     * it as a listener, as MyJFileChooser.configure does.
     */
    public ImagePreview(JFileChooser fc) {
        super(new Dimension(120, 120));
        fc.addPropertyChangeListener(this);
        setBackground(Color.white); 
    }

    public void propertyChange(PropertyChangeEvent e) {
        boolean update = false;
        String prop = e.getPropertyName();
		
        if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(prop)) {
            SetFile(null);
            update = true;
        } else if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(prop)) {
            SetFile((File) e.getNewValue());
            update = true;
        }
    }
}

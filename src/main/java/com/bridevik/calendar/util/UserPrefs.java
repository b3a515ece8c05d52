/*
 * Keeps the printer resolution, 300 unless changed, in a properties file. setFile loads the file
 * at once, so the constructor always loads. A missing file leaves the current value in place, and
 * any load or save exception is passed to Debug.debug instead of being thrown.
 */
package com.bridevik.calendar.util;

import com.dordefen.shared.storage.PropertiesNanoXML;
import com.dordefen.shared.util.Debug;

import java.io.File;

public class UserPrefs {

    private File file;
    private int fPrinterResolution = 300;
    
    public UserPrefs(File file) {
        setFile(file);
    }
    
    public void setFile(File file) {
        this.file = file;
        load();
    }

    /**
     * Uses the preferences file held by Environment.
     */
    public static final UserPrefs factoryMethod() {
        return new UserPrefs(Environment.fUserPrefsFile);
    }
    
    public void load() {
		PropertiesNanoXML props = new PropertiesNanoXML();
        try {
            if (file.exists()) {
                props.load(file);
                // The current value is the default, so a missing key keeps it.
                fPrinterResolution = props.get("fPrinterResolution", new Integer(fPrinterResolution));
            }
        } catch (Exception e) {
            Debug.debug(e);
        }
    }
    
    /**
     * Writes a fresh property set holding only the resolution, so the file keeps no other keys.
     */
    public void save() {
		PropertiesNanoXML props = new PropertiesNanoXML();
        try {
            props.put("fPrinterResolution", new Integer(fPrinterResolution));
            props.save(file);
        } catch (Exception e) {
            Debug.debug(e);
        }
    }

    public int getPrinterResolution() {
        return fPrinterResolution;
    }
    public void setPrinterResolution(int printerResolution) {
        fPrinterResolution = printerResolution;
	}
}

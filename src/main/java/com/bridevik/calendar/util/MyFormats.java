/*
 * Shows open and save file dialogs for three project file types, each with its own filter, plus
 * one combined filter. A type string is resolved to its filter through kTypeMap. Each dialog
 * starts in the folder stored in the shared settings under klast_folder_key. After a file is
 * chosen, that file's parent folder is stored back and the settings are saved, while a cancelled
 * dialog returns null and leaves the settings as they were.
 */
package com.bridevik.calendar.util;

import com.dordefen.shared.storage.MyFileFilter;
import com.dordefen.shared.storage.PropertiesNanoXML;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.ImagePreview;
import com.bridevik.utils.MyJFileChooser;

import java.awt.Component;
import java.io.File;
import java.util.Hashtable;
import java.util.Map;

public abstract class MyFormats{
	
	public static final MyFileFilter calendar_FileFilter = new MyFileFilter("cal",
			"Calendars");
	public static final MyFileFilter cards_FileFilter = new MyFileFilter("cld",
			"Cards");
	public static final MyFileFilter year_on_a_page_calendar_FileFilter = new MyFileFilter("cyl",
	"Year-On-A-Page Calendar");

	/**
	 * Accepts any of the three project extensions and is listed first in all_filters.
	 */
	public static final MyFileFilter all_FileFilter = new MyFileFilter(new String[] {
			"cal",
			"cld",
			"cyl"},
			"Bridevik Projects");

	public static final MyFileFilter[] all_filters = new MyFileFilter[] {
		all_FileFilter,
		calendar_FileFilter,
		cards_FileFilter,
		year_on_a_page_calendar_FileFilter
	};
	
	/**
	 * Maps an extension string to its filter, and an unknown string yields null.
	 */
	private static final Map kTypeMap = new Hashtable();
	static {
		kTypeMap.put("cal", calendar_FileFilter);
		kTypeMap.put("cld", cards_FileFilter);
		kTypeMap.put("cyl", year_on_a_page_calendar_FileFilter);
	}
	
	public static final String klast_folder_key = "last_folder_key";
	
    /**
     * An unknown type leads to the combined filter, through the null check in the three-argument
     * overload.
     */
    public static File openFile2( Component parent, String type ) {
    	MyFileFilter filter = (MyFileFilter) kTypeMap.get(type);
    	return openFile2(parent, filter);
    }
    
    public static File openFile2( Component parent, MyFileFilter filter ) {
    	return openFile2(parent, filter, null);
    }
    
	/**
	 * The open dialog offers every filter, preselects the given one and titles itself with that
	 * filter's description.
	 */
	public static File openFile2( Component parent, MyFileFilter filter, ImagePreview accessory ) {
        PropertiesNanoXML settings = BridevikUtils.GetSettings();
    	File folder = settings.getFile(klast_folder_key);
    	if (filter == null) filter = all_FileFilter;
    	File result = MyJFileChooser.openFile(parent,
        	folder,
            filter == null ? "Open..." : "Open " + filter.getDescription(),
            all_filters,
            filter,
            accessory);
        if (result == null) return null;
	    settings.put(klast_folder_key, result.getParentFile());
        BridevikUtils.SaveSettings();
        return result;
    }

    public static File saveFile( Component parent, String type ) {
    	MyFileFilter filter = (MyFileFilter) kTypeMap.get(type);
    	return saveFile(parent, filter);
    }
    
	/**
	 * Unlike opening, the save dialog offers only the given filter.
	 */
	public static File saveFile( Component parent, MyFileFilter filter ) {
		PropertiesNanoXML settings = BridevikUtils.GetSettings();
    	File folder = settings.getFile(klast_folder_key);
    	MyFileFilter[] filters = new MyFileFilter[] {filter};
    	File result = MyJFileChooser.saveFile(parent, 
            folder,
            filter == null ? "Save As..." : "Save " + filter.getDescription(),
            "Save",
            filters,
            filter);
        if (result == null) return null;
	    settings.put(klast_folder_key, result.getParentFile());
        BridevikUtils.SaveSettings();
        return result;
    }
    
}

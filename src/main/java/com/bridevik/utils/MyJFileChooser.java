/*
 * Static helpers that build a JFileChooser subclass, set it up to open a file, save a file, pick a
 * folder or pick an application, and show it modally. Each returns the chosen File, or for
 * applications a formatted path, and null on cancel. Each helper creates a fresh MyFileChooser and
 * sets the validation mode that approveSelection checks before accepting. It then applies the
 * title, filters and optional preview through configure before showing the dialog. The many
 * overloads fill in null defaults and forward to one full-argument version per operation.
 */
package com.bridevik.utils;

import com.dordefen.shared.storage.MyFileFilter;
import com.bridevik.utils.porting.Porting;

import java.awt.Component;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;

/**
	static methods that open a system-provided JFileChooser.
 */

public abstract class MyJFileChooser {

private final static boolean kUSE_FILE_DIALOG = true;

/**
 * Modes for approveSelection: accept anything, confirm before overwriting, refuse existing names,
 * or refuse missing files.
 */
private static final int kModeNone = 0;
private static final int kModeVerifyOverwrite = 1;
private static final int kModeNoOverwrite = 2;
private static final int kModeMustExist = 3;

private static class MyFileChooser
	extends JFileChooser

{
	/**
	 * Starts in the working directory; the Porting layer adjusts the chooser for the platform
	 * right after construction.
	 */
	public MyFileChooser() { this( new File(".")); }

	private MyFileChooser( File s) {
		super(s);
		init();
	}

	private void init() {
		Porting.getPorting().InitializeJFileChooser(this);
	}

	/**
	 * Defaults to accepting any selection; helpers set the mode they need before showing the
	 * dialog.
	 */
	private int fMode = kModeNone;

	public void setPermitAll() { fMode = kModeNone; }
	public void setVerifyOverwrite() { fMode = kModeVerifyOverwrite; }
	public void setNoOverwrite() { fMode = kModeNoOverwrite; }
	public void setMustExist() { fMode = kModeMustExist; }

	/**
	 * Returning without calling super keeps the dialog open so the user can choose again; only a
	 * selection that passes the mode's check closes it with APPROVE_OPTION.
	 */
	public void approveSelection() {
		File f = getSelectedFile();
		if( fMode == kModeNoOverwrite && f.exists()) {
			JOptionPane.showMessageDialog(this, "This filename already exists.", "Cannot Overwrite", JOptionPane.ERROR_MESSAGE);
			return;
		} else if( fMode == kModeMustExist && !f.exists()) {
			JOptionPane.showMessageDialog(this, "File does not exist", "File does not exist.", JOptionPane.ERROR_MESSAGE);
			return;
		} else if( fMode == kModeVerifyOverwrite && f.exists()) {
			if( JOptionPane.showConfirmDialog(this, "The file "+f.getName()+" already exists, would you like to overwrite it?", "Overwrite?", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE)
					!= JOptionPane.YES_OPTION) {
				return;
			}
		}
		setSelectedFile(f);
		super.approveSelection();
	}

}; // end class


/**
 * The mode requires the chosen application to exist; the Porting layer turns the file into the
 * returned path string.
 */
public static String selectApplication(JFrame parent) {
	MyFileChooser chooser = new MyFileChooser( );
	chooser.setMustExist();
	String[] type = Porting.getPorting().getApplicationFileTypes();
	chooser.setFileFilter(new MyFileFilter(type, "Application"));
	chooser.setDialogTitle( "Select Default Image Editor" );
	chooser.setApproveButtonText("Select Application");
	if( chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION )
		return null;
	File result = chooser.getSelectedFile();
	String s = Porting.getPorting().formatApplicationPath(result);
	return s;
}

public static File saveFile( Component parent) {
	return saveFile( parent, "Save File", null, null, null);
}
public static File saveFile( Component parent, String title, MyFileFilter filter) {
	// The single filter is both the only choice and the default; configure skips it in the array
	// because it equals default_filter, so it is listed once.
	return saveFile( parent, title, null, new FileFilter[] { filter }, filter);
}
public static File saveFile( Component parent, String title,
								String ok_button_text,
								FileFilter[] filters, MyFileFilter default_filter) {
	return saveFile( parent, null, title, ok_button_text, filters, default_filter);
}
public static File saveFile( Component parent,
								File initial_value,
								String title,
								String ok_button_text,
								FileFilter[] filters, MyFileFilter default_filter) {
	return saveFile( parent, initial_value, title, ok_button_text, filters, default_filter, false);
}
/**
 * With overwrite false, existing names are refused outright. With true the mode stays at
 * accept-all, so an existing file is taken without asking.
 */
public static File saveFile( Component parent,
								File initial_value,
								String title,
								String ok_button_text,
								FileFilter[] filters, MyFileFilter default_filter,
								boolean overwrite) {
	MyFileChooser chooser = new MyFileChooser( );
	if( !overwrite) chooser.setNoOverwrite();
	configure(chooser, parent, title, filters, default_filter, null);

	// For a file, JFileChooser starts browsing in its parent, and the file is preselected as the
	// suggested name; a directory only sets where browsing starts.
	if( initial_value != null) {
		chooser.setCurrentDirectory(initial_value);
		if( !initial_value.isDirectory())
			chooser.setSelectedFile(initial_value);
	}

	if( chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION )
		return null;

	File result = chooser.getSelectedFile();
	// The extension is added only when the name has none: if the default extension is jpg, "photo"
	// becomes "photo.jpg", while "photo.png" is kept as typed.
	if( getExtension(result) == null && default_filter != null) {
		result = setExtension(result, default_filter.getDefaultExtension());
	}
	return result;
}

public static File openFile( Component parent,
							File path,
							String title,
							FileFilter filter) {
 	// As in saveFile, the one filter serves as both the list and the default.
 	return openFile( parent, path, title, new FileFilter[] { filter }, filter);
}

public static File openFile( Component parent,
							String title,
							FileFilter filter) {
 	return openFile( parent, null, title, new FileFilter[] { filter }, filter);
}

public static File openFile( Component parent) {
 	return openFile( parent, null, "Select A File", null, null);
}

public static File openFile( Component parent,
							String title,
							FileFilter[] filters, FileFilter default_filter)
{
	return openFile( parent, null, title, filters, default_filter );
}

public static File openFile( Component parent,
							File path,
							String title,
							FileFilter[] filters, FileFilter default_filter)
{
	return openFile( parent, path, title, filters, default_filter, null );
}

/**
 * Opening always requires an existing file; accessory, when given, becomes both the preview panel
 * and a listener for directory and selection changes.
 */
public static File openFile( Component parent,
							File path,
							String title,
							FileFilter[] filters, FileFilter default_filter,
							ImagePreview accessory)
{
	MyFileChooser chooser = new MyFileChooser( );
	chooser.setMustExist();
	if( path != null) {
		chooser.setCurrentDirectory(path);
		if( !path.isDirectory())
			chooser.setSelectedFile(path);
	}
	configure(chooser, parent, title, filters, default_filter, accessory);
	if( chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION )
		return null;

	File result = chooser.getSelectedFile();
	return result;
}

/**
 * For a file, browsing starts in its parent with the file preselected; null leaves the chooser in
 * the working directory.
 */
public static void setDefaultPath(MyFileChooser chooser,
										File default_path) {
	if( default_path == null) return;
	if( default_path.isDirectory()) {
		chooser.setCurrentDirectory(default_path);
	} else {
		chooser.setCurrentDirectory(default_path.getParentFile());
		chooser.setSelectedFile(default_path);
	}
}

public static File selectFolder( Component parent,
								String title, String ok_button_text) {
	return selectFolder(parent, null, title, ok_button_text);
}
public static File selectFolder( Component parent, String title,
									String ok_button_text, File default_path) {
	return selectFolder(parent, default_path, title, ok_button_text);
}
public static File selectFolder( Component parent, 
									File default_path, String title,
									String ok_button_text) {
	MyFileChooser chooser = new MyFileChooser();
	setDefaultPath( chooser, default_path);
	FileSystemView fsv = chooser.getFileSystemView();
	// Prints each file system root to standard output; the list does not change the dialog.
	File[] roots = fsv.getRoots();
	for( int i1 = 0; i1 < roots.length; i1++) {
		File root = roots[i1];
		System.out.println(""+i1+": "+root.getPath()+" '"+root.getAbsolutePath()+"'");
	}
	chooser.setMustExist();
	// Only directories can be chosen, and with must-exist mode a typed folder name that does not
	// exist is refused.
	chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	chooser.setApproveButtonText(ok_button_text);
	configure(chooser, parent, title, null, null, null);
	if( chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION )
		return null;

	File result = chooser.getSelectedFile();
	return result;
}

// returns accessory panel (may be null)
private static JComponent getAccessoryPanel(JFileChooser fJFileChooser, JComponent accessory) {
	return null;
}

/**
 * Adds the default filter first so it heads the list. It then adds the other filters, skipping
 * null entries and the default itself so it is not listed twice, and selects the default. A null
 * title keeps the chooser's own title.
 */
private static void configure(MyFileChooser chooser,
								Component parent,
								String title,
								FileFilter[] filters, FileFilter default_filter,
								ImagePreview accessory)
{
	if( title != null) chooser.setDialogTitle( title);

	// Add the default filter first, then the remaining filters.
	if( default_filter != null) {
		chooser.addChoosableFileFilter(default_filter);
	}
	if( filters != null) {
		for( int i = 0; i < filters.length; i++) {
			FileFilter filter = filters[i];
			if( filter == null) continue;
			if( filter == default_filter) continue;
			chooser.addChoosableFileFilter(filter);
		}
	}

	if( default_filter != null)
		chooser.setFileFilter(default_filter);


	// Add accessory component
	if( accessory != null)
		chooser.addPropertyChangeListener(accessory);

	// A panel from getAccessoryPanel takes precedence; otherwise the preview itself sits beside
	// the file list.
	JComponent accessory_panel = getAccessoryPanel(chooser, accessory);
	if( accessory_panel != null) {
		chooser.setAccessory( accessory_panel);
	} else if( accessory != null) {
		chooser.setAccessory( accessory);
	}

}

	/**
	 * Only the file name is changed, so dots in directory names do not count. The text after the
	 * last dot is replaced, or a dot and ext are appended: "c.txt" with "png" gives "c.png", and
	 * "notes" gives "notes.png".
	 */
	public static File setExtension( File file, String ext) {
		File parent = file.getParentFile();
		String name = file.getName();
		int index;
		if( (index = name.lastIndexOf('.')) < 0) {
			name = name + '.' + ext;
		} else {
			name = name.substring(0, index+1) + ext;
		}
		return new File(parent, name);
	}
	private static final String getExtension(File f) {
		return getExtension(f.getName());
	}
	/**
	 * Returns the lowercased text after the last dot, or null when there is no dot; "img.JPG"
	 * gives "jpg", and a trailing dot gives an empty string, so saveFile adds nothing.
	 */
	private static final String getExtension(String name) {
		int index = name.lastIndexOf('.');
		if( index < 0) return null;
		String ext = name.substring(index+1);
		return ext.toLowerCase();
	}

}

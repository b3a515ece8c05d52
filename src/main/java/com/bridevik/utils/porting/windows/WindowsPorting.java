package com.bridevik.utils.porting.windows;

import com.dordefen.shared.storage.PropertiesNanoXML;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.io.FileIO;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.MyJFileChooser;
import com.bridevik.utils.porting.Porting;
import com.incors.plaf.alloy.AlloyLookAndFeel;

import bridevik.utils.WindowsNativeLib;

import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

public class WindowsPorting extends Porting
{
	/**
	 * Same value that getPlatform returns.
	 */
	public final int kPlatform = 2;
	private static final String kKEY_FontsFolder = "FontsFolder";

    public int getPlatform(){return 2;};
    public String getPlatformName(){return "Windows";};

	/**
	 * Gets the system-specific folder file used for storing user-specific configuration. **
	 * The returned directory may not exist. **
	 * 
	 * @param fAppDataFolder
	 *            * The shared application data folder. Provided in case it is needed for
	 *            deciding * on the user prefs folder. May not exist.
	 * @return The user prefs folder, which may possibly be the same as the
	 *         application data folder if there is no easy way to get a folder
	 *         specific to the current user. **
	**/
	public File getUserPrefsFolder(File fAppDataFolder)
	{
		File user_home = new File(System.getProperty("user.home"));

		if (user_home.exists()) {
			File result = new File(user_home, ".Bridevik");
			// Files are copied from fAppDataFolder only on the call that creates the folder. Once
			// it exists it is returned as is, so a copy that failed partway is never retried.
			if (result.exists()) {
				return result;
			}
			result.mkdirs();
			// If mkdirs could not create the folder, fAppDataFolder is returned instead.
			if (result.exists()) {
				// Try to copy useful files from fAppDataFolder
				try {
				    // Copy settings.xml
					File old1 = new File (fAppDataFolder, "settings.xml");
					if (old1.exists()){
						File new1 = new File (result, "settings.xml");
						byte bytes1[] = (new FileIO()).getByteFile(old1);
						(new FileIO()).writeToFile(bytes1, new1);
					}

					// Copy userprefs.xml
					File old = new File (fAppDataFolder, "userprefs.xml");
					if (old.exists()){
						File new1 = new File (result, "userprefs.xml");
						byte bytes1[] = (new FileIO()).getByteFile(old);
						(new FileIO()).writeToFile(bytes1, new1);
					}

				    // Copy labinfodef.xml
					File old2 = new File (fAppDataFolder, "labinfodef.xml");
					if (old2.exists()){
						File new1 = new File (result, "labinfodef.xml");
						byte bytes1[] = (new FileIO()).getByteFile(old2);
						(new FileIO()).writeToFile(bytes1, new1);
					}
				} catch (Exception e) {
				    Debug.debug("getUserPrefsFolder", e);
				    // no need to update the user about this
				    // the worst thing that happens is that the user
				    // has to go into the setting panel to reenter
				    // settings that were already configured before.
				}
				return result;
			}
		}
		
		// If we couldn't find a user config directory, use
		// the presumed writable application directory
		return fAppDataFolder;	}


	/**
	 * Works like getUserPrefsFolder, but returns the default directory
	 * where files should be saved and loaded from.
	 */
	public File getDefaultSaveLocation()
	{
		// Tries "My Documents", then "Documents" under the home folder, then the working
		// directory, and finally "." as a relative path.
		File user_home = new File(System.getProperty("user.home"));
		if (user_home.exists()) {
			File result = new File(user_home, "My Documents");
			if (result.exists()) {
				return result;
			}
			// Fall back to "Documents"
			result = new File(user_home, "Documents");
			if (result.exists()) {
				return result;
			}
		}
		// Try the user directory
		File user_dir = new File(System.getProperty("user.dir"));
		if (user_dir.exists()) {
			return user_dir;
		}

		return new File (".");
	}




    public Vector getVolumes()
    {
        // no volumes are listed on Windows
        Vector result = new Vector();
        return result;
    }

    public FileSystemView getFileSystemView(){return FileSystemView.getFileSystemView();}
    public FileView getFileView(){return null;}
    public boolean showVolumeListInJFileChooser(){return false;}
    public JComponent getAccessoryPanel(JFileChooser fJFileChooser, JComponent accessory){return null;}


    public String getPlatformDescription() {return ("Windows");}

    public void writeSystemSpecificInfoToLogs() {}

    /** Returns true if the menu item for Proofbook studio printing should be hidden. **/
    public boolean hideProofbookStudioPrinting() {return (false);}

    public boolean getUseTitleForMessage(){return (false);}

    public boolean hideExitMenuItem(){return (false);}

    /**
     * Menu shortcuts use Ctrl as their modifier.
     */
    public int getAcceleratorMask(){return (java.awt.event.InputEvent.CTRL_MASK);}
    
	public String[] getApplicationFileTypes(){return new String[]{"EXE", "exe"};};

	public String formatApplicationPath(File f)
	{
		// A null file maps to null rather than throwing.
		if (null==f){return(null);}
		return (f.getPath());
	}

    public File formatProofbookFileToOpen(File f){return f;}
    public File formatProofbookFileForDisplay(File f){return f;}
    
	public Process OpenInApplication(String appName, File file)
	{
		System.out.println("OpenInApplication, appName: " + appName + ", file: " + file.getAbsolutePath());

		Process process = null;
		try
		{
			// The file path is always wrapped in quotes, and the file must be non-null because its
			// path is read before the try. If the launch throws, the file is handed to the URL
			// handler instead, and appName is ignored.
			String s = '"' + appName + "\"" + " \"" + file.getAbsolutePath() + '"';
			System.out.println(s);
			process = Runtime.getRuntime().exec(s);
        }
		catch (java.io.IOException e)
		{
			System.out.println(e.getMessage());
			e.printStackTrace(System.out);
			process = openURLLocal(file);
        }
		return process;
	}

	public Process OpenInDefaultApplication(File file)
	{
		System.out.println("OpenInDefaultApplication, fileName: " + file.getAbsolutePath());
		
		Process process = null;
        try
		{
			// /C makes the cmd window exit afterwards
			String s = "cmd /C \"" + file.getAbsolutePath() + "\"";
			System.out.println(s);
			process = Runtime.getRuntime().exec(s);
        }
		catch (java.io.IOException e)
		{
			System.out.println(e.getMessage());
			e.printStackTrace(System.out);
			process = openURLLocal(file);
        }
		return process;
	}
	
    public Process openURL(URL url)
    {
    	Debug.debug("openURL, url: " + url);
    	// Prints the caller's stack to standard error on every call.
    	Thread.dumpStack();

    	Process process = null;
		try 
		{
			String cmd = "rundll32 url.dll,FileProtocolHandler " + url;

			// Escape encode "m" for html files
	    	boolean isFile = url.getProtocol().toLowerCase().startsWith("file");
			if (!isFile)
			{
				if (cmd.endsWith(".htm"))
				{
					// Only non-file URLs are rewritten, and only when the whole command ends with
					// the extension, so a query string or fragment prevents a match. Example:
					// "...page.htm" becomes "...page.ht%6D".
					cmd = cmd.substring(0,cmd.length() - 1) + "%6D";
				}
				else if (cmd.endsWith(".html"))
				{
					// Drops the trailing "ml" and re-appends it with the "m" escaped. Example:
					// "...page.html" becomes "...page.ht%6Dl".
					cmd = cmd.substring(0,cmd.length() - 2) + "%6Dl";
				}
			}
			process = Runtime.getRuntime().exec(cmd);
		}
		catch (IOException e)
		{
			Debug.debug(getClass().getName() + " openURL", e);
			// On failure the user sees the exception message and null is returned.
			JOptionPane.showMessageDialog(null, e.getMessage());
		}
		
		return process;
    }


    public Process openURLLocal(File file)
    {
    	try
    	{
    		// Returns null for any failure here, including a null file.
    		return(openURL(file.toURL()));
    	}
    	catch (Exception e)
    	{
    		Debug.debug(getClass(), e);
    		return(null);
    	}
    }
    

	public void installLookAndFeel()
	{
		try
		{
			AlloyLookAndFeel.setProperty("alloy.licenseCode", "YOUR_ALLOY_LICENSE_CODE");
			AlloyLookAndFeel.setProperty("alloy.theme", "Bedouin");
			AlloyLookAndFeel.setProperty("alloy.isLookAndFeelFrameDecoration", "true");
			LookAndFeel alloyLnF = new AlloyLookAndFeel();
			// If any step throws, the failure is only logged and the current look and feel stays
			// in place.
			UIManager.setLookAndFeel(alloyLnF);
		}
		catch (Exception e)
		{
			Debug.debug(getClass().getName() + " installLookAndFeel", e);
			Debug.debug("Problems setting up look & feel!!!");
		}
	}
	
	public void InitializeJFileChooser(JFileChooser jfc){jfc.putClientProperty("zzzz", "zzzz");}	
	
	public boolean PlatFormSpecificInitPerApp(Porting.StartupListener listener){return(false);}

    public File getAppRootFolder(){return (new File (System.getProperty ("user.dir")));}
    
    /////
    
    private String getWindowsInstallationFolder()
    {
		// Returns something that looks like "Z:\WINNT"
    	
       	return (getWindowsEnvironmentVariableValue("%systemroot%"));
    }
    
    private String getWindowsEnvironmentVariableValue(String s)
    {
    	Process proc = null;
    	try 
    	{
			// Returns only the first line cmd prints. It gives null if there is no output or any
			// step throws.
			String cmd = "cmd /c \"echo " + s + "\"";	
			proc = Runtime.getRuntime().exec(cmd);
			proc.waitFor ();
			InputStream inputstream = proc.getInputStream ();
			InputStreamReader inputstreamreader = new InputStreamReader (inputstream);
			BufferedReader bufferedreader = new BufferedReader (inputstreamreader);
			String line = bufferedreader.readLine ();
			proc.exitValue();
			return(line);
		} 
		catch (Exception e) 
		{
			Debug.debug("getEnvironmentVariableValue", e);
		}
		finally
		{
			if (proc != null)
			{
				try { proc.getInputStream().close(); } catch (IOException e) {}
				try { proc.getOutputStream().close(); } catch (IOException e) {}
				try { proc.getErrorStream().close(); } catch (IOException e) {}
			}
		}

		return(null);
    }
    
    public List GetFontFolder()
	{
		List result = new Vector();

		PropertiesNanoXML settings = BridevikUtils.GetSettings();
		String fontsFolder = null;

		String root = getWindowsInstallationFolder();
		if (root != null)
		{
			// Gets a result only when the root lookup succeeded.
			if (new File(root + File.separator + "fonts").exists()){fontsFolder = root + File.separator + "fonts";}
			else if (new File(root + File.separator + "font").exists()){fontsFolder = root + File.separator + "font";}
		}
		
		// The hard-coded paths are checked after the system-root result and replace it when they
		// exist. When none exists, the saved setting is read and overwrites any folder found
		// above.
		if (new File("c:\\winnt\\fonts").exists()) {fontsFolder = "c:\\winnt\\fonts";}
		else if (new File("c:\\windows\\fonts").exists()) {fontsFolder = "c:\\windows\\fonts";}
		else if (new File("c:\\windows\\font").exists()) {fontsFolder = "c:\\windows\\font";}
		else
		{
			// Let's try getting this from the settings next
			fontsFolder = (String)settings.get(kKEY_FontsFolder);
			if (null != fontsFolder)
			{
				File folder = new File(fontsFolder);
				// A saved path that no longer exists or is not a directory is dropped, which sends
				// the flow to the prompt below.
				if(false == folder.exists() || false == folder.isDirectory())
				{
					// Can't find saved folder, so force the user to choose
					fontsFolder = null;
				}
			}
		}
		
		// Found folders return at once. Otherwise the user is prompted, and the choice is saved so
		// later calls can reuse it.
		if ((fontsFolder != null) && (fontsFolder.length() > 0))
		{
			result.add(fontsFolder);
			return(result);
		}
		else if ((fontsFolder == null) || (fontsFolder.length() == 0))
		{
			// Show message
			String msg = "You will now need to point the software to \n" +
				"your fonts folder.\n\n" +
				"The Fonts folder is typically located on your \n" +
				"hard drive within your Windows folder.\n\n";

			JOptionPane.showMessageDialog(null, msg);

			File file = MyJFileChooser.selectFolder(null, "Find The System Fonts Folder", "Select Folder");
			if (file != null)
			{
			    fontsFolder = file.getPath();
			}

			// Empty when the chooser was canceled, in which case the settings are left untouched.
			if (fontsFolder == null || fontsFolder.length() == 0 )
			{
				// Canceled
			}
			else
			{
			    settings.put(kKEY_FontsFolder, fontsFolder);
			    BridevikUtils.SaveSettings();
			}
		}

    	// The result holds at most one folder and is empty if the user canceled.
    	if ((fontsFolder != null) && (fontsFolder.length() > 0)) 
    	{
    		result.add(fontsFolder);
    	}
		return(result);
	}    
    
    //////
    
	public String[][] getSupportedImageFormats()
	{
		/**
		 * If there is more than one string in an array,
		 * we can load the file extension with any of those cases.
		 **/

		final String kSupportedTypes[][] = new String[][]
		{
			{"JPG","jpg","JPEG","jpeg"}, // JPEG/JFIF file
			{"bmp","BMP"}, // Windows Bitmap
			{"gif","GIF"}, // CompuServe GIF
			{"pict","PICT"}, // Macintosh PICT
			{"pct","PCT"}, // Macintosh PICT
			{"png","PNG"}, // Portable Network Graphics
			{"psd","PSD"}, // Photoshop
			{"tiff","TIFF"}, // Tagged Image File Format
			{"tif","TIF"} // Tagged Image File Format
		};

		return(kSupportedTypes);
	}
	
	public boolean useFakeFullScreen() {return (true);}

	public void doFakeFullScreenEffects(boolean full) {}

	public boolean isSlideShowSupported() {return (true);}
	
	
    private static final WindowsNativeLib fWindowsNativeLib = new WindowsNativeLib();


  	// the right-button release is the trigger, as on Windows; X11 reports it on the press
  	public boolean isPopupEvent(MouseEvent e){return e.isPopupTrigger() || e.getID() == MouseEvent.MOUSE_RELEASED && javax.swing.SwingUtilities.isRightMouseButton(e);};
	public boolean isShiftSelectionOp(MouseEvent e){return e.isShiftDown();};
    public boolean isXorSelectionOp(MouseEvent e){return e.isControlDown();};
    
    public boolean hasXORMode(){return true;};
    
    public int getDeleteKey(){return java.awt.event.KeyEvent.VK_DELETE;};
	
    public boolean suppressDragAndDrop(){return false;};

    public boolean enableModlessDialogs(){return true;};

	public void updateLibraries(){};

}

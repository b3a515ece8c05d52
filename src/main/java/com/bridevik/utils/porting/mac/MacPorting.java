/*
 * Supplies the Macintosh behaviour for the platform layer, building paths from the user's home
 * directory and fixed system folders. It gives file choosers a shortcut side panel of Home,
 * Desktop and the visible entries of /Volumes. Opening files goes to the shared NSWorkspace, and
 * opening URLs goes to BrowserLauncher. Neither starts a Java Process, so those methods return
 * null. Application events such as open-document, about and quit are registered through
 * MRJApplicationUtils and forwarded to a StartupListener. Font lookup collects the standard font
 * folders that exist and falls back to a folder the user picks, which is saved in the shared
 * settings.
 */
package com.bridevik.utils.porting.mac;

import ch.randelshofer.quaqua.QuaquaManager;

import com.apple.cocoa.application.NSWorkspace;
import com.apple.cocoa.foundation.NSDictionary;
import com.apple.mrj.MRJAboutHandler;
import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJOpenApplicationHandler;
import com.apple.mrj.MRJOpenDocumentHandler;
import com.apple.mrj.MRJPrintDocumentHandler;
import com.apple.mrj.MRJQuitHandler;
import com.dordefen.shared.storage.PropertiesNanoXML;
import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.util.Debug;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.MyJFileChooser;
import com.bridevik.utils.porting.Porting;

import bridevik.utils.MacNativeLib;

import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

public class MacPorting
    extends Porting {
    /**
     * Returned by getPlatform(); because it equals kMac, the base class's useNativeLookAndFeel()
     * answers true for this subclass.
     */
    public final int kPlatform = Porting.kMac;

    public int getPlatform() {
        return kPlatform;
    }

    public String getPlatformName() {
        return "Macintosh";
    }


    // ///////////////////////////////////////////////////////////
    //
    // File system
    //
    // ///////////////////////////////////////////////////////////
    public File getUserPrefsFolder(
        File fAppDataFolder) {
        // Always ~/Library/Preferences/Bridevik, created on first use. The path is returned even
        // if mkdirs fails.
        File result = new File(System.getProperty("user.home"), "Library/Preferences/Bridevik");

        if (!result.exists()) {
            result.mkdirs();
        }

        return result;
    }

    protected void copyOverOldPrefsToNewLocation() {
    }

    /**
     * Tries "My Documents" and then "Documents" under user.home, returning the first that exists;
     * with no home directory, or neither folder present, it falls back to ".", the process's
     * working directory.
     */
    public File getDefaultSaveLocation() {
        File result = null;

        File user_home = new File(System.getProperty("user.home"));

        if (user_home.exists()) {
            result = new File(user_home, "My Documents");

            if (result.exists()) {
                return result;
            } else {
                result = new File(user_home, "Documents");

                if (result.exists()) {
                    return result;
                } else {
                    return new File(".");
                }
            }
        } else {
            return new File(".");
        }
    }

    /**
     * Lists the top-level entries of /Volumes and keeps each one whose name is non-empty and does
     * not start with '.'. The length check must come first so charAt(0) is never called on an
     * empty name. The order is whatever listFiles returns.
     */
    public Vector getVolumes() {
        Vector result = new Vector();

        File fVolumes = new File("/Volumes");
        File[] fVolumeList = fVolumes.listFiles();

        File file;

        for (int i = 0; i < fVolumeList.length; ++i) {
            file = fVolumeList[i];

            if (file.getName().length() > 0) {
                if (file.getName().charAt(0) != '.') {
                    result.add(file);
                }
            }
        }

        return result;
    }

    public String getPlatformDescription() {
        return "Mac";
    }


    // ///////////////////////////////////////////////////////////
    //
    // User Interfaces / Native menus / etc.
    //
    // ///////////////////////////////////////////////////////////
    public boolean hideProofbookStudioPrinting() {
        return true;
    }

    public boolean getUseTitleForMessage() {
        return true;
    }

    public boolean showVolumeListInJFileChooser() {
        return true;
    }

    /**
     * Stacks, in one column: Home and Desktop buttons, a blank spacer label, a scrollable list of
     * volume buttons when any exist, and finally the caller's accessory if it is non-null. Every
     * button only changes the chooser's current directory.
     */
    public JComponent getAccessoryPanel(
        final JFileChooser fJFileChooser,
        JComponent accessory) {
        final JFileChooser chooser = fJFileChooser;


        //Accessory panel

        JPanel result = new JPanel();
        result.setLayout(new GridLayout2(0, 1, 5, 5));
        result.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        fJFileChooser.getUI();

        FileSystemView fsv = FileSystemView.getFileSystemView();

        JPanel fShortcutPanel = new JPanel();
        fShortcutPanel.setLayout(new GridLayout2(0, 1, 5, 5));
        fShortcutPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        final JButton button = new JButton("Home");
        button.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        button.setHorizontalAlignment(SwingConstants.LEFT);
        fShortcutPanel.add(button);
        final File file = new File(System.getProperty("user.home"));
        // Icons come from the system FileSystemView so the buttons show the same images as the
        // native file views.
        Icon icon = fsv.getSystemIcon(file);
        button.setIcon(icon);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                chooser.setCurrentDirectory(file);
            }
        });

        final JButton button1 = new JButton("Desktop");
        button1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        button1.setHorizontalAlignment(SwingConstants.LEFT);
        fShortcutPanel.add(button1);
        final File file1 = new File(System.getProperty("user.home"), "Desktop");
        Icon icon1 = fsv.getSystemIcon(file1);
        button1.setIcon(icon1);
        button1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                chooser.setCurrentDirectory(file1);
            }

        });
        result.add(fShortcutPanel);

        result.add(new JLabel(" ", SwingConstants.LEFT));

        // Volumes are fetched through the shared platform instance rather than through this
        // object.
        Vector fVolumes = Porting.getPorting().getVolumes();

        if (fVolumes.size() > 0) {
            JPanel fVolumePanel = new JPanel();
            fVolumePanel.setLayout(new GridLayout2(0, 1, 5, 5));
            fVolumePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

            for (int i = 0; i < fVolumes.size(); ++i) {
                // Declared final inside the loop so each listener captures its own volume instead
                // of a shared loop variable.
                final File file2 = (File) fVolumes.get(i);

                JButton button2 = new JButton(file2.getName());
                button2.setHorizontalAlignment(SwingConstants.LEFT);
                button2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

                fVolumePanel.add(button2);
                Icon icon2 = fsv.getSystemIcon(file2);
                button2.setIcon(icon2);

                button2.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        chooser.setCurrentDirectory(file2);
                    }
                });

            }

            result.add(new JLabel("Volumes", SwingConstants.LEFT));

            result.add(new JScrollPane(fVolumePanel));
        }

        if (null != accessory) {
            result.add(accessory);
        }

        return result;
    }

    public void writeSystemSpecificInfoToLogs() {
        // Reads the active application's dictionary from the shared workspace and prints every
        // key/value pair to standard output, framed by blank lines.
        NSDictionary d = NSWorkspace.sharedWorkspace().activeApplication();
        Enumeration e = d.keyEnumerator();
        System.out.println();
        System.out.println("Mac info:");

        Object key;
        Object value;

        while (e.hasMoreElements()) {
            key = e.nextElement();
            value = d.objectForKey(key);
            System.out.println("" + key + " -> " + value);
        }

        System.out.println();
    }

    // ///////////////////////////////////////////////////////////
    //
    // User Interfaces / Native menus / etc.
    //
    // ///////////////////////////////////////////////////////////
    public boolean hideExitMenuItem() {
        return true;
    }

    public int getAcceleratorMask() {
        // Command key on the Mac
        int jMenuItem = java.awt.Event.META_MASK;

        return jMenuItem;
    }


// ///////////////////////////////////////////////////////////
//
// Utils / Server tasks
//
// ///////////////////////////////////////////////////////////
    public Process OpenInApplication(String appName, File file) {
        // Logs the request, then passes the absolute path and application name to
        // NSWorkspace.openFile; no Process is created, so callers must accept a null result.
        System.out.println(
            "OpenInApplication, appName: " + appName + ", file: " + file.getAbsolutePath());
        NSWorkspace.sharedWorkspace().openFile(file.getAbsolutePath(), appName, false);
        return null;
    }

    public Process OpenInDefaultApplication(File file) {
        // Asks the workspace which application handles the file, then opens the file with that
        // application; the result is null as above.
        String app = NSWorkspace.sharedWorkspace().applicationForFile(file.getAbsolutePath());
        NSWorkspace.sharedWorkspace().openFile(file.getAbsolutePath(), app, false);

        return null;
    }

    public Process openURL(URL url) {
        // Every call logs the URL and dumps the current stack trace to standard error before
        // launching the browser. Launch failures are logged and swallowed, and the result is null
        // whether or not the launch succeeded.
        Debug.debug("openURL, url: " + url);
        Thread.dumpStack();
        try {
            BrowserLauncher.openURL(url.toString());
        } catch (Exception e) {
            Debug.debug("openURL", e);
        }

        return null;
    }


    public Process openURLLocal(File file) {
        try {
            // Converts the file to a file: URL and reuses openURL(URL); conversion failures are
            // logged with this class and give null.
            return openURL(file.toURL());
        } catch (Exception e) {
            Debug.debug(this.getClass(), e);
            return null;
        }
    }


    // ///////////////////////////////////////////////////////////
    //
    // Platform GUI
    //
    // ///////////////////////////////////////////////////////////
    public void installLookAndFeel() {
        // The window-positioning property is set before the look and feel is installed. If the
        // Quaqua class cannot be loaded or set, the error is logged and the current look and feel
        // stays in place.
        System.setProperty(
            "apple.awt.window.position.forceSafeProgrammaticPositioning", "false");

        try {
            UIManager.setLookAndFeel(QuaquaManager.getLookAndFeelClassName());
        } catch (Exception e) {
            Debug.debug(this.getClass(), e);
        }
    }

    public void InitializeJFileChooser(final JFileChooser jfc) {
        // Both properties set to "never" keep the chooser from treating packages and application
        // bundles as folders to navigate into.
        jfc.putClientProperty("JFileChooser.packageIsTraversable", "never");
        jfc.putClientProperty("JFileChooser.appBundleIsTraversable", "never");
    }

    public String[] getApplicationFileTypes() {
        return new String[] {"appl"};
    }

    /**
     * Returns only the last path element, so "/Applications/Foo.app" becomes "Foo.app"; null stays
     * null.
     */
    public String formatApplicationPath(File f) {
        if (f == null) {
            return null;
        }

        return f.getName();
    }

    public boolean PlatFormSpecificInitPerApp(final Porting.StartupListener l) {
        // One-element array so the anonymous open-document handler can write the flag, which a
        // plain local variable would not allow.
        final boolean[] loaded = { false };

        // Registers five handlers: open-application and print only log, while open-document, about
        // and quit forward to the listener.
        MRJApplicationUtils.registerOpenApplicationHandler(new MRJOpenApplicationHandler() {
            public void handleOpenApplication() {
                System.out.println("MRJApplicationUtils.handleOpenApplication");
            }
        });

        MRJApplicationUtils.registerOpenDocumentHandler(new MRJOpenDocumentHandler() {
            public void handleOpenFile(File f) {
                // The flag is set before l.load(f) runs, so it reads true even if loading then
                // fails.
                loaded[0] = true;
                System.out.println("MRJApplicationUtils.handleOpenFile");
                System.out.println("f: " + f.getAbsolutePath());
                System.out.println("f2: " + f.getAbsolutePath());
                l.load(f);
            }
        });

        MRJApplicationUtils.registerAboutHandler(new MRJAboutHandler() {
            public void handleAbout()
                throws IllegalStateException {
                System.out.println("MRJApplicationUtils.handleAbout");
                // Passes a null frame because no window is known at application scope.
                l.showSplashScreen(null);
            }
        });

        MRJApplicationUtils.registerPrintDocumentHandler(new MRJPrintDocumentHandler() {

            public void handlePrintFile(File f) {
                System.out.println("MRJApplicationUtils.handlePrintFile");
                System.out.println("f: " + f.getAbsolutePath());
            }
        });

        MRJApplicationUtils.registerQuitHandler(new MRJQuitHandler() {
            public void handleQuit()
                throws IllegalStateException {
                System.out.println("MRJApplicationUtils.handleQuit");
                l.exit();
            }
        });

        Debug.debug("loaded[0] before: " + loaded[0]);
        Debug.debug("loaded[0] afer: " + loaded[0]);

        // The result is the flag's value when registration finishes; only the open-document
        // handler ever sets it to true.
        return loaded[0];
    }

    /**
     * Registers an about handler that passes this window to showSplashScreen as the parent frame,
     * instead of the null used by the application-level handler.
     */
    public void PlatFormSpecificInitPerWindow(final Porting.StartupListener app, final JFrame window) {
        final Porting.StartupListener fApplication = app;
        final JFrame parent = window;
        MRJApplicationUtils.registerAboutHandler(new MRJAboutHandler() {
            public void handleAbout() {
                System.out.println("MRJApplicationUtils.registerAboutHandler");
                fApplication.showSplashScreen(parent);
            }
        });
    }

    public File getAppRootFolder() {
        // The application root is taken to be the process's working directory (user.dir), not the
        // location of any bundle.
        File app = new File(System.getProperty("user.dir"));
        return app;
    }


    /**
     * Collects each standard font folder that exists, in this order: the user's Library/Fonts,
     * /Library/Fonts, /Network/Library/Fonts, /System/Library/Fonts and /System Folder/Fonts. If
     * any of these exist they are returned alone, and the saved folder is ignored. Only when none
     * exist is the saved folder used, or the user is asked to choose one.
     */
    public List GetFontFolder() {
        List result = new Vector();

        PropertiesNanoXML settings = BridevikUtils.GetSettings();
        String fontsFolder = null;

        // Search the logged-in user's font folder first
        File f = new File(System.getProperty("user.home"), "/Library/Fonts/");
        if(f.exists()) {
            result.add(f.getPath());
        }

        // search the system-wide font folders
        File f1 = new File("/Library/Fonts/");
        if (f1.exists()) {
            result.add(f1.getPath());
        }

        File f2 = new File("/Network/Library/Fonts/");
        if (f2.exists()) {
            result.add(f2.getPath());
        }

        File f3 = new File("/System/Library/Fonts/");
        if (f3.exists()) {
            result.add(f3.getPath());
        }

        File f4 = new File("/System Folder/Fonts/");
        if (f4.exists()) {
            result.add(f4.getPath());
        }

        fontsFolder = (String) settings.get(kKEY_FontsFolder);

        if (null != fontsFolder) {
            File folder = new File(fontsFolder);

            // A saved path that no longer exists or is not a directory is dropped, so the user is
            // prompted again instead of being given a stale folder.
            if (!folder.exists() || !folder.isDirectory()) {
                fontsFolder = null;
            }
        }

        // Any standard folder found ends the search here, before any dialog can appear.
        if (result.size() > 0) {
            return result;
        }

        // With no usable saved folder, an informational dialog is shown and then a folder chooser;
        // cancelling leaves fontsFolder null.
        if ((fontsFolder == null) || (fontsFolder.length() == 0)) {
            final String msg = "You will now need to point the software to \nyour fonts folder.\n\nThe Fonts folder is typically located on your \nhard drive within your Windows folder.\n\n";

            JOptionPane.showMessageDialog(null, msg);

            File file =
                MyJFileChooser.selectFolder(
                    null,
                    "Find The System Fonts Folder",
                    "Select Folder");

            if (null != file) {
                fontsFolder = file.getPath();
            }

            // Only a non-empty choice is stored under kKEY_FontsFolder and written out
            // immediately, so later calls find it without prompting.
            if ((null != fontsFolder) && (fontsFolder.length() != 0)) {
                settings.put(kKEY_FontsFolder, fontsFolder);
                BridevikUtils.SaveSettings();
            }
        }

        // The result ends up either empty or holding just the saved or chosen folder.
        if ((null != fontsFolder) && (fontsFolder.length() > 0)) {
            result.add(fontsFolder);
        }

        return result;
    }

    public String[][] getSupportedImageFormats() {
        // Each inner array groups the spellings of one format's extension, for example "JPG",
        // "jpg", "JPEG" and "jpeg" for JPEG; a new array is built on every call.
        final String[][] kSupportedTypes = {
            { "JPG", "jpg", "JPEG", "jpeg" }, { "bmp", "BMP" }, { "gif", "GIF" }
            , { "pict", "PICT" }, { "pct", "PCT" }, { "png", "PNG" },
            { "psd", "PSD" }, { "tiff", "TIFF" }, { "tif", "TIF" },
        };
        return kSupportedTypes;
    }

    public boolean useFakeFullScreen() {
        return true;
    }

    public void doFakeFullScreenEffects(boolean hide) {
        // A fresh MacScreenUtils is created on every call; hide selects doHideAll and anything
        // else selects doShowAll.
        MacScreenUtils msu = new MacScreenUtils();

        if(hide) { 
        	msu.doHideAll();
        } else { 
        	msu.doShowAll(); 
        }
    }

    public boolean isSlideShowSupported() { 
    	return true;
    }



    // ///////////////////////////////////////////////////////////
    //
    // Hardware Dependent behaviours
    //
    // ///////////////////////////////////////////////////////////
    public boolean enableModlessDialogs() {
        return false;
    }

    private static final MacNativeLib fMacNativeLib = new MacNativeLib();

    public boolean isPopupEvent(MouseEvent e) {
        return e.isPopupTrigger();
    }

    public boolean isXorSelectionOp(MouseEvent e) {
        // Command-click toggles items in or out of a selection, and the base isNormalClick()
        // excludes these clicks.
        return e.isMetaDown();
    }

    public boolean isShiftSelectionOp(MouseEvent e) {
        return e.isShiftDown();
    }

    public boolean hasXORMode() {
        return false;
    }

    public int getDeleteKey() {
        // The Backspace key code serves as the platform's delete key.
        return KeyEvent.VK_BACK_SPACE;
    }

    public boolean suppressDragAndDrop() {
        return false;
    }

    public void updateLibraries() {
    }
}

/*
 * Defines the platform layer the rest of the program calls for file locations, native launching,
 * look and feel, menu shortcuts and mouse gestures, with one abstract method per
 * platform-dependent choice. A single shared instance is chosen once, when the class loads, from
 * whether the "mrj.version" system property exists, and is then reached through getPorting(). The
 * few concrete methods are thin wrappers. They convert strings or files into the File or URL form
 * the abstract methods take, or they combine abstract answers, so subclasses supply only the
 * primitive cases.
 */
package com.bridevik.utils.porting;

import com.dordefen.shared.util.Debug;
import com.bridevik.utils.porting.mac.MacPorting;
import com.bridevik.utils.porting.windows.WindowsPorting;

import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

abstract public class Porting {
	
    /**
     * Callbacks the platform layer fires for application-level events; the Mac subclass routes its
     * about, quit and open-document handlers to these methods.
     */
    public static interface StartupListener {
        public void showSplashScreen(JFrame sourceFrame);

        public void exit();

        public void load(File f);
    }

    /**
     * Platform codes returned by getPlatform(); useNativeLookAndFeel() compares against kMac.
     */
    public static final int kMac = 1;

    public static final int kWindows = 2;

    abstract public int getPlatform();

    abstract public String getPlatformName();

    /**
     * True when the "mrj.version" system property is set, which is the only test used to pick the
     * subclass.
     */
    private static boolean fOnMacintosh = System.getProperty("mrj.version") != null;

    /**
     * Static initializers run in textual order, so fOnMacintosh must stay declared above this line
     * or it would still be false here and the Windows subclass would always be chosen.
     */
    private static Porting fPorting = fOnMacintosh ? (Porting) new MacPorting() : (Porting) new WindowsPorting();

    public static Porting getPorting() {
        return fPorting;
    }

    // ///////////////////////////////////////////////////////////
    //
    // File system
    //
    // ///////////////////////////////////////////////////////////
    abstract public File getUserPrefsFolder(File fAppDataFolder);

    abstract public File getDefaultSaveLocation();

    abstract public boolean showVolumeListInJFileChooser();

    abstract public JComponent getAccessoryPanel(JFileChooser fJFileChooser, JComponent accessory);

    abstract public Vector getVolumes();

    abstract public String getPlatformDescription();

    abstract public void writeSystemSpecificInfoToLogs();

    // ///////////////////////////////////////////////////////////
    //
    // User Interfaces / Native menus / etc.
    //
    // ///////////////////////////////////////////////////////////
    abstract public boolean hideProofbookStudioPrinting();

    abstract public boolean getUseTitleForMessage();

    abstract public boolean hideExitMenuItem();

    abstract public int getAcceleratorMask();

    abstract public String[] getApplicationFileTypes();

    abstract public String formatApplicationPath(File f);

    // ///////////////////////////////////////////////////////////
    //
    // Utils / Server tasks
    //
    // ///////////////////////////////////////////////////////////
    abstract public Process OpenInApplication(String appName, File file);

    /**
     * String overload: wraps the name in a File and calls the abstract version; any exception is
     * logged through Debug and turns into a null result, and the overloads below follow the same
     * pattern.
     */
    public Process OpenInApplication(String appName, String file) {
        try {
            return OpenInApplication(appName, new File(file));
        } catch (Exception e) {
            Debug.debug(e);
            return null;
        }
    }

    abstract public Process OpenInDefaultApplication(File file);

    public Process OpenInDefaultApplication(String path) {
        try {
            return OpenInDefaultApplication(new File(path));
        } catch (Exception e) {
            Debug.debug(e);
            return null;
        }
    }

    /**
     * A string the URL constructor rejects, such as "foo" with no protocol, throws
     * MalformedURLException, which is caught here, so the caller gets null.
     */
    public Process openURL(String urlString) {
        try {
            return openURL(new URL(urlString));
        } catch (Exception e) {
            Debug.debug(e);
            return null;
        }
    }

    /**
     * Converts the file with File.toURL() and hands the result to the abstract URL overload.
     */
    public Process openURL(File file) {
        try {
            return openURL(file.toURL());
        } catch (Exception e) {
            Debug.debug(e);
            return null;
        }
    }

    abstract public Process openURL(URL url);

    abstract public Process openURLLocal(File file);

    // ///////////////////////////////////////////////////////////
    //
    // Platform GUI
    //
    // ///////////////////////////////////////////////////////////
    abstract public void installLookAndFeel();

    /** The Mac keeps its own look; elsewhere the image loader tools pick theirs. */
    public boolean useNativeLookAndFeel() {
        return getPlatform() == kMac;
    }

    abstract public void InitializeJFileChooser(JFileChooser jfc);

    abstract public boolean PlatFormSpecificInitPerApp(Porting.StartupListener l);

    /**
     * Settings key under which a user-chosen fonts folder is stored and read back by the
     * subclasses.
     */
    protected static final String kKEY_FontsFolder = "FontsFolder";
    abstract public File getAppRootFolder();
    abstract public List GetFontFolder();

    // ///////////////////////////////////////////////////////////
    //
    // Hardware 
    //
    // ///////////////////////////////////////////////////////////
    abstract public String[][] getSupportedImageFormats();

    abstract public boolean useFakeFullScreen();

    abstract public void doFakeFullScreenEffects(boolean hide);

    abstract public boolean isSlideShowSupported();

    // ///////////////////////////////////////////////////////////
    //
    // Hardware Dependent behaviours
    //
    // ///////////////////////////////////////////////////////////

    abstract public boolean isPopupEvent(MouseEvent e);

    abstract public boolean isXorSelectionOp(MouseEvent e);

    abstract public boolean isShiftSelectionOp(MouseEvent e);

    /**
     * A click counts as normal when it is neither a popup trigger nor an XOR-selection gesture;
     * shift-clicks still count as normal here.
     */
    public boolean isNormalClick(MouseEvent e) {
        return !isPopupEvent(e) && !isXorSelectionOp(e);
    }

    abstract public boolean hasXORMode();

    // ///////////////////////////////////////////////////////////
    //
    // Utilities
    //
    // ///////////////////////////////////////////////////////////
    abstract public boolean enableModlessDialogs();

    abstract public int getDeleteKey();

    abstract public boolean suppressDragAndDrop();

    // ///////////////////////////////////////////////////////////
    //
    // JMenuItems
    // Sets accelerators and mnemonics on JMenuItems.
    //
    // ///////////////////////////////////////////////////////////

    public void initJMenuItem(JMenuItem fJMenuItem, int key) {
        // Uses the platform's accelerator mask; on the Mac subclass this is META_MASK, so passing
        // KeyEvent.VK_S yields Command-S.
        initJMenuItem(fJMenuItem, key, getAcceleratorMask());
    }

	 public void initJMenuItem(JMenuItem fJMenuItem, int key, int kAcceleratorMASK) {
         // The same key code serves as both the accelerator key and the mnemonic.
         fJMenuItem.setAccelerator(KeyStroke.getKeyStroke(key, kAcceleratorMASK));
         fJMenuItem.setMnemonic(key);
	 }
}

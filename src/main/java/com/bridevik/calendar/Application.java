/*
 * Starts the desktop program and tracks its open document windows. The constructor sets up the
 * look and feel, preferences, logs and registration. It then either loads the file named on the
 * command line or asks the user to open a saved file or start a calendar or card project. Every
 * window that opens successfully passes through FrameOpened, which places it, shows it and adds it
 * to fWindows. Closing runs through CloseFrame and CloseWindow; when fWindows becomes empty, the
 * temp folder's files are deleted and the process exits.
 */
package com.bridevik.calendar;

import Calendar.CalendarTemplateDialog;
import Calendar.CardsWizard;
import Calendar.SplashWindow;
import Calendar.Wizard;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.util.DebugFile;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.MyFormats;
import com.bridevik.imaging.Imaging;
import com.bridevik.utils.DebugLogManager;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.porting.Porting;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Application implements ClipboardOwner {

	public static final boolean kServerApplication = false;

	/**
	 * Open frames in the order they were opened. FrameCount, the cascade offset in FrameOpened and
	 * the last-to-first order of Exit all depend on this list.
	 */
	Vector fWindows = new Vector(10, 5);

	InternalClipboard fInternalClipboard = new InternalClipboard(this);

	SplashWindow sp = null;

	public Application() {
	}

	/**
	 * If starting fails, the process exits. Any Throwable is logged, then CloseWindow(null) runs;
	 * with no frames open, it cleans the temp folder and exits.
	 */
	public Application(String fileName) {
		try {
			com.bridevik.utils.porting.Porting.getPorting()
					.installLookAndFeel();

			System.setProperty("sun.awt.font.advancecache", "off");

			Environment.ReadPrefrences();

			// write some system data to the logs and upload the old ones
			DebugLogManager.writeSystemInfoToLogs();
			DebugLogManager.uploadOldLogs();
			
			Registration.DoRegistrationStuff();

			boolean suucses = (fileName == null) ? NewFrame(new JFrame())
					: LoadFile((fileName == null) ? null : new DebugFile(
							fileName));
			// False means nothing opened, for example a cancelled wizard or a null frame from the
			// factory, so no window remains and the program quits.
			if (!suucses) {
				System.exit(0);
			}
		} catch (Throwable e) {
			Debug.debug(e);
			CloseWindow(null);
		}
	}

	public int FrameCount() {
		return fWindows.size();
	}

	private BaseFrame GetFirstWindow() {
		return (fWindows.size() > 0) ? ((BaseFrame) fWindows.elementAt(0))
				: null;
	}

	public void ShowSplashScreen(JFrame frame) {
		sp = new SplashWindow(frame);
		UpdateSplashScreen();
	}

	public void UpdateSplashScreen() {
		if (sp != null) {
			sp.toFront();
			sp.repaint();
		}
	}

	/**
	 * Since no file is given to open, asks the user about the project that
	 * they want to make.
	 */
	public boolean NewFrame(JFrame frame) {
		Object[] options = { "Open Saved File...", "New Calendar...",
				"New Card..." };
		String msg = "Please select the project you would like to start.\n\n"
				+ "To open a saved file, select the \"Open Saved File\" option.\n\n";
		// Returns the index of the chosen button, 0 to 2, or JOptionPane.CLOSED_OPTION (-1) if the
		// dialog was dismissed.
		int i = JOptionPane.showOptionDialog(frame, msg, "Select Project",
				JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE,
				null, options, options[0]);

		// Indices 1 and 2 are passed straight through as the project type. Index 0 and -1 both
		// reach the file chooser with the type " ".
		if (i == 1) {
			return NewFrame(frame, 1);
		} else if (i == 2) {
			return NewFrame(frame, 2);
		} else {
			return NewFrameFromFile(frame, " ");
		}
	}

	/**
	 * Type 1 is a calendar and type 2 is cards; any other type returns false. The result is true
	 * only when a frame was created and registered.
	 */
	public boolean NewFrame(JFrame frame, int type) {
		boolean result = false;
		switch (type) {
		// Create a New Calendar
		case 1:
			// Use template here
			// create the calendar template dialog. and get
			// the resulting template.
			CalendarTemplateDialog tempDialog = new CalendarTemplateDialog(
					frame);
			tempDialog.show();
			// Only status 1 continues; any other status leaves result false and opens nothing.
			if (tempDialog.GetStatus() == 1) {
				File f = tempDialog.getSelectedTemplate();
				Wizard wizDialog = new Wizard(frame, true);
				wizDialog.show();
				// status 4: open from file, status 1: accepted
				if (wizDialog.GetStatus() == 4) {
					result = NewFrameFromFile(frame, "cal");
				} else if (wizDialog.GetStatus() == 1) {
					// Combines the chosen template file with the wizard's year, starting month,
					// two year files (indexes 0 and 1), visible locales, starting day and default
					// holiday days.
					Environment env = new Environment(f,
							wizDialog.GetYear(), wizDialog.GetStartingMonth(),
							wizDialog.GetYearFile(0), wizDialog.GetYearFile(1),
							wizDialog.GetVisibaleLocales(), wizDialog
									.GetStatingDay(), wizDialog
									.GetDefaultHolidayDays());
					BaseFrame aFrame = BaseFrame.factoryMethod(type, this, env);

					if (aFrame != null) {
						FrameOpened(aFrame);
						result = true;
					}
				}
			}
			break;

		// Create a new Card
		case 2:
			if (type == 2) {
				CardsWizard wiz = new CardsWizard(frame);
				wiz.setTitle("New Cards");
				wiz.show();
				wiz.pack();
				// Uses the same status convention as the calendar wizard: 4 sends the user to the
				// file chooser filtered by "cld", and 1 builds a frame of the chosen card type.
				if (wiz.GetStatus() == 4) {
					result = NewFrameFromFile(frame, "cld");
				} else if (wiz.GetStatus() == 1) {
					BaseFrame aFrame = BaseFrame.factoryMethod(2, this, wiz
							.getCardType());
					if (aFrame != null) {
						FrameOpened(aFrame);
						result = true;
					}
				}
			}
			break;
		default:
			break;
		}// end switch

		return result;
	}

	/**
	 * Linear search with IsSameFile; returns the first matching frame, or null.
	 */
	private BaseFrame GetExisitingFrame(File file) {
		BaseFrame frame = null;
		for (int i = 0; i < fWindows.size(); i++) {
			BaseFrame aFrame = (BaseFrame) fWindows.elementAt(i);
			if (aFrame.IsSameFile(file)) {
				frame = aFrame;
				break;
			}
		}
		return frame;
	}

	/**
	 * The type is handed to MyFormats.openFile2 as the chooser filter. A null file returns false.
	 * If the file is already open and the user declines to revert, the result is also false and
	 * that frame is left unchanged.
	 */
	public boolean NewFrameFromFile(Component c, String type) {
		boolean result = false;
		File theFile = MyFormats.openFile2(c, type);
		if (theFile != null) {
			UpdateSplashScreen();
			// See if file is already open
			BaseFrame exisitngFrame = GetExisitingFrame(theFile);

			if (exisitngFrame != null) {
				// If the file is open, ask the user if they want to revert to
				// the
				// saved version
				int option = JOptionPane.showConfirmDialog(GetFirstWindow(),
						"Do you want to revert to the saved "
								+ theFile.getName(), "",
						JOptionPane.YES_NO_OPTION);

				// If the user decides to revert, then do so. Otherwise ignore
				// it.
				if (option == JOptionPane.YES_OPTION) {
					exisitngFrame.OpenFromFile(theFile);
					// If we are opening an older file, we want to recalculate
					// the calcdata, so do a thing changed
					// right away.
					exisitngFrame.ThingsChanged();
					exisitngFrame.setVisible(true);
					exisitngFrame.fixDisplayProblemOnStartup();
					result = true;
				}

				// If the file is not open, then open it.
			} else {
				result = LoadFile(theFile);
			}
		}
		return result;
	}

	/**
	 * The frame type comes from BaseFrame.mapFrameType(path); a null frame from the factory yields
	 * false.
	 */
	public boolean LoadFile(File path) {
		boolean result = false;
		BaseFrame aFrame = BaseFrame.factoryMethod(BaseFrame.mapFrameType(path), this,
				path);
		if (aFrame != null) {
			FrameOpened(aFrame);
			result = true;
		}
		return result;
	}

	public BaseFrame OpenFrame(boolean visible, Environment env,
			int type) {
		BaseFrame frame = BaseFrame.factoryMethod(type, this, env);
		FrameOpened(frame);
		return frame;
	}

	private void FrameOpened(BaseFrame frame) {
		// The offset is 18 px times (count + 1), taken before the frame is added. The first window
		// lands at (18,18), the second at (36,36), and so on.
		Point location = new Point((FrameCount() + 1) * 18,
				(FrameCount() + 1) * 18);

		frame.setLocation(location);

		frame.setVisible(true);
		frame.fixDisplayProblemOnStartup();
		// The frame is added only after it is shown, so FrameCount during setVisible does not
		// include it yet.
		fWindows.addElement(frame);
	}

	/**
	 * A null frame is accepted: nothing is removed, and only the empty-list check runs.
	 */
	public void CloseWindow(BaseFrame frame) {
		if (frame != null) {
			fWindows.removeElement(frame);
			frame.setVisible(false);
			frame.dispose();
		}
		if (FrameCount() == 0) {
			// close the app
			// delete all files under temp folder
			File tempDir = Environment.fTempFolder;
			// File.listFiles returns null when the path is not a readable directory, so the null
			// check skips the loop in that case.
			File[] st = tempDir.listFiles();
			if (st != null) {
				for (int i = 0; i < st.length; i++) {
					st[i].delete();
				}
			}
			tempDir.delete();

			System.exit(0);
		}
	}

	/**
	 * Returns true when the window was closed and false when it stays open. A hidden frame closes
	 * without a prompt. A visible frame prompts only if NeedsSave; otherwise the answer is treated
	 * as NO.
	 */
	public boolean CloseFrame(BaseFrame frame) {
		boolean result = true;

		if (!frame.isVisible()) {
			CloseWindow(frame);
		} else {
			// The one-argument-message form of showConfirmDialog offers Yes, No and Cancel.
			int status = (frame.NeedsSave()) ? JOptionPane.showConfirmDialog(
					frame, "Do you want to save the changes made to "
							+ frame.GetWindowTitle() + "?")
					: JOptionPane.NO_OPTION;

			if (status == JOptionPane.CANCEL_OPTION
					|| status == JOptionPane.CLOSED_OPTION) {
				// do nothing (cancel leave the window open
				result = false;
			} else if (status == JOptionPane.NO_OPTION) {
				// close that sucker!
				CloseWindow(frame);
			} else if (frame.PerformSave(false)) {
				// Reached only on YES. The window closes only if PerformSave(false) succeeds; a
				// failed save keeps it open.
				CloseWindow(frame);
			} else {
				result = false;
			}
		}
		return result;
	}

	public InternalClipboard GetClipboard() {
		return fInternalClipboard;
	}

	public boolean ShowUI() {
		return true;
	}

	// ///////////////////////////////////////////////
	//
	// Environment Getters
	//
	// ///////////////////////////////////////////////
	public File GetPDFFileName() {
		return Environment.fPDFName;
	}

	public File GetJPEGFileName() {
		return Environment.fJpegName;
	}

	public File GetXMLFileName() {
		return Environment.fXMLName;
	}

	public File GetOutputFolder() {
		return Environment.fTempFolder;
	}

	public String GetPartnerID() {
		return Environment.fPartnerID;
	}

	// ///////////////////////////////////////////////
	//
	// Commands enable stuff
	//
	// ///////////////////////////////////////////////

	/**
	 * Checks whether printing is registered, and runs the registration
	 * process if not.
	 */
	public static boolean CanPrint(BaseFrame frame) {

		if (Registration.IsRegistered(1, frame
				.getAppType())) {
			return true;
		}
		Registration.DoRegistrationStuff(frame, 1, frame
				.getAppType());

		if (Registration.IsRegistered(1, frame
				.getAppType())) {
			return true;
		}
		return false;
	}

	public boolean IsServerApplication() {
		return kServerApplication;
	}

	public void lostOwnership(Clipboard clipboard, Transferable contents) {
		Debug.debug("Clipboard contents replaced");
	}

	/**
	 * Closes windows from last to first and stops at the first one the user keeps open. Closing
	 * the last window calls System.exit inside CloseWindow.
	 */
	public void Exit() {
		while (FrameCount() > 0) {
			BaseFrame base = (BaseFrame) fWindows.elementAt(FrameCount() - 1);
			if (!CloseFrame(base)) {
				break;
			}
		}
	}

	/**
	 * Cached lookup of this class, used only when main logs a startup failure.
	 */
	static Class applicationClass;
	
	public static void main(String[] args) {
		Dimension dim = new Dimension();
		
		// Each call builds a fresh map holding the AppVersion and AppID metadata entries.
		BridevikUtils.setListener(new BridevikUtils.Listener() {
			public Map getMetadata() {
				Map map = new Hashtable();
				String version = "3.0.1";
				if (version != null && map.get("AppVersion") == null) {
					map.put("AppVersion", version);
				}
				String app_id = "1";
				if (app_id != null && map.get("AppID") == null) {
					map.put("AppID", app_id);
				}
				return map;
			}
		});
		
		DebugLogManager.InitLogs();
		
		System.out.println("VersionDescription: 3.0.1");
		
		Environment.initQuickTimeIfAvailable();

		// On platform type 2, image loading is skipped before the controller state is dumped.
		if (Porting.getPorting().getPlatform() == 2) {
			Imaging.getController().setSkipImageLoader(true);
		}

		Imaging.getController().dump();
		
		try {
			// Only the first argument is used, as the file to open; any further arguments are
			// ignored.
			String fileName = (args == null || args.length <= 0) ? null
					: args[0];
			new Application(fileName);
		} catch (Throwable e) {
			Debug.debug((applicationClass != null) ? applicationClass : (applicationClass = classForName("com.bridevik.calendar.Application")), e);
		}
	}
	
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so it can be
     * used inside an expression.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}

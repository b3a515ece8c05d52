package com.bridevik.calendar.util;

import Calendar.ColorManagment;

import com.bridevik.imaging.Imaging;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.StaticPrefs;
import com.dordefen.shared.storage.PropertiesNanoXML;
import com.dordefen.shared.util.Debug;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;
import java.io.File;
import java.nio.file.Files;
import java.util.GregorianCalendar;

/**
 * The folders, order files and print-service settings of the program (static), and the settings
 * a calendar window is built from (instance). Folders follow BridevikUtils; the addresses and the
 * FTP account come from the shipped prefs (StaticPrefs, Data/prefs.xml).
 */
public class Environment {

	// Folders
	public static File fDataFolder = BridevikUtils.getAppDataFolder();
	public static File fImageFolder = new File(BridevikUtils.getAppRootFolder(), "Images");
	public static File fClipArtFolder1 = new File(BridevikUtils.getAppRootFolder(), "ClipArt");
	public static File fClipArtFolder = fImageFolder;
	public static File fUserPrefsFile = new File(BridevikUtils.getUserPrefsFolder(), "userprefs.xml");
	public static File fTempFolder = tempFolder();
	public static File fJavaICC = javaICCFolder();

	// Order files, written by the print thread and uploaded into one job folder
	public static String fPDFNameShort = "Print.pdf";
	public static File fPDFName = new File(fTempFolder, fPDFNameShort);
	public static File fJpegName = new File(fTempFolder, "Preview.jpg");
	public static File fXMLName = new File(fTempFolder, "Order.xml");
	public static File fTempPDFFile = new File(fTempFolder, "PrintPlain.pdf");
	public static File fTempTempPDFFile = new File(fTempFolder, "PrintProof.pdf");

	public static int fRDPI = 300;

	// Shipped settings
	public static String fPartnerID;
	public static String fFtpHost, fFtpUser, fFtpPassowrd, fFtpDir;
	public static String fAlternativeUploadURL, fAcrobatPath, fRegCodePath, fDocumentationFile;

	static {
		PropertiesNanoXML prefs = StaticPrefs.getPreferences();
		if (prefs != null) {
			fPartnerID = prefs.getString("PartnerID");
			fAlternativeUploadURL = prefs.getString("AlternativeUploadURL");
			fAcrobatPath = prefs.getString("AcrobatPath");
			fRegCodePath = prefs.getString("RegCodePath");
			String doc = prefs.getString("DocumentationFile");
			if (doc != null)
				fDocumentationFile = new File(BridevikUtils.getAppRootFolder(), doc).getPath();
		}
		try {
			StaticPrefs.FTPHost host = StaticPrefs.getDefaultFTPHost();
			fFtpHost = host.host;
			fFtpUser = host.username;
			fFtpPassowrd = host.password;
			fFtpDir = host.path;
		} catch (Exception e) {
			Debug.debug(Environment.class, e);
		}
	}

	private static UserPrefs fUserPrefs;

	// Calendar settings
	public File fTemplateName;
	public int fYear;
	public int fStartingMonth;
	public File[] fYearFileName = new File[2];
	public long fVisibilityLocals;
	public int fDefaultHolidayDays;
	public int fWeekStartsOn;

	/**
	 * The settings of an opened file: Open overwrites them, so the default template only has to
	 * parse.
	 */
	public Environment() {
		this(new File(fDataFolder, "Classic.txt"), new GregorianCalendar().get(GregorianCalendar.YEAR), 0,
				null, null, -1L, 1, -1);
	}

	/**
	 * @param startMonth 0 to 11
	 * @param nextYearFile null when there is no next year
	 * @param weekStartsOn 1 (Sunday) to 7
	 * @param defaultHolidayDays a day mask, bit 0 Sunday; negative gives Saturday and Sunday
	 */
	public Environment(File template, int year, int startMonth, File yearFile, File nextYearFile,
			long visibilityLocals, int weekStartsOn, int defaultHolidayDays) {
		fTemplateName = template;
		fYear = year;
		fStartingMonth = startMonth;
		fYearFileName[0] = yearFile;
		fYearFileName[1] = nextYearFile;
		fVisibilityLocals = visibilityLocals;
		fWeekStartsOn = weekStartsOn;
		fDefaultHolidayDays = defaultHolidayDays;
	}

	public static File getAppDataFolder() {
		return fDataFolder;
	}

	/**
	 * Loads what the program keeps between runs: the colour settings and the user prefs.
	 */
	public static void ReadPrefrences() {
		ColorManagment.ReadUserColorPrefs();
		fUserPrefs = UserPrefs.factoryMethod();
	}

	public static UserPrefs getUserPrefrences() {
		if (fUserPrefs == null)
			fUserPrefs = UserPrefs.factoryMethod();
		return fUserPrefs;
	}

	public static void initQuickTimeIfAvailable() {
		Imaging.initQuickTimeIfAvailable();
	}

	/**
	 * A folder of its own, since the last window to close deletes it with its files.
	 */
	private static File tempFolder() {
		try {
			// Beside the user's files rather than in a /tmp of its own file system, so that Save can
			// rename the written copy onto the project file.
			return Files.createTempDirectory(BridevikUtils.getUserPrefsFolder().toPath(), "temp").toFile();
		} catch (Exception e) {
			Debug.debug(Environment.class, e);
			File result = new File(System.getProperty("java.io.tmpdir"), "Bridevik");
			result.mkdirs();
			return result;
		}
	}

	private static File javaICCFolder() {
		File result = new File(System.getProperty("java.home"), "lib" + File.separator + "cmm");
		if (result.isDirectory())
			return result;
		// Java 9 on keeps its profiles inside the runtime: the sRGB one is written out for ColorManagment.
		try {
			Files.write(new File(fTempFolder, "sRGB.pf").toPath(), ICC_Profile.getInstance(ColorSpace.CS_sRGB).getData());
			return fTempFolder;
		} catch (Exception e) {
			Debug.debug(Environment.class, e);
			return null;
		}
	}
}

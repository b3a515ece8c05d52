/*
 * Decides whether the program runs as a full or limited version and which operations a stored
 * licence key unlocks. SetRegStatus reads a status number and a key string from a file in the data
 * folder, validates the key and stores the outcome in the shared static fields fRegStatus and
 * fKeyFlavour. AllowOp maps that pair, plus a requested operation and app, to a yes or no. Every
 * key helper works on the four parts built by DecodeKey. Register validates a typed key, writes it
 * with WriteKey and refreshes the static state, while the DoRegistrationStuff overloads show a
 * RegistrationDialog depending on that state.
 */
package com.bridevik.calendar;

import Calendar.RegistrationDialog;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.util.DebugFile;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.TabFile;
import com.bridevik.calendar.util.TabFileExporter;
import com.bridevik.calendar.util.Utils;

import java.io.File;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;

import javax.swing.JFrame;

public class Registration {
	
// when enabled, every installation counts as registered until kLastDate
	private static boolean kTimeRestrictedVersion=false;
	/**
	 * Only consulted by DoAllowForNow, and only while kTimeRestrictedVersion is true;
	 * GregorianCalendar months count from zero.
	 */
	private static GregorianCalendar kLastDate =new GregorianCalendar(2005,0,15);

	/**
	 * Flavour codes produced by FlavorFromKey and tested in AllowOp.
	 */
	public static final int kNoFlavor=0;
	public static final int kCalendarHomeFlavor=1;
	public static final int kCardsHomeFlavor=2;
	public static final int kCaAndCardsBundleHomeFlavor=3;
	public static final int kCalAndCardsBundleProFlavor=4;


	/**
	 * Operation codes passed as op to AllowOp; the home flavours only ever grant kCanPrintLocaly,
	 * while the pro bundle grants any op.
	 */
	public static final int kCanPrintLocaly=1;
	public static final int kCanExportPDF=2;
	public static final int kCanExportJPEGs=3;
	
	/**
	 * App codes passed as app; a calendar-home key allows printing only for kCalFlavor, and a
	 * cards-home key only for kCardsFlavor.
	 */
	public static final int kCardsFlavor=1;
	public static final int kCalFlavor=2;

	/**
	 * Status values kept in fRegStatus and written as the first field of the key file.
	 */
	public static final int kFullVersion=1;
	public static final int kLimmitedVersion=3;
	static final int kTimeLimit=7;
	static final int kKeyLength=12;
	static final int kCalendarApp=1;

	static final File fKeyFolder=Environment.fDataFolder;
	/**
	 * Holds the status, a tab and then the key, written by WriteKey and read back by SetRegStatus.
	 */
	static final File fKeyName=new DebugFile(fKeyFolder,"clrprf.prf");
	/**
	 * IsKeyValid requires the first two characters of decoded part 0 to occur as a consecutive
	 * pair in this string.
	 */
	private static final String stam="AWQSCDERGVBJTUKMLOIUGFDSWERFCVGFDSXZASWERFGTYHUJ";

	/**
	 * Starts as full version with no flavour, so AllowOp returns false until SetRegStatus or
	 * Register sets a flavour.
	 */
	static int fRegStatus=kFullVersion;
	static int fKeyFlavour=kNoFlavor;
	/**
	 * Filled lazily through classForName inside the catch blocks so that Debug.debug receives this
	 * class.
	 */
	static Class registrationClass;
	
	/**
	 * Refreshes the status and then always shows the dialog.
	 */
	public static void DoRegistrationStuff(JFrame frame)
	{
		SetRegStatus();
		RegistrationDialog regDlg=new RegistrationDialog(frame,fRegStatus,fKeyFlavour);
		regDlg.show();
	}
	/**
	 * Shows an unparented dialog only when the refreshed status is not full version.
	 */
	public static void DoRegistrationStuff()
	{
		SetRegStatus();
		if (fRegStatus==kFullVersion)
			return;
		RegistrationDialog regDlg=new RegistrationDialog(null,fRegStatus,fKeyFlavour);
		regDlg.show();
	}
	
	/**
	 * Shows the dialog only when the refreshed status does not allow op for app.
	 */
	public static void DoRegistrationStuff(JFrame frame,int op,int app)
	{
		SetRegStatus();
		if (AllowOp(op,app))
			return;
		RegistrationDialog regDlg=new RegistrationDialog(frame,fRegStatus,fKeyFlavour);
		regDlg.show();
	}
	
	/**
	 * Example: a full-version bundle-home key allows kCanPrintLocaly for either app but not
	 * kCanExportPDF. A limited status, or a flavour outside the four codes, gives false.
	 */
	private static boolean AllowOp(int op,int app)
	{
		boolean result=false;
		
		if (fRegStatus==kFullVersion)
		{
			if (fKeyFlavour==kCalAndCardsBundleProFlavor)
				result=true;
			else
				if (fKeyFlavour==kCaAndCardsBundleHomeFlavor)
					result =  (op==kCanPrintLocaly);
				else
					if (fKeyFlavour==kCalendarHomeFlavor)
						result = ((op==kCanPrintLocaly)&&(app==kCalFlavor));
					else
						if (fKeyFlavour==kCardsHomeFlavor)
							result = ((op==kCanPrintLocaly)&&(app==kCardsFlavor));
		}
		return result;
	}
	
	public static boolean IsRegistered(int op,int app)
	{
		SetRegStatus();
		return AllowOp(op,app);
	}
	
	
	/**
	 * Returns true only while the time-restricted switch is on and today is before kLastDate.
	 */
	private static boolean DoAllowForNow()
	{
		if (kTimeRestrictedVersion)
		{
			GregorianCalendar today = new GregorianCalendar();
			return today.before(kLastDate);
		}
		return false;
	}
	
	private static void SetRegStatus(String key)
	{
		fRegStatus=(ValidKey(key)?kFullVersion:kLimmitedVersion);	
		fKeyFlavour = FlavorFromKey(key);
	}
	
	/**
	 * A missing file means limited. When DoAllowForNow holds, full version is set without reading
	 * the file, and fKeyFlavour keeps its previous value. Otherwise only a stored kFullVersion
	 * status with a key that passes ValidKey gives full version, and any read or parse error drops
	 * to limited.
	 */
	private static void SetRegStatus()
	{
		TabFile prfFile=null;
		if (!fKeyName.exists())
			fRegStatus=kLimmitedVersion;
		else
		try
		{
			if (DoAllowForNow())
				fRegStatus=kFullVersion;
			else
			{
				prfFile = new TabFile(fKeyName);
				int regType=prfFile.GetInt();
				String thekey=prfFile.GetString();
				if (regType==kFullVersion)
				{
					String key = thekey;
					fRegStatus=(ValidKey(thekey)?kFullVersion:kLimmitedVersion);	
					fKeyFlavour = FlavorFromKey(thekey);
				}
					else
					fRegStatus=kLimmitedVersion;
			prfFile.close();
			prfFile=null;
			}
		}
		catch(Exception e)
		{
			Debug.debug((registrationClass!=null?registrationClass:(registrationClass=classForName("com.bridevik.calendar.Registration"))),e);
			fRegStatus=kLimmitedVersion;
		}
	}
	
	public static boolean ValidKey(String theKey)
	{
		boolean result=false;
		if (theKey.length()!=kKeyLength);
		if (false)
		{
			String seedStr=theKey.substring(2,6);
			String numStr=theKey.substring(6);
			int seed=Utils.String2Num(seedStr);
			int num=Utils.String2Num(numStr);
			Random rnd=new Random(seed);
			int r=rnd.nextInt(999999);
			result=(r==num);
		}
		else
		{
			// A key may end with "---EXPR---" followed by a time in milliseconds since the epoch.
			// The 10-character marker and that time are cut off before decoding, and the key
			// counts as expired once the current time is past it.
			String realKey=theKey;
			boolean expired=false;
			if (realKey.indexOf("---EXPR---")>-1)
			{
				int ofst=realKey.indexOf("---EXPR---");
				realKey=realKey.substring(0,ofst);
				expired=(new Date().getTime()>S2L(theKey.substring(ofst+10,theKey.length())));
			}
			// A key under 16 characters once dashes are removed makes DecodeKey return null, and
			// AppFromKey then throws; the catch blocks in Register and SetRegStatus turn that into
			// a failed registration.
			int app=AppFromKey(realKey);
			int version=VersionFromKey(realKey);
			int type=TypeFromKey(realKey);
			boolean keyValid=IsKeyValid(realKey);
			boolean appValid=(app==kCalendarApp);
			boolean typeValid=(type==kFullVersion);
			result=(keyValid&&appValid&&typeValid&&!expired);
		}
		return result;
	} 

	/*
	Splits the key (dashes ignored, at least 16 characters) into four parts:
	part n collects the n-th character of each of the first four groups of four.
	*/
	private static String[] DecodeKey(String key) 
	{
		String[] result={"","","",""};
		String sKey=key.replaceAll("-","");
		if (sKey.length()<16)
			return null;
		
		// Example: "ABCD-EFGH-IJKL-MNOP" gives the parts "AEIM", "BFJN", "CGKO" and "DHLP";
		// characters after the sixteenth are ignored.
		for (int i=0;i<4;i++)
		{
			int offset=i*4;
			result[0]=new StringBuffer(String.valueOf(result[0])).append(sKey.substring(offset,offset+1)).toString();
			result[1]=new StringBuffer(String.valueOf(result[1])).append(sKey.substring(offset+1,offset+2)).toString();
			result[2]=new StringBuffer(String.valueOf(result[2])).append(sKey.substring(offset+2,offset+3)).toString();
			result[3]=new StringBuffer(String.valueOf(result[3])).append(sKey.substring(offset+3,offset+4)).toString();
		}
		return result;
	}
	
	// checks the checksum in part 0, its letter pair and the random number seeded by part 1
	private static boolean IsKeyValid(String key) 
	{
		boolean valid=false;
		try {
		String[] parts=DecodeKey(key);
		if (parts==null)
			return false;
		// Sums the digits at positions 1 to 3 of parts 1, 2 and 3, nine digits in all; that sum
		// must equal the two-digit number in characters 2 and 3 of part 0. For example, digits
		// summing to 27 need part 0 to end in "27".
		int checkSum=0;
		for (int j=1;j<4;j++)
		{
			checkSum+=S2N(parts[1].substring(j,j+1));
			checkSum+=S2N(parts[2].substring(j,j+1));
			checkSum+=S2N(parts[3].substring(j,j+1));
		}
		String textPart=parts[0].substring(0,2);
		String checkSumPart=parts[0].substring(2,4);
		valid=(checkSum==S2N(checkSumPart));
		valid&=(stam.indexOf(textPart)>-1);
		// Part 1 read as a number seeds java.util.Random, and part 2 must equal the first nextInt
		// draw. The bound is 8192 for version 300 and above and 9999 below that. A non-digit makes
		// S2N throw, which counts as invalid.
		Random rnd=new Random(S2N(parts[1]));
		int version=VersionFromKey(key);
		int range=(version>=300?8192:9999);
		int num=rnd.nextInt(range);
		valid&=(S2N(parts[2])==num);
		}
		catch (Throwable e) {
			Debug.debug((registrationClass!=null?registrationClass:(registrationClass=classForName("com.bridevik.calendar.Registration"))),e);
			valid=false;
		}
		return valid;
	}
	
	private static int AppFromKey(String key)
	{
		int result=0;
		String[] parts=DecodeKey(key);
		// The first character of part 3 must be the digit 1; TypeFromKey reads the same character.
		int type=S2N(parts[3].substring(0,1));
		if (type==1)
			result=1;
		return result;			
	}
	
	private static int FlavorFromKey(String key)
	{
		int result=-1;
		if (key.length()!=kKeyLength);
		if (false)
		{
			result=kCaAndCardsBundleHomeFlavor;
		}
		else
		{
			// Keys below version 300 always get the home bundle. Otherwise the last two digits of
			// part 1 pick the flavour: 1–19 calendar, 21–39 cards, 41–59 home bundle, 61–79 pro.
			// The values 0, 20, 40, 60 and 80–99 give kNoFlavor. For example, part 1 "4235" gives
			// 35, which is cards home.
			int version=VersionFromKey(key);
			if (version<300)
				return kCaAndCardsBundleHomeFlavor;
			String[] parts=DecodeKey(key);
			int type=S2N(parts[1]);
			int postfix=type-((type/100)*100);
			if ((postfix>0)&&(postfix<20))
			{
				return kCalendarHomeFlavor;
			}
			else
				if (((postfix>20)&&(postfix<40)))
				{
					return kCardsHomeFlavor;
				}
				else
					if ((postfix>40)&&(postfix<60))
					{
						return kCaAndCardsBundleHomeFlavor;
					}
						else
							if ((postfix>60)&&(postfix<80))
							{
								return kCalAndCardsBundleProFlavor;
							}
							else
								return kNoFlavor;
		}			
		return result;
	}
	
	private static int TypeFromKey(String key)
	{
		int result=kNoFlavor;
		String[] parts=DecodeKey(key);
		int type=S2N(parts[3].substring(0,1));
		if (type==1)
			result=kFullVersion;
			else
				result=kLimmitedVersion;
		return result;			
	}
	
	private static int ValidForKey(String key)
	{
		String[] parts=DecodeKey(key);
		// Reads the second character of part 3 as a number.
		int validFor=S2N(parts[3].substring(1,2));
		return validFor;			
	}		
	private static int VersionFromKey(String key) 
	{
		String[] parts=DecodeKey(key);
		// Characters 2 and 3 of part 3 times 100, so "03" gives version 300.
		int version=S2N(parts[3].substring(2,4))*100;
		return version;			
	}	
	/**
	 * Left-pads with zeros to the padding width, so N2S(7,3) gives "007"; longer numbers are
	 * returned unchanged.
	 */
	private static String N2S(int i,int padding)
	{
		String num=N2S(i);
		for (int j=num.length();j<padding;j++)
			num=new StringBuffer("0").append(num).toString(); 
		return num;
	}
	
	

	private static String N2S(int i)
	{
		return new Integer(i).toString();
	}
	
	private static String N2S(long i)
	{
		return String.valueOf(i);
	}
	
	private static int S2N(String s)
	{
		// An empty string gives 0; any other non-numeric text throws NumberFormatException.
		return s.length()==0?0:new Integer(s).intValue();
	}
	
	private static long S2L(String s)
	{
		return s.length()==0?0:new Long(s).longValue();
	}
	
	/**
	 * Writes the layout that SetRegStatus reads back. Failures are only logged, so callers are not
	 * told.
	 */
	public static void WriteKey(int status,String key)
	{
		try
		{
			TabFileExporter newKeyFile = new TabFileExporter(fKeyName);
			newKeyFile.WriteInt(status);
			newKeyFile.WriteTab();
			newKeyFile.WriteString(key);
			newKeyFile.close();
			newKeyFile=null;
		}
		catch(Exception e)
		{
			Debug.debug((registrationClass!=null?registrationClass:(registrationClass=classForName("com.bridevik.calendar.Registration"))),e);
		}
	}
	
	/**
	 * Only a key that passes ValidKey is stored. Because WriteKey logs its own errors, true can be
	 * returned even if the file was not written.
	 */
	public static boolean Register(String key)
	{
		boolean result=false;
		try
		{
			if (ValidKey(key))
			{
				WriteKey(kFullVersion,key);
				String key1=key;
				fRegStatus=(ValidKey(key)?kFullVersion:kLimmitedVersion);	
				fKeyFlavour = FlavorFromKey(key1);
				result=true;
			}
		}
		catch(Throwable e)
		{
			Debug.debug((registrationClass!=null?registrationClass:(registrationClass=classForName("com.bridevik.calendar.Registration"))),e);
			result=false;
		}
	return result;
	}
	/**
	 * Turns the checked ClassNotFoundException into an error, so the lazy lookups inside the catch
	 * blocks need no try of their own.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException notFound) {
			throw new NoClassDefFoundError(notFound.getMessage());
		}
	}
	
}

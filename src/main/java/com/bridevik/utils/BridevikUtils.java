/*
 * Keeps the application's folder locations, a lazily loaded settings XML file in the user prefs
 * folder, and a per-install user ID that is generated once and then persisted in those settings.
 * getNetMetadataMap combines that ID with entries from an optional Listener, the platform name and
 * two IP addresses into the map that HTTPUtils attaches to its requests. The settings, the user ID
 * and the listener share one static lock. Static fields initialize in declaration order, so the
 * folders are resolved before fSettingsFile is built from them.
 */
package com.bridevik.utils;

import com.dordefen.shared.storage.PropertiesNanoXML;
import com.dordefen.shared.util.Debug;
import com.bridevik.utils.porting.Porting;

import java.io.File;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

public class BridevikUtils implements BridevikConstants
{
  public interface Listener
  {
    public Map getMetadata();
  }

  /**
   * Optional source of extra metadata, read and written under lock through getListener and
   * setListener.
   */
  private static Listener listener = null;

  private static final File kAppRootFolder = Porting.getPorting().getAppRootFolder();

  private static final File kAppDataFolder = new File(kAppRootFolder, "Data");

  /**
   * Resolved from the data folder, which must already be set, because static initializers run top
   * to bottom.
   */
  private static final File kUserPrefsFolder = Porting.getPorting().getUserPrefsFolder(kAppDataFolder);

  public static final String fSettingsFile = new File(getUserPrefsFolder(), "settings.xml").getPath();

  private static final String kUserIDKey = "UserID";

  public static File getAppRootFolder ()
  {
    return kAppRootFolder;
  }

  public static File getUserPrefsFolder ()
  {
    return kUserPrefsFolder;
  }

  public static File getAppDataFolder ()
  {
    return kAppDataFolder;
  }


  /**
   * Cache filled by getUniqueUserID; once set, it is returned without reading the settings again.
   */
  private static String user_id = null;

  public final static String createUniqueUserID()
  {
    // year-month-day-hour-minute-second-milliseconds-random 0..999

    java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("yyyy-MM-dd-kk-mm-ss-SSS");

    String result= formatter.format(new Date()).toLowerCase();

    int rand= (new Random()).nextInt(1000);

    NumberFormat nf = NumberFormat.getNumberInstance();
    // The random part is padded to three digits, so 7 becomes "007"; nextInt(1000) never exceeds
    // 999, so no grouping separator appears.
    nf.setMinimumIntegerDigits(3);

    result= result+'-'+ nf.format(rand);

    System.out.println("createUniqueUsedID: "+ result);

    return result;
  }



  public final static String getUniqueUserID()
  {
    synchronized (lock)
    {
    // Holds lock for the whole lookup; GetSettings and SaveSettings take the same monitor again,
    // which Java allows for the thread that owns it.
    if (user_id != null)
      return user_id;

    PropertiesNanoXML settings = GetSettings();

    user_id = (String) settings.get(kUserIDKey);

    if (user_id == null)
    {
      // generate on the fly
      user_id = createUniqueUserID();
      // A new ID is written back at once, so later runs read the same value from settings.xml.
      settings.put(kUserIDKey, user_id);
      SaveSettings();
    }

    return user_id;
    } // sync
  }




  /**
   * Assigned during class initialization after the fields above it, so a static initializer placed
   * earlier that called GetSettings would synchronize on null.
   */
  private static final Object lock = new Object();



  private static PropertiesNanoXML fSettings = null;

  public static PropertiesNanoXML GetSettings()
  {
    synchronized (lock)
    {

    // A failed load, such as having no file on first run, still leaves the empty object in place,
    // so loading is not retried and later puts and saves start from empty settings.
    if (fSettings == null)
    {
      fSettings = new PropertiesNanoXML();

      try
      {
        Debug.debug("reading", fSettingsFile);
        fSettings.load(new File(fSettingsFile));
      }
      catch (Exception e)
      {
       System.out.println("Exception: "+ e.getLocalizedMessage());
       Debug.debug("", e);
      }
    }

    } // sync


    return fSettings;


  }


  public static void SaveSettings()
  {
    synchronized (lock)
    {
      PropertiesNanoXML props = GetSettings();

      try
      {
        // Write errors are only logged, so callers get no signal that the file was not saved.
        props.save(new File(fSettingsFile));
      }
      catch (Exception e)
      {
       System.out.println("Exception: "+ e.getLocalizedMessage());
       Debug.debug("", e);
      }


    }

  }


  public static Map getNetMetadataMap()
  {
    return getNetMetadataMap(new Hashtable());
  }


  /**
   * Fills only keys that are still absent, so entries the caller put in win over listener entries,
   * and those win over the platform and IP values. The caller's map is changed in place and
   * returned.
   */
  public static Map getNetMetadataMap(Map result)
  {
    if (result == null)
      result = new Hashtable();

    String user_id= BridevikUtils.getUniqueUserID();
    if (user_id != null && result.get("USER_CODE") == null)
      result.put("USER_CODE", user_id);

    Listener l = getListener();
    if (l != null)
    {
      Map other = l.getMetadata();
      if (other != null)
      {
        // careful: issue here with nullpointerexception in Hashtable if you call result.putAll(other)
        Vector keys = new Vector(other.keySet());

        for (int i=0; i<keys.size(); i++)
        {
          Object key = keys.get(i);
          Object value = other.get(key);

          // Null keys and values are skipped because Hashtable rejects them.
          if (key == null || value == null)
            continue;
          
          // add it, if not already there
          if (result.get(key) == null)
            result.put(key, value);
        }
      }
    }


    String platform= Porting.getPorting().getPlatformName();
    if (platform != null && result.get("PLATFORM") == null)
      result.put("PLATFORM", platform);


    // A fresh HTTPUtils has an empty IP cache, so each call asks the server; doHTTP recognizes
    // that script and does not call back into this method.
    String ipaddress= new HTTPUtils().getActualIPAddress();
    if (ipaddress != null && result.get("IPADDRESS") == null)
      result.put("IPADDRESS", ipaddress.trim());


    String ipaddress_raw = new HTTPUtils().getApparentIPAddress();
    if (ipaddress_raw != null && result.get("IPADDRESS_RAW") == null)
      result.put("IPADDRESS_RAW", ipaddress_raw);

    return result;
  }



  public final String getNetMetadata()
  {
    return getNetMetadata(BridevikConstants.newline);
  }

  public final String getNetMetadataWindows()
  {
    return getNetMetadata("\r\n");
  }

  public final String getNetMetadata(String newline)
  {
    StringBuffer result= new StringBuffer();

    Map map= getNetMetadataMap();

    Vector keys= new Vector(map.keySet());
    // Sorting needs keys that are comparable with each other, so a listener key of a type other
    // than String would make this throw. Each line reads "KEY: value" followed by the chosen line
    // ending.
    Collections.sort(keys);

    for (int i=0; i<keys.size(); i++)
    {
      Object key= keys.get(i);
      Object value= map.get(key);

      // keys sorted so that display is in order
      result.append(key +": "+ value +""+ newline);
    }

    return result.toString();
  }

  /**
   * Synchronized both on the class and on lock; the inner lock is what orders it with the settings
   * methods.
   */
  public static synchronized Listener getListener ()
  {
    synchronized (lock) { return listener; }
  }
  public static synchronized void setListener (Listener listener)
  {
    synchronized (lock) { BridevikUtils.listener = listener; }
  }

}

/*
 * Loads one preferences file, Data/prefs.xml relative to the working directory, once when the
 * class is initialised. It offers lookups of a default FTP host and two URL strings from that
 * file. A load failure is only logged, and each getter checks for missing preferences or keys
 * before returning.
 */
package com.bridevik.utils;

import com.dordefen.shared.storage.PropertiesNanoXML;
import com.dordefen.shared.util.Debug;

import java.io.File;
import java.util.Map;

public class StaticPrefs {
private static final File file = new File("Data", "prefs.xml");

/**
 * kKEY_DEFAULT_FTP_HOST holds the same key as kKEY_FTPJOBS, so the default host is read from the
 * FTPJOBS map.
 */
private static final String
	kKEY_FTPJOBS = "FTPJOBS",
	kKEY_ShoppingCartURL = "ShoppingCartURL",
	kKEY_TransactionBaseURL = "TransactionBaseURL",
	kKEY_DEFAULT_FTP_HOST = "FTPJOBS"
	;
private static final String[] keys = {
	kKEY_FTPJOBS,
};
private static PropertiesNanoXML fPreferences;
static {
	// If the constructor throws, fPreferences stays null and the getters report "No Static Prefs".
	// If only load throws, the constructed object stays, and lookups run against whatever it
	// holds.
	fPreferences = null;
	try {
		fPreferences = new PropertiesNanoXML();
		fPreferences.load(file);
	} catch( Throwable e) {
		Debug.debug( StaticPrefs.class, e);
	}
}

public static PropertiesNanoXML getPreferences() {
	return fPreferences;
}

/**
 * Throws instead of returning null when the preferences, the FTPJOBS map, or any of Host, User,
 * Password or Dir is missing; the port is always 21.
 */
public static FTPHost getDefaultFTPHost() throws Exception {
	PropertiesNanoXML prefs = getPreferences();
	if( prefs == null) throw new Exception("No Static Prefs");

	Map map = fPreferences.getMap(kKEY_DEFAULT_FTP_HOST);
	if( map == null) throw new Exception("FTPJOBS == null");

	String host = (String)map.get("Host");
	String user = (String)map.get("User");
	String password = (String)map.get("Password");
	String path = (String)map.get("Dir");

	if( host == null) throw new Exception("host == null");
	if( user == null) throw new Exception("user == null");
	if( password == null) throw new Exception("password == null");
	if( path == null) throw new Exception("path == null");

	return new FTPHost( host, user, password, path);

}

/**
 * When the preferences or the key are missing, logs, prints the current stack to standard error
 * and returns null; getShoppingCartURL follows the same steps for its own key.
 */
public static String getTransactionBaseURL() {
	PropertiesNanoXML prefs = getPreferences();
	if( prefs == null) {
		Debug.debug( "No Static Prefs");
		Thread.dumpStack();
		return null;
	}
	String result = fPreferences.getString(kKEY_TransactionBaseURL);
	if( result == null) {
		Debug.debug( "No " + kKEY_TransactionBaseURL);
		Thread.dumpStack();
		return null;
	}
	return result;
}

public static String getShoppingCartURL() {
	PropertiesNanoXML prefs = getPreferences();
	if( prefs == null) {
		Debug.debug( "No Static Prefs");
		Thread.dumpStack();
		return null;
	}
	String result = fPreferences.getString(kKEY_ShoppingCartURL);
	if( result == null) {
		Debug.debug( "No " + kKEY_ShoppingCartURL);
		Thread.dumpStack();
		return null;
	}
	return result;
}

/**
 * Fixed connection settings; the four-argument constructor fills in port 21.
 */
public static class FTPHost {

	public final String
		host, username, password, path;

	public final int
		port;

	public FTPHost(
				String host,
				String username,
				String password,
				String path
				) {
		this( host, username, password, 21, path);
	}

	public FTPHost(
				String host,
				String username,
				String password,
				int port,
				String path
				) {
		this.host = host;
		this.password = password;
		this.path = path;
		this.port = port;
		this.username = username;
	}
}

}

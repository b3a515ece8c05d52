/*
 * Sends requests to server scripts and returns their replies, and offers string helpers that
 * prepare text for filenames, HTML, quoted fields and query strings. doTransaction prefixes a
 * script name with the base URL from StaticPrefs and hands it to doHTTP. doHTTP moves any query
 * string into a map, adds BridevikUtils metadata and retries doHTTPSingle, which picks POST for
 * ".asp" paths and GET otherwise, then checks and strips a required reply prefix. Each instance
 * has its own lock, its own cached server-reported IP address and its own first-call logging flag.
 */
package com.bridevik.utils;

import HTTPClient.CookieModule;
import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;

import com.dordefen.shared.http.HTTPResult;
import com.dordefen.shared.http.MyHTTP;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyDateFormat;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

public class HTTPUtils implements BridevikConstants
{
  protected final Object lock = new Object();


  //////////////////////////////////////////////////
  // HTTP - wrap packets with computer ID
  //////////////////////////////////////////////////


  public String resolveJobToHost(String job_id)
  {
    final String required_reply_prefix= "RESULT=";
    // job_id goes in unencoded; doHTTP later splits this query into the map and decodes its value.
    String script= "ResolveJobToHost.asp?job_id="+ job_id;
    return doTransaction(script, required_reply_prefix, null);
  }

  public boolean sendJobMetadata(Map metadata)
  {
    // return whether success or failure

    final String required_reply_prefix= "RESULT=";

    String script= "JobMetadata.asp";

    // Because the script ends in ".asp", the metadata travels as POST fields along with the added
    // net metadata; success means a reply that starts with "RESULT=".
    String result= doTransaction(script, metadata, required_reply_prefix, null);

    System.out.println("result: "+ result);

    return result != null;
  }


  /**
   *  Notifies the server of the software ID. It is done asynchronously, on its own thread.
   */
  public final void updateSoftwareID()
  {
    // This is done asynchronously, so, there is no need to indicate to the user that anything is happening.

    new Thread(new Runnable()
      { public final void run()
        { // we don't care about the result
          // Starts a new thread per call; up to three attempts run there without blocking the
          // caller, and the reply is discarded.
          doTransaction("UpdateSoftwareID.asp", "RESULT=", null); }
      } ).start();
  }


  public final String getJobID(int fJobTypeID, StringPointer result_ptr)
  {
    String script= "GetJobID.asp?JobTypeID="+ fJobTypeID;
    // result_ptr gets the whole trimmed reply, prefix included, even when the prefix is missing;
    // the return value is only the text after "RESULT=", or null.
    String result= doTransaction(script, "RESULT=", result_ptr);

    Debug.debug("result", result);
    Debug.debug("result_ptr", (result_ptr == null) ? "null" : result_ptr.value);

    return result;
  }


  public final boolean hasShoppingCartOpened(String fJob_ID)
  {
    String request= "HasShoppingCartOpened.asp?jobid="+ fJob_ID;

    System.out.println("hasShoppingCartOpened request: "+ request);

    // True only when the trimmed reply starts with "YES"; a network failure also gives false.
    String s = doTransaction(request, "YES", null);
    return s != null;

  }










  public final String doTransaction(String script, String required_reply_prefix, StringPointer result_ptr)
  {
    return doTransaction(script, null, required_reply_prefix, result_ptr);
  }

  public final String doTransaction(String script, Map map, String required_reply_prefix, StringPointer result_ptr)
  {
    // instead of doing it this way, do it with a listener?
    String base= StaticPrefs.getTransactionBaseURL();
    // Without a base URL no request is made and null is returned, with a stack dump that shows the
    // caller.
    if (base == null)
    {
      Debug.debug("No TransactionBaseURL");
      Thread.dumpStack();
      return null;
    }

    String url_string= base + script;

    return doHTTP(url_string, map, required_reply_prefix, result_ptr);

  }




  //////////////////////////////////////////////////
  // helpers
  //////////////////////////////////////////////////

  public final String makeFilenameWebSafe(String s)
  {
    String safe_chars= "_-. ";

    StringBuffer result = new StringBuffer();
    for (int i = 0; i < s.length(); i++)
    {
      char c= s.charAt(i);

      // The test uses the lower-case form, so upper-case letters pass unchanged, while anything
      // outside a-z, 0-9 and "_-. ", accented letters included, becomes a space.
      if (letters.indexOf(java.lang.Character.toLowerCase(c)) < 0 &&
          digits .indexOf(java.lang.Character.toLowerCase(c)) < 0 &&
          safe_chars.indexOf(java.lang.Character.toLowerCase(c)) < 0   )
        c= ' ';

      result.append(c);
    }


    // Trimming drops the spaces left at either end by replaced characters before they could become
    // underscores.
    s= result.toString().trim();


    // prevent multiple extensions
    int left= s.indexOf('.');
    int right= s.lastIndexOf('.');

    // Every dot but the last becomes an underscore, and then spaces do too: "a/b c.tar.gz" gives
    // "a b c.tar.gz", then "a b c_tar.gz", then "a_b_c_tar.gz".
    while (left >= 0 && left != right)
    {
      s= s.substring(0, left) + '_' + s.substring(left+ 1);

      left= s.indexOf('.');
      right= s.lastIndexOf('.');
    }

    int index;

    while ((index = s.indexOf(' ')) >= 0)
      s = s.substring(0, index) + '_' + s.substring(index + 1);

    
    return s;
  }







  public final String makeStringWebSafe(String s, 
                                        String chars_to_strip, 
                                        Map chars_to_map)
  {
    if (s == null)
       return null;

    StringBuffer result = new StringBuffer();
    for (int i = 0; i < s.length(); i++)
    {
      char c;

      c = s.charAt(i);

      // Stripping is checked before mapping, so a character in both sets is dropped.
      if (chars_to_strip.indexOf(c) >= 0)
        continue; // essentially filter these out - maybe map instead?

      Object mapping;

      // Lookup uses one-character strings, so a map key longer than one character, such as a
      // two-character line separator, never matches; the "\n" entry covers those line endings.
      if (chars_to_map != null &&
          (mapping = chars_to_map.get(""+ c)) != null)
        result.append(mapping);
      else
        result.append(c);

    }

    // The result is trimmed after mapping, so leading and trailing whitespace is removed as well.
    s = result.toString().trim();

    return s;
  }


  



  public final String makeStringWebSafe(String s, boolean conservative)
  {
    if (s == null)
       return null;

    Map chars_to_map= new Hashtable();

    String chars_to_strip= "/=:;\r"; // keep this to a minimum

    if (conservative)
    {
      // Conservative mode drops double quotes, '#', apostrophes and '&'; otherwise a double quote
      // is doubled, so a"b becomes a""b.
      chars_to_strip += "\"";
      chars_to_strip += "#\'&";
    }
    else
    {
      chars_to_map.put("\"", "\"\"");
    }


    // Because "\r" is stripped, "x\r\ny" becomes "x<br>y".
    chars_to_map.put(System.getProperty("line.separator"), "<br>");
    chars_to_map.put("\n", "<br>");


    return makeStringWebSafe(s, chars_to_strip, chars_to_map);
  }



  public final String makeStringWebSafe_CoverInfo(String s)
  {
    if (s == null)
       return null;

    Map chars_to_map= new Hashtable();

    // not sure if need more here - would worry about too many quotes or apostrophes, 
    // also, would worry about leading quite!
    String chars_to_strip= "";

    chars_to_map.put("\"", "\"\"");

    // Mapping "\r" to the empty string removes it just as stripping would, so "\r\n" yields a
    // single "<br>".
    chars_to_map.put("\r", "");

    chars_to_map.put(System.getProperty("line.separator"), "<br>");
    chars_to_map.put("\n", "<br>");


    s= makeStringWebSafe(s, chars_to_strip, chars_to_map);


    return s;
  }




  public final String txtStringToHTMLString(String s)
  {
    if (s == null)
       return null;

    Map chars_to_map= new Hashtable();

    String chars_to_strip= "";

    // Only line breaks change; quotes and other characters pass through, and the result is
    // trimmed.
    chars_to_map.put(System.getProperty("line.separator"), "<br>");
    chars_to_map.put("\n", "<br>");


    s= makeStringWebSafe(s, chars_to_strip, chars_to_map);


    return s;
  }



  public final String makeStringQueryStringSafe(String s)
  {
    if (s == null)
      return null;

    Map chars_to_map= new Hashtable();

    // Only '?' and '=' are removed; '&' is kept.
    String chars_to_strip= "?="; // others?

    s= makeStringWebSafe(s, chars_to_strip, chars_to_map);


    return s;
  }





  public final String makeStringDBSafe(String s)
  {
    if (s == null)
      return null;

    Map chars_to_map= new Hashtable();

    String chars_to_strip= "";

    // Double quotes are doubled, so say "hi" becomes say ""hi"".
    chars_to_map.put("\"", "\"\"");


    s= makeStringWebSafe(s, chars_to_strip, chars_to_map);


    return s;
  }






  public final String urlEncodeString(String s)
  {
    if (s == null)
      return null;

    try
    {
      // UTF-8 is a charset every Java platform must support, so the catch is not expected to run;
      // spaces encode as '+'.
      s= java.net.URLEncoder.encode(s, "UTF-8");
    }
    catch (java.io.UnsupportedEncodingException ex)
    {
      s= null;
    }

    return s;
  }


  public final String prepStringForScript(String s)
  {
    // Order matters: line breaks and quotes are rewritten first, and encoding runs last so the
    // added "<br>" and the doubled quotes are percent-encoded too.
    s= txtStringToHTMLString(s);
    s= makeStringDBSafe(s);
    s= urlEncodeString(s);

    // limit to 255 characters
    if (s != null && s.length() > 255)
    {
      s= s.substring(0, 255);
      int pct= s.lastIndexOf('%');
      // A cut at 255 may split an escape: with '%' at index 253 the kept text ends in "%X", so it
      // is cut back to 253 characters; a '%' at 252 keeps all three of its characters.
      if (pct > 252)
        s= s.substring(0, pct);
    }

    return s;
  }




  public final String stripQueryString(String url)
  {
    // Everything from the first '?' on is removed; a URL without one is returned as it is.
    int index= url.indexOf("?");
    if (index >= 0)
    {
      return url.substring(0, index);
    }

    return url;
  }

  public final Map getQueryStringAsMap(String url)
  {
    return getQueryStringAsMap(new Hashtable(), url);
  }

  public final Map getQueryStringAsMap(Map map, String url)
  {
    if (map == null)
      map= new Hashtable();

    int index= url.indexOf("?");
    if (index >= 0)
    {
      // strip it out and process
      String params= url.substring(index+ 1);
      url= url.substring(0, index);

      // StringUtils.split drops empty tokens, so "a=1&&b=2" gives two parameters.
      String [] param_split= StringUtils.split(params, "&");

      if (param_split != null)
      {
        for (int i=0; i<param_split.length; i++)
        {
          String param= param_split[i];

          // break out into key, value
          index= param.indexOf("=");
          if (index < 0)
            System.out.println("skipping param: '"+ param +"'");
          else
          {
            // Only the first '=' splits, so "a=b=c" gives key "a" and value "b=c". Keys are not
            // decoded but values are, and a repeated key keeps its last value: "?a=1&a=2" stores
            // a=2.
            String key= param.substring(0, index);
            String value_raw= param.substring(index+ 1);

            String value= url_decode(value_raw);

            System.out.println("key: '"+ key +"', value: '"+ value +"', value_raw: '"+ value_raw +"'");

            // handle key with multiple values later if need be

            map.put(key, value);
          }

        }
      }
    }


    return map;
  }



  private String url_decode(String s)
  {
    try
    {
      s= URLDecoder.decode(s, "UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      // On failure the one-argument decode is used, which relies on the platform default encoding.
      Debug.debug (HTTPUtils.class, e);
      // Java 1.3
      s= URLDecoder .decode(s);
    }

    return s;
  }

  private String url_encode(String s)
  {
    try
    {
      s= URLEncoder.encode(s, "UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      Debug.debug (HTTPUtils.class, e);
      // Java 1.3
      s= URLEncoder .encode(s);
    }

    return s;
  }

  public final String getMapAsQueryString(Map map)
  {
    StringBuffer result = new StringBuffer();

    // Output always starts with '?' and every pair ends with '&', so {b=2, a=1} becomes
    // "?a=1&b=2&" and a null or empty map gives "?". Keys are sorted, so they must be comparable
    // with each other.
    result.append('?');

    if (map != null)
    {
      Vector keys= new Vector(map.keySet());
      Collections.sort(keys);
      
      for (int i=0; i<keys.size(); i++)
      {
        Object key= keys.get(i);
        Object value= map.get(key);

        String field= url_encode(key.toString()) +"="+ url_encode(value.toString()) +"&";

        result.append(field);
      }
    }
    
    return result.toString();
  }





 


 

  /**
   * The allowed characters for makeFilenameWebSafe; instance fields are set before any method can
   * run.
   */
  private final String letters = "abcdefghijklmnopqrstuvwxyz".toLowerCase();
  private final  String digits = "0123456789".toLowerCase();




  //////////////////////////////////////////////////////////////////////////////
  // server connectivity
  ////////////////////////////////

  public final boolean CheckConnection()
  {
    // True only when the trimmed reply begins with "YES".
    String result= doTransaction("CheckConnection.asp", "YES", null);

    return result != null;
  }


  public final String getApparentIPAddress()
  {
    try
    {
      // The address the JVM resolves for the local host name, which need not be the one the server
      // sees; null on any error.
      return InetAddress.getLocalHost().getHostAddress();
    }
    catch (Throwable e)
    {
      Debug.debug("Misc getApparentIPAddress", e);
      return null;
    }
  }





  private String fActualIPAddress= null;


  /**
  * Returns the actual IP address as reported by the server; cached after the first success
  */
	public final String getActualIPAddress()
  {
    synchronized (lock)
    {
      if (fActualIPAddress != null)
        return fActualIPAddress;
    }

    // returning null (connection fails) is equivalent to caching "" (success with invalid result)

    final String kRequestActualIPAddress  = "RequestActualIPAddress.asp";


    // With no reply prefix the whole untrimmed body is returned and cached; doHTTP sends no
    // metadata for this script, since building metadata would call this method again.
    String result= doTransaction(kRequestActualIPAddress, null, null);


    // Only a non-null reply is cached, so a failed request is tried again on the next call.
    if (result != null && fActualIPAddress == null)
    {
      synchronized (lock)
      {
        fActualIPAddress= result;
      }
    }

    return result;
  }



  /**
   * Used in place of any timeout below 1 in doHTTPSingle.
   */
  private final int kDefaultTimeout= 15000;


  /**
   * Limits the console messages to the first call on this instance.
   */
  private boolean first_inet_address_check= true;


  public final boolean connectedToInternet()
  {
    try
    {
      if (first_inet_address_check)
        System.out.println("InetAddress.getLocalHost().getHostAddress(): "+ InetAddress.getLocalHost().getHostAddress());

      boolean isIt= InetAddress.getLocalHost().getHostAddress().equals("127.0.0.1");

      if (isIt)
      {
        if (first_inet_address_check)
          System.out.println("not connected to internet");

        first_inet_address_check= false;

        return false;
      }

      if (first_inet_address_check)
        System.out.println("connected to internet");

      first_inet_address_check= false;

      return true;
    }
    catch (Throwable e)
    {
      Debug.debug("Misc connectedToInternet", e);
      return false;
    }

  }



  public final String doHTTP(URL url)
  {
    return doHTTP(url.toString(), null);
  }

  public final String getHTTP(URL url)
  {
    StringPointer result_ptr= new StringPointer();
    // A null prefix makes result_ptr receive the raw body and bytes; null is returned when every
    // attempt failed.
    if (null == doHTTP(url.toString(), null, result_ptr))
      return null;

    return result_ptr.value;
  }

  public final byte[] getHTTPBytes(URL url)
  {
    return getHTTPBytes(url.toString());
  }

  public final byte[] getHTTPBytes(String url)
  {
    StringPointer result_ptr= new StringPointer();

    if (null == doHTTP(url, null, result_ptr))
      return null;

    return result_ptr.bytes;
  }






  public final String doHTTP(String url)
  {
    return doHTTP(url, null);
  }

  public final String doHTTP(String url, Map map)
  {
    return doHTTP(url, map, -1);
  }


  public final String doHTTP(String url, int timeout)
  {
    return doHTTP(url, null, timeout);
  }

  public final String doHTTP(String url, Map map, int timeout)
  {
    // Three attempts with a delay of 350 between them; the overloads below pass -1, which becomes
    // three attempts with no pause.
    return doHTTP(url, map, timeout, null, null, 3, 350);
  }

  public final String doHTTP(String url, String required_reply_prefix, StringPointer result_ptr)
  {
    return doHTTP(url, null, -1, required_reply_prefix, result_ptr, -1, -1);
  }

  public final String doHTTP(String url, Map map, String required_reply_prefix, StringPointer result_ptr)
  {
    return doHTTP(url, map, -1, required_reply_prefix, result_ptr, -1, -1);
  }



  /**
   * When the caller passes a map, it is filled in place with the query parameters and the net
   * metadata.
   */
  public final String doHTTP(String url, Map map, int timeout, String required_reply_prefix, StringPointer result_ptr, long retries, long retry_delay)
  {
    // optionally, put into map if have question mark
    if (url.indexOf("?") >= 0)
    {
      // key-multiple values not allowed, so we lose them
      map= getQueryStringAsMap(map, url);
      // Query parameters move into the map with their values decoded, and the URL loses its query,
      // so GET rebuilds the query with sorted keys and POST sends the values as fields.
      url= stripQueryString(url);
    }

    // the IP address request itself must not pull in the metadata (which asks for the IP address)
    int index= url.toLowerCase().indexOf("RequestActualIPAddress.asp".toLowerCase());

    if (index < 0)
      map= BridevikUtils.getNetMetadataMap(map);

    // Any count below 1 becomes three attempts.
    if (retries < 1)
      retries= 3;

    // measure how long HTTP takes
    long start_time= System.currentTimeMillis();

    String result = null;

    try
    {

      // Stops at the first non-null result; exceptions and prefix mismatches both yield null, so
      // both lead to another attempt.
      for (int i=0; result == null && i<retries; i++)
      {
        // The delay applies only before the second and later attempts.
        if (retry_delay > 0 && i > 0)
        {
          System.out.println("trying again...");
          try { Thread.sleep(retry_delay); } catch (Throwable e) { Debug.debug (HTTPUtils.class, e); }
        }

        HTTPResult value = null;
        try
        {
          value= doHTTPSingle(url, map, timeout, required_reply_prefix, result_ptr);
          if (value != null)
            result= value.value;
        }
        catch (Throwable e)
        {
          Debug.debug (HTTPUtils.class, e);
        }
      }
    }
    finally
    {
      // time stat

      long elapsed= System.currentTimeMillis() - start_time;

      long kWARNING_HTTP_TIME = 5000; // 5 seconds

      // Runs in finally, so any request slower than five seconds is logged with its duration, URL,
      // success flag and a stack dump.
      if (elapsed > kWARNING_HTTP_TIME)
      {
        Debug.debug("Unusually long HTTP: "+ (new MyDateFormat().getDuration(elapsed))  +" "+ url +" success: "+ (result != null) +" ");
        Thread.dumpStack();
      }
    }

    return result;
  }


  private HTTPResult doHTTPSingle(String url, Map map, int timeout, String required_reply_prefix, StringPointer result_ptr) throws Exception
  {
    HTTPResult result = doHTTPSingle(url, map, timeout);

    if (result == null)
      return null;

    // Without a prefix, result_ptr receives the untrimmed body and bytes.
    if (required_reply_prefix == null)
    {
      // In this case result_ptr gets the body and bytes untrimmed.
      if (result_ptr != null)
      {
        result_ptr.value= result.value;
        result_ptr.bytes= result.bytes;
      }
      return result; // really unusual probably
    }

    // For example, the body "  RESULT=42\n" trims to "RESULT=42"; result_ptr.value gets that, and
    // the returned value is "42" with the original bytes.
    String s= result.value.trim();

    // always set this
    if (result_ptr != null)
      result_ptr.value= s;

    // A mismatch returns null, which doHTTP counts as a failed attempt and retries.
    if (!s.startsWith(required_reply_prefix))
      return null;

    s = s.substring(required_reply_prefix.length());

    return new HTTPResult(s, result.bytes);
  }






  private HTTPResult doHTTPSingle(String url, Map map, int timeout) throws Exception
  {
    if (timeout < 1)
      timeout= kDefaultTimeout;

    System.err.println("timeout: "+ timeout);

    // The case-insensitive ".asp" test sees the path alone, because doHTTP already removed the
    // query string.
    if (url.toLowerCase().endsWith(".asp"))
      return doHTTPPost(url, map, timeout);
    else
      return doHTTPGet(url, map, timeout);
  }



  private HTTPResult doHTTPGet(String the_url, Map map, int timeout) throws Exception
  {
    // this really should be elsewhere!
    the_url= the_url + getMapAsQueryString(map);

    // getMapAsQueryString accepts a null map and always adds at least "?", so the request path
    // always carries a query part.
    URL url = new URL(the_url);

    System.err.println("doHTTPGET: "+ url.toString());

    // The connection is built from the host name alone; getFile supplies the path and query of the
    // request.
    HTTPConnection con = new HTTPConnection (url.getHost());

    con.setTimeout(timeout);

    // A static HTTPClient setting, applied again on each GET, so it reaches every HTTPClient
    // connection in the JVM.
    CookieModule.setCookiePolicyHandler(null);

    HTTPResponse rsp = con.Get(url.getFile ());

    // Statuses of 300 and above, redirects included, throw after the body is logged; doHTTP
    // catches the error and retries.
    if (rsp.getStatusCode () >= 300)
    {
      System.err.println("Received Error: "+ rsp.getReasonLine());
      System.err.println(rsp.getText());
      throw new IOException("Received Error: "+ rsp.getReasonLine());
    }

    byte[] data= rsp.getData ();

    // The text is decoded with the platform default charset; the raw bytes are kept for
    // getHTTPBytes.
    return new HTTPResult(new String(data), data);
  }


	private HTTPResult doHTTPPost(String url_string, Map map, int timeout) throws Exception
  {
    URL url = new URL(url_string);

    // Built only for the log line; the request goes to url, with the map sent by MyHTTP.
    String phony_url= url_string+ getMapAsQueryString(map);

    System.out.println("doHTTPPost phony_url: "+ phony_url);

    System.out.println("doHTTPPost url: "+ url);

    Debug.debug("submitPost map: ", map);
    HTTPResult result = new MyHTTP().sendHTTPPOST(url, map, timeout);

    System.out.println("doHTTPPost result: "+ (result == null ? null : result.value));

    // A null reply stops here, so it counts as a failed attempt.
    if (result == null)
      return null;

    result= new MyHTTP().convertHTTPResultToHTML(result);

    System.out.println("doHTTPPost text result: "+ result);

    return result;
  }



  //////////////////////////////////////////////////
  // URL stuff
  //////////////////////////////////////////////////

  /**
  * Joins the two parts with a slash
  */
  public final String URLAppend(String first, String second)
  {
    // Slashes are not handled: "a/" and "b" give "a//b", which URLClean collapses.
    return first +'/'+ second;
  }


  /**
  * Normalizes slashes and removes dot-folders and double slashes
  */
  public final String URLClean(String s)
  {
    // watch for switch between / and \ if present in URL
    s= s.replace('\\', '/');

    // eliminate dot-folders
    int index;

    // Backslashes become slashes, "/./" segments and a leading "./" are dropped, then double
    // slashes collapse except the one after a scheme's colon: "a\./b//c" becomes "a/b/c".
    while ((index = s.indexOf("/./")) >= 0)
      s = s.substring(0, index) + s.substring(index + 2);
    // Repeated leading "./" segments are all removed.
    while (s.startsWith("./"))
      s = s.substring(2);

    // eliminate double slashes
    int start= s.indexOf("://");
    // The search starts after "://", so the scheme's two slashes stay, while any later "//"
    // becomes "/".
    start= (start < 0) ? 0 : start + 3;
    while ((index = s.indexOf("//", start)) >= 0)
      s = s.substring(0, index) + '/' + s.substring(index + 2);

    // should also get rid of up folders occurring twice in URL

    return s;
  }

}

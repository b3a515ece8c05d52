/*
 * Sends form-encoded HTTP/1.0 POST requests over raw sockets, plain or TLS, and returns the whole
 * response, status line and headers included, as an HTTPResult. The public sendHTTPPOST and
 * sendHTTPSPOST methods resolve the URL's host, fix the port at 80 or 443 and hand off to the
 * private doHTTPPOST chain. Its map, array and vector overloads each build one url-encoded body,
 * and the string overload then writes the request and reads until the server closes the
 * connection. getLine and convertHTTPResultToHTML afterwards pick a header value or the body out
 * of the returned text.
 */
package com.dordefen.shared.http;

import com.dordefen.shared.util.Debug;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Map;
import java.util.Vector;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class MyHTTP
{
    /**
     * Only switches on console printing of the request after it is sent; the request itself is the
     * same either way.
     */
    private final boolean debug;

    /**
     * Milliseconds, used as the socket read timeout when callers give none.
     */
    private static final int kDefaultTimeout = 20000;
    private static final int kPORT_HTTP = 80;
    private static final int kPORT_HTTPS = 443;

    public MyHTTP()
    {
        this.debug = false;
    }

    public MyHTTP(boolean debug)
    {
        this.debug = debug;
    }

    /**
     * Returns the rest of the first line of src that begins with prefix, or null if no line does;
     * for example, prefix "Content-Type: " on a response with the line "Content-Type: text/html"
     * gives "text/html". A failure while reading is logged and also gives null.
     */
    public String getLine(String src,String prefix)
    {
        try
        {
            BufferedReader br = new BufferedReader( new StringReader(src) );
            String line;

            while( null != (line = br.readLine()) )
            {
                if( line.startsWith(prefix) )
                    return line.substring( prefix.length() );
            }
        }

        catch (Throwable e)
        {
            Debug.debug(getClass().getName(), e);
        }

        return null;
    }

    /**
     * Keeps only what follows the first blank line, which ends the HTTP headers, re-joining those
     * lines with the platform line separator; for example, "HTTP/1.0 200 OK\r\nA: b\r\n\r\n<p>"
     * becomes "<p>" plus newline. The raw bytes are passed through unchanged and still hold the
     * headers.
     */
    public HTTPResult convertHTTPResultToHTML(HTTPResult value)
    {
        StringBuffer result = new StringBuffer();

        try
        {
            BufferedReader br = new BufferedReader(new StringReader(value.value));
            String line;
            boolean done = false;

            // scan through lines, skipping the HTTP stuff..
            //
            while( null != (line = br.readLine()) )
            {
                // trim() means a line of only spaces or tabs also counts as the header/body
                // separator, and that separator line itself is not copied.
                if( done == false && line.trim().length() == 0 )
                    done = true;

                else if( done )
                    result.append( line+newline );
            }
        }

        catch (Throwable e)
        {
            Debug.debug(getClass().getName(), e);
        }

        return new HTTPResult( result.toString(), value.bytes );
    }

    private HTTPResult doHTTPPOST(InetAddress addr,int port,String path,String[][] data_pairs,boolean use_https)throws Exception
    {
        return doHTTPPOST(addr, port,path, data_pairs, use_https, kDefaultTimeout);
    }

    private HTTPResult doHTTPPOST(InetAddress addr,int port,String path,String[][] data_pairs,boolean use_https,int timeout)throws Exception
    {
        // The pairs are wrapped in a Vector so the vector overload does the encoding; each inner
        // array must hold at least a key and a value.
        return doHTTPPOST(addr, port, path, new Vector(Arrays.asList(data_pairs)), use_https, timeout);
    }

    /**
     * Encodes the map as key=value pairs joined by "&", in whatever order the map's keySet yields
     * them; keys must be Strings or the cast fails.
     */
    private HTTPResult doHTTPPOST(InetAddress addr,int port,String path,Map map,boolean use_https,int timeout)throws Exception
    {
        StringBuffer data = new StringBuffer();

        if (map != null)
        {
            Vector keys = new Vector(map.keySet());

            for (int i = 0; i < keys.size(); i++)
            {
                String key = (String)keys.get(i);
                String value = null;
                Object object = map.get(key);

                if (object != null)
                {
                    value = object.toString();
                }

                // A value whose toString() is the text "null" is treated like a missing value and
                // left out of the body.
                if (value != null && value.equals("null"))
                {
                    value = null;
                }

                // Empty keys and missing or empty values are skipped, so {a:"1", b:"", c:"x y"}
                // encodes to a=1&c=x+y.
                if( key.length() > 0 && value != null && value.length() > 0 )
                {
                    if( data.length() > 0 )
                        data.append("&");

                    data.append( URLEncoder.encode(key,"UTF-8") );
                    data.append("=");
                    data.append( URLEncoder.encode(value,"UTF-8") );
                }
            }   
        }

        return doHTTPPOST(addr, port,path,data.toString(), use_https, timeout);
    }

    private HTTPResult doHTTPPOST(InetAddress addr,int port,String path,Vector data_pairs,boolean use_https,int timeout)throws Exception
    {
        StringBuffer data = new StringBuffer();

        for( int i = 0; i < data_pairs.size(); i++ )
        { 
            String[] data_pair = (String[])data_pairs.get(i);
            String key = data_pair[0];
            String value = data_pair[1];

            if( key.length() > 0 && value != null && value.length() > 0 )
            {
                if( i > 0 )
                    data.append("&");

                data.append( URLEncoder.encode(key,"UTF-8") );
                data.append("=");
                data.append( URLEncoder.encode(value,"UTF-8") );
            }
        }

        return doHTTPPOST(addr, port,path,data.toString(),use_https,timeout);
    }

    /**
     * Opens the socket, sends the request and returns the complete response; the socket is closed
     * on every path, including when writing or reading throws.
     */
    private HTTPResult doHTTPPOST(InetAddress addr,int port,String path,String data,boolean use_https,int timeout)throws Exception
    {
        StringBuffer sb = new StringBuffer();
        java.net.Socket socket;

        if (use_https)
        {
            // A plain socket is connected first and then wrapped in TLS under the host name, and
            // autoClose true makes closing the TLS socket close the plain one too.
            socket = ((SSLSocketFactory)SSLSocketFactory.getDefault()).createSocket(new java.net.Socket(addr, port), addr.getHostName(), port, true);
            SSLParameters params = ((SSLSocket)socket).getSSLParameters();
            // Setting the HTTPS endpoint identification makes the handshake reject a certificate
            // that does not match the host name.
            params.setEndpointIdentificationAlgorithm("HTTPS");
            ((SSLSocket)socket).setSSLParameters(params);
        }
        else
        {
            socket = new java.net.Socket(addr, port);
        }
        
        try
        {
            // A timeout of zero or less leaves the read timeout unchanged; the connect done while
            // the socket is created is not bounded by it.
            if( timeout > 0 )
                socket.setSoTimeout( timeout );

            BufferedWriter wr = new BufferedWriter
            (
                new OutputStreamWriter( socket.getOutputStream(), "UTF8" )
            );

            // HTTP/1.0 makes the server close the connection after the response, which is what
            // ends the read loop below; an empty path is sent as "/".
            wr.write("POST "+(path.length() > 0 ? path : "/")+" HTTP/1.0\r\n");   
            // The body is url-encoded and so pure ASCII, which makes its character count equal its
            // UTF-8 byte count.
            wr.write("Content-Length: "+data.length()+"\r\n");
            wr.write("Content-Type: application/x-www-form-urlencoded\r\n");
            wr.write("\r\n");
            wr.write(data);
            wr.flush();

            if( debug )
            {
                System.out.println("addr: '"+addr+"'" );
                System.out.println("data: '"+data+"'" );
                System.out.println("path: '"+path+"'" );
                System.out.println("together: "+addr+" "+" "+path+" "+data );
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            InputStream is = socket.getInputStream();
            byte[] buffer = new byte[1024];
            int count;

            // Reads until end of stream, so the whole response, headers and body, is held in
            // memory.
            while( (count = is.read(buffer)) > 0 )
                baos.write(buffer,0,count);

            is.close();
            baos.flush();

            byte[] bytes = baos.toByteArray();

            // The text is decoded with the platform default charset, while the bytes are returned
            // untouched.
            return new HTTPResult( new String(bytes), bytes );
        }
        finally
        {
            socket.close();
        }
    }

    public HTTPResult sendHTTPPOST( URL url, Map map ) throws Exception
    {
        return sendHTTPPOST(url, map, kDefaultTimeout);
    }

    /**
     * Always connects to port 80 and sends only the URL's path, so a port or query string in the
     * URL does not reach the request.
     */
    public HTTPResult sendHTTPPOST( URL url, Map map, int timeout ) throws Exception
    {
        int port = kPORT_HTTP;
        String hostname = url.getHost();
        InetAddress addr = InetAddress.getByName(hostname);
        String path = url.getPath();

        return doHTTPPOST(addr, port, path, map, false, timeout);
    }

    public HTTPResult sendHTTPSPOST( URL url, Map map ) throws Exception
    {
        return sendHTTPSPOST(url, map, kDefaultTimeout);
    }

    /**
     * Same as sendHTTPPOST but over TLS on port 443.
     */
    public HTTPResult sendHTTPSPOST( URL url, Map map, int timeout ) throws Exception
    {
        int port = kPORT_HTTPS;
        String hostname = url.getHost();
        InetAddress addr = InetAddress.getByName(hostname);
        String path = url.getPath();

        return doHTTPPOST(addr, port, path, map, true, timeout);
    }

    /**
     * Line separator used by convertHTTPResultToHTML when re-joining body lines.
     */
    protected static final String newline = System.getProperty("line.separator");
}

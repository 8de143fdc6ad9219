package com.jalmevan.xcalibur.base;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownServiceException;
import java.util.Dictionary;
import java.util.Enumeration;

/**
 * Static helpers for sending an HTTP GET or POST and reading back a text response as bytes.
 */
public class UrlLib
{

  /**
   * Content-Type values; the first group is matched by full type.
   */
  public static final String
          TEXT_MIME = "text/plain",
          XML_MIME = "text/xml",
          HTML_MIME = "text/html",
          JPG_MIME = "image/jpg",
          GIF_MIME = "image/gif";
  /**
   * The five MIME strings above, in declaration order.
   */
  public static final String[]
          KNOWN_MIMES =
  {
    TEXT_MIME,
    XML_MIME,
    HTML_MIME,
    JPG_MIME,
    GIF_MIME
  };

  /**
   * submit() matches these against the start of the Content-Type, so "text/html; charset=UTF-8"
   * counts as text.
   */
  public static final String
          TEXT_MIME_TYPE = "text",
          IMAGE_MIME_TYPE = "image";
  /**
   * The HTTP line break.
   */
  public static final String
          CRLF = "\r\n";
  /**
   * The only method values submit() accepts. Any other value raises ProtocolException.
   */
  public static final int
          METHOD_GET = 0,
          METHOD_POST = 1;

  /**
   * @param args the command line arguments
   */
  public static void main(String[] args)
  {
    // Demo run: sends one GET with a single query parameter and prints the result.
    System.out.println("UrlLib!");
    try
    {
      // Get a quote from Yahoo!, or from the URL given as the first argument
      java.net.URL u = new java.net.URL(args.length > 0 ? args[0] : "http://quote.yahoo.co.jp/q");
      // Hashtable is a Dictionary, so it fits submit()'s parameter type.
      java.util.Hashtable tab = new java.util.Hashtable();
      // Produces the query "s=6702&".
      tab.put("s", "6702");
      byte[] postdata = "name = tester&Er == 7".getBytes();
      Object result = UrlLib.submit(u, UrlLib.METHOD_GET, tab, null);
      System.out.println(result instanceof byte[] ? new String((byte[]) result) : result);
    }
    catch (Exception e)
    {
      // Any failure in the request, including ProtocolException and UnknownServiceException, ends
      // up here.
      System.err.println("Error: " + e);
    }
  }

  /** Send a HTTP request to a web server
   * supporting GET or POST methods for parametrers processing and a "MIME"
   * version (based on the HTTP mime types detection) for returned results:
   * Text binary (see the mime types); Image (gif/jpg) binary.
   * Controls typically the type of data returned from the web server to check
   * the web server succesfull result (through the CONTENT-LENGTH and
   * CONTENT-TYPE attributes frm the HTTP header)
   *  Exemple for the Yahoo!
   *  quote server to get a stock value:
   * <pre>
   * {@code
   * URL u = new URL("http://quote.yahoo.co.jp/q");
   * java.util.Hashtable tab= new java.util.Hashtable();
   * tab.put("s","6702");
   * submit(u,UrlLib.METHOD_GET,tab, null)
   * }
   * </pre>
   * @param p URL object for the quote server
   * @param method UrlLib.METHOD_GET or UrlLib.METHOD_POST
   * @param parameter Dictionary of parameter to send to the quote server (as URL query)
   * @param postdata Array of bytes to send as POST data (only the POST method is suitable
   * for binary datas upload
   * @return Byte array of the returned value by the web server for text mime types,
   * null for an empty response or an image mime type
   * @throws ProtocolException if the method isn't valid
   * @throws UnknownServiceException if the returned web server data stream
   * doesn't contain any previously identified mime type
   * @throws IOException if a network error occured
   */
  public static Object submit(URL p, int method, Dictionary parameter, byte[] postdata) throws
          IOException
  {
    // Convert the Dictionary object to a request parameter String
    StringBuffer v = new StringBuffer();

    final URL u = p;
    URLConnection u_c;
    // Stays null unless the server content is fetched.
    Object connected = null;
    // A null parameter means the request carries no query string.
    if (parameter != null)
    {
      // Pairs are emitted in the Dictionary's enumeration order. For a Hashtable that order is
      // unspecified.
      Enumeration e = parameter.keys();
      while (e.hasMoreElements())
      {
        Object k = null, value = null;
        try
        {
          k = e.nextElement();
          // The one-argument URLEncoder.encode uses the platform default charset and turns spaces
          // into '+'. For example, key "a b" becomes "a+b".
          v.append(java.net.URLEncoder.encode(k.toString()));
        }
        catch (ClassCastException exc)
        {
          throw new ClassCastException(
                  "Can't get a String representation for a key");
        }
        try
        {
          value = parameter.get(k);
          v.append("=");
          v.append(java.net.URLEncoder.encode(value.toString()));
          // Each pair ends with '&'. For example {"s":"6702", "t":"x&y"} gives "s=6702&t=x%26y&",
          // in enumeration order, with a trailing '&'.
          v.append("&");
        }
        catch (ClassCastException exc)
        {
          throw new ClassCastException(
                  "Can't get a String representation of value associated to the key \""
                  + k.toString() + "\"");
        }
      }
    }

    // Begin the HTTP Request
    String mime_type;
    // getContentLength() returns -1 when the header is missing or the value does not fit in an
    // int.
    int content_length;
    switch (method)
    {
      case METHOD_GET: // GET method
        // GET method isn't useable to upload binary data to the web server
        if (postdata != null)
        {
          // Any non-null postdata is rejected, including an empty array.
          throw new ProtocolException(
                  "Http GET can't send binary data");
        }
        // get the parameters encoding
        StringBuffer parm = new StringBuffer();
        if (v != null)
        {
          parm.append(v);
        }
        // The query is appended after '?' to the URL's external form. With no parameters the URL
        // is opened unchanged.
        u_c = (parm.length() > 0
                ? new URL(u.toExternalForm() + "?" + parm.toString())
                : u).openConnection();
        // HttpsURLConnection extends HttpURLConnection, so https URLs pass. file: or ftp: URLs are
        // rejected.
        if (u_c instanceof HttpURLConnection)
        {
          HttpURLConnection h_u_c = (HttpURLConnection) u_c;
          // Must be set before the connection is made. getContentLength() on the next line
          // connects implicitly.
          h_u_c.setRequestMethod("GET");
          content_length = h_u_c.getContentLength();
          mime_type = h_u_c.getContentType();
          try
          {
            // The returned object's type depends on the content handler. The text branch below
            // accepts only an InputStream.
            connected = u_c.getContent();
          }
          catch (IOException exc)
          {
            // The original exception, such as a 404, is replaced by this message.
            throw new IOException("Document " + p + " not found");
          }
          break;
        }
        else
        {
          throw new ProtocolException("Only supports Http(rfc2616) protocol");
        }
      case METHOD_POST:
        // the parameters are sent in the URL query as well
        u_c = (v.length() > 0
                ? new URL(u.toExternalForm() + "?" + v.toString())
                : u).openConnection();
        if (u_c instanceof HttpURLConnection)
        {
          HttpURLConnection h_u_c = (HttpURLConnection) u_c;
          // The method is set before getOutputStream(), which opens the connection.
          h_u_c.setRequestMethod("POST");
          h_u_c.setDoOutput(true);
          // Requires doOutput set just above, or HttpURLConnection throws ProtocolException. After
          // this the request headers can no longer change.
          java.io.OutputStream out = h_u_c.getOutputStream();
          // The body is postdata as given: HttpURLConnection ends the headers itself, so a POST
          // with null postdata sends an empty body.
          if (postdata != null)
          {
            out.write(postdata); // array of bytes
          }
          out.flush();
          // Reading a response header sends the body and waits for the server's reply.
          content_length = h_u_c.getContentLength();
          mime_type = h_u_c.getContentType();
          try
          {
            connected = u_c.getContent();
          }
          catch (java.io.IOException exc)
          {
            // The cause is printed because the rethrown exception does not carry it.
            System.err.println(exc);
            throw new IOException("Document " + p + " not found");
          }
          break;
        }
        else
        {
          throw new ProtocolException("Only supports Http(rfc2616) protocol");
        }
      default:
        // Reached for any other method value, after the parameters have already been encoded.
        throw new ProtocolException(
                "Submit method should be UrlLib.METHOD_GET or UrlLib.METHOD_POST");
    }

// decode the value returned by the server
    if (content_length == 0)
    {
      // A zero Content-Length yields null before any MIME check, whatever the content type.
      return null;
    }
    if (mime_type == null)
    {
      // The server sent no Content-Type header.
      throw new UnknownServiceException("Response conatains no MIME type");
    }
    // Prefix match on "text", so any type starting with those four letters takes this branch.
    if (mime_type.startsWith(TEXT_MIME_TYPE))
    {
      if (!(connected instanceof java.io.InputStream))
      {
        // Thrown without a message when the content handler returned something other than a
        // stream.
        throw new ProtocolException();
      }
      if (content_length == 0)
      {
        return null;
      }
      else if (content_length > 0)
      {
        // Known length: exactly this many bytes are read.
        int len = content_length;
        byte[] data = new byte[len];
        // read the returned data from server
        java.io.DataInputStream in = new java.io.DataInputStream(
                new java.io.BufferedInputStream(
                (java.io.InputStream) connected));
        // Blocks until len bytes arrive. Throws EOFException if the stream ends first.
        in.readFully(data); // wait until all bytes are read
        return data;
      }
      else
      {
        // read the returned data from server
        java.io.BufferedInputStream in =
                new java.io.BufferedInputStream((java.io.InputStream) connected);
        // Unknown length (-1): bytes are collected one at a time until end of stream. The buffered
        // stream keeps each read() cheap.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        int data;
        for (;;)
        {
          data = in.read();
          // read() returns -1 only at end of stream. Otherwise it returns a byte value from 0 to
          // 255.
          if (data == -1)
          {
            break;
          }
          os.write(data);
        }
        return os.toByteArray();
      }
    }
    else if (mime_type.startsWith(IMAGE_MIME_TYPE))
    {
      // Image responses return null and their body is not read.
      return null;
    }
    // Any other type, such as "application/json", ends here.
    throw new UnknownServiceException("Unknown MIME type " + mime_type);
  }
}

package com.jalmevan.xcalibur.base;

import java.io.IOException;

/** Extendsthe BufferedReader class to allow compressed reading (i.e. Gzip stream)
 */
public class TextReader
        extends java.io.BufferedReader
{

  /** Creates a TextReader with default character encoding
   * @param fileName The filename to read
   * @throws IOException if the file file opening failed
   */
  public TextReader(String fileName) throws java.io.IOException
  {
    // Uses the JVM's file.encoding property as the character set.
    super(getStreamReader(fileName, System.getProperty("file.encoding")));
  }

  /** Creates a TextReader with specified character encoding
   * @param fileName The filename to read
   * @param encoding The character encoding
   * @throws UnsupportedEncodingException if the encoding is not supported
   * @throws IOException if the file file opening failed
   */
  public TextReader(String fileName,
          String encoding) throws java.io.UnsupportedEncodingException, java.io.IOException
  {
    // encoding must name a charset the JVM supports, or construction fails with
    // UnsupportedEncodingException.
    super(TextReader.getStreamReader(fileName, encoding));
  }

  /**
   * Opens f as a file and decompresses it when its name ends in ".gz". The check is case
   * sensitive, so "a.GZ" is read as plain bytes.
   */
  public static java.io.InputStreamReader getStreamReader(String f,
          String encoding) throws java.io.IOException
  {
    // The file is opened first, so a missing file fails here before any gzip handling.
    java.io.InputStream stream = new java.io.FileInputStream(f);
    try
    {
    // see if filename ends with .gz
    if (f.endsWith(".gz"))
    {
      // create a GZIPInputStream from input.
      stream = new java.util.zip.GZIPInputStream(stream);
    }
    // The gzip wrapper is installed before the reader, so decoding sees decompressed bytes.
    return new java.io.InputStreamReader(stream, encoding);
    }
    catch (java.io.IOException e)
    {
      stream.close();
      throw e;
    }
  }

  /** Finalization; any error raised by the parent finalizer is ignored
   */
  @Override
  public void finalize()
  {
    // Swallows every Throwable from super.finalize() so finalization never propagates an error.
    try
    {
      super.finalize();
    }
    catch (Throwable e)
    {
    }
  }
}

package com.jalmevan.xcalibur.base;

import java.io.IOException;

/** Extends the BufferedWriter class to allow compressed writing (i.e. Gzip stream)
 */
public class TextWriter
        extends java.io.BufferedWriter
{

  /** Creates a text writer with default character encoding and no append
   * @param file The filename to write to
   * @throws IOException if the file opening failed
   */
  public TextWriter(String file) throws java.io.IOException
  {
    // Uses the JVM's file.encoding property and truncates any existing file.
    super(getStreamWriter(file,
            System.getProperty("file.encoding"),
            false));
  }

  /** Creates a text writer with specified character encoding and no append
   * @param file The filename to write to
   * @param encoding The character encoding
   * @throws IOException if the file opening failed
   */
  public TextWriter(String file,
          String encoding) throws java.io.IOException
  {
    // Truncates any existing file. encoding must be a supported charset name.
    super(TextWriter.getStreamWriter(file, encoding, false));
  }

  /** Creates a text writer with specified character encoding and append mode
   * @param file The filename to write to
   * @param encoding The character encoding
   * @param append TRUE of append
   * @throws IOException if the file opening failed
   */
  public TextWriter(String file,
          String encoding,
          boolean append) throws java.io.IOException
  {
    // When append is true, text is added after the existing bytes of the file.
    super(TextWriter.getStreamWriter(file, encoding, append));
  }

  /**
   * Opens f for writing and compresses the output when its name ends in ".gz", case sensitive. The
   * writer must be closed to get a complete .gz file, because the gzip trailer is only written on
   * finish or close.
   */
  public static java.io.OutputStreamWriter getStreamWriter(String f,
          String encoding,
          boolean append) throws java.io.IOException
  {
    // With append true and a ".gz" name, a new gzip member is written after the existing content.
    java.io.OutputStream stream = new java.io.FileOutputStream(f, append);
    try
    {
    // see if filename ends with .gz
    if (f.endsWith(".gz"))
    {
      // create a GZIPOutputStream from output.
      stream = new java.util.zip.GZIPOutputStream(stream);
    }
    // Characters are encoded first and then compressed, since the gzip stream sits under the
    // writer.
    return new java.io.OutputStreamWriter(stream, encoding);
    }
    catch (java.io.IOException | RuntimeException e)
    {
      try
      {
        stream.close();
      }
      catch (java.io.IOException ce)
      {
        e.addSuppressed(ce);
      }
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

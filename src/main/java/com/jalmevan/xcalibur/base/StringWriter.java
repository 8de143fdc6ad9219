package com.jalmevan.xcalibur.base;

/** Class to create an returns a string from a stream
 */
public class StringWriter
    extends IWriter
{

  /** create an empty string writer
   */
  public StringWriter()
  {
    // Starts with no content. Text written through IWriter accumulates on the native side.
    super(StringWriter_());
  }

  /** recreates a writer from the string output stream handler
   * @param p handler of the string output stream
   */
  public StringWriter(long p)
  {
    // Adopts an existing native string writer handle.
    super(p);
  }

  /**
   * Static so it can run inside super(...).
   */
  public static native long StringWriter_();
}

package com.jalmevan.xcalibur.base;

/** Class to create an input stream on a C++ or java String
 */
public class StringReader
    extends IReader
{

  /** Creates an input stream from the handler to a C++ stringreader
   * @param p the handler of a C++ string reader
   */
  public StringReader(long p)
  {
    // Adopts an existing native string reader handle.
    super(p);
  }

  /** creates an input stream on a java string<br>
   * Data are copied from the java String
   * @param p Java string to get data from
   */
  public StringReader(String p)
  {
    // Later changes to p are not seen, because strings are immutable and the data is copied at
    // construction.
    super(StringReader_(p));
  }

  /**
   * Static so it can run inside super(...).
   */
  public static native long StringReader_(String p);
}

package com.jalmevan.xcalibur.base;

/** Interface for random access input stream
 * This class add the seeking functionality to an IInputStream.<br>
 * Use an IFile to construct a SeekableInputStream
 * @see IInputStream
 */
public class SeekableInputStream
        extends IInputStream
{
  /** Create an identical handler pointing to the same input stream
   * @param p handler of an input stream to point on
   */
  public SeekableInputStream(long p)
  {
    // Adopts an existing native stream handle as it is; no new native stream is created here.
    super(p);
  }

  /** Construct a SeekableInputStream from an IInputStream to allow the seek<br>
   * Otherwise the IInputStream would be destroyed by the SeekableInputStream
   * destruction<br>
   * @param p the input stream to handle
   */
  public SeekableInputStream(IInputStream p)
  {
    // The native factory builds the seekable stream around p, and its handle is what the
    // superclass stores. It has to be a static call because nothing else may run before
    // super(...).
    super(SeekableInputStream_(p));
  }

  /** Method to get the size of the stream
   * @return the size of the stream
   */
  public native int fileLength();

  /** Prepare the stream for reading at a given position
   * @param p the byte offset
   */
  public native void seek(int p);

  /** Return the current position of the stream
   * @return present position in the stream
   */
  public native int tell();

  /**
   * Static so it can be called inside the super(...) argument, before this object exists.
   */
  public static native long SeekableInputStream_(IInputStream p);
}

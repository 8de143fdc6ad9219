package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.RefObject;

/** Some C++ stream tools<br>
 * This release provides:
 * <ul>
 *<li>stream feeding
 *<li>matrix saving and loading
 *</ul>
 */
public final class StreamTools
        extends RefObject
{
  /** Dummy constructor
   * @param a NULL ref
   */
  public StreamTools(long a)
  {
    // Every method here is static, so an instance is never needed to call them. This constructor
    // only wraps a handle.
    super(a);
  }

  /** C++ Feeds the output stream with data from the input stream
   * @param p input stream
   * @param q output stream
   */
  static public native void feed(IInputStream p,
          IOutputStream q);

  /** "fast"  load  matrix float from ObjectInputStream
   * @param p the input stream
   * @return loaded matrix
   */
  static public native MatrixFloat loadMatrixFloat(ObjectInputStream p);

  /** "fast"  load  matrix integer from ObjectInputStream
   * @param p the input stream
   * @return loaded matrix
   */
  static public native MatrixInt loadMatrixInt(ObjectInputStream p);

  /** reads all data available in the input stream
   * @param p the input stream
   * @return An allocated array with read data
   */
  static public native byte[] readData(IInputStream p);

  /** reads a exact know data size from the input stream
   * @param p the input stream
   * @param q Size of the chunk to read
   * @return An allocated array with read data
   */
  static public native byte[] readData(IInputStream p,
          int q);

  /** "fast"  save matrix float to ObjectOutputStream
   * @param p the output stream
   * @param matrix matrix to save
   */
  static public native void saveMatrixFloat(ObjectOutputStream p,
          MatrixFloat matrix);

  /** "fast"  save matrix integer to ObjectOutputStream
   * @param p the output stream
   * @param matrix matrix to save
   */
  static public native void saveMatrixInt(ObjectOutputStream p,
          MatrixInt matrix);
};

package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.DllObject;

/**
 * Native short vector with the same operations as VectorInt. The factor form of add() takes
 * shorts, so callers must cast literals, for example add((short) 2, x1, (short) 3, x2).
 */
public class VectorShort extends DllObject
{

  /**
   * Adopts an existing native vector handle.
   */
  public VectorShort(long p)
  {
    super(p);
  }

  /**
   * default constructor, creates an empty array
   */
  public VectorShort()
  {
    // Starts with size() equal to 0.
    super(VectorShort_());
  }
  /**
   * Static so it can run inside super(...).
   */
  public static native long VectorShort_();

  /**
   * Create an array of the given size
   * @param p array size
   */
  public VectorShort(int p)
  {
    // p is the number of elements.
    super(VectorShort_(p));
  }
  /**
   * Size-taking factory for the int constructor.
   */
  public static native long VectorShort_(int p);

  /**
   * C = X1 + X2
   * @param x1 first vector
   * @param x2 second vector
   */
  public native VectorShort add(VectorShort x1, VectorShort x2);

  /**
   * C = (F1 * X1) + (F2 * X2)
   * @param factor1 factor of the first vector
   * @param x1 first vector
   * @param factor2 factor of the second vector
   * @param x2 second vector
   */
  public native VectorShort add(short factor1, VectorShort x1, short factor2, VectorShort x2);

  /**
   * adjust the size of the array
   * @param n new array size
   */
  public native void adjust(int n);

  /**
   * adjust the size of the array
   * @param n new array size
   * @param v newly inserted values
   */
  public native void adjust(int n, short v);

  /**
   * adjust the size of the array to a vector size
   * @param x source vector
   */
  public native void adjust(VectorShort x);

  /**
   * adjust the size of the array to a vector size
   * @param x source vector
   * @param v newly inserted values
   */
  public native void adjust(VectorShort x, short v);

  /**
   * element by element division of the vectors
   * @param x1 numerator vector
   * @param x2 denominator vector
   */
  public native VectorShort div(VectorShort x1, VectorShort x2);

  /**
   * get the value of an element in the vector
   * @param i element offset
   * @return element value
   */
  public native short get(int i);

  /**
   * Set the vector all values to value
   * @param x value to put in each element
   */
  public native VectorShort init(short x);

  /**
   * element by element product of two vectors
   * @param x1 first vector
   * @param x2 second vector
   */
  public native VectorShort prod(VectorShort x1, VectorShort x2);

  /**
   * Changes the array size
   * @param n new array size
   */
  public native void resize(int n);

  /**
   * Changes the array size
   * @param n new array size
   * @param v values of the new element
   */
  public native void resize(int n, short v);

  /**
   * Changes the size of an array to match the size of another one
   * @param x The vector to make the self have the same size than
   */
  public native void resize(VectorShort x);

  /**
   * Changes the size of an array to match the size of another one
   * @param x The vector to make the self have the same size than
   * @param v value to init each element to
   */
  public native void resize(VectorShort x, short v);

  /**
   * set a value for a simple data
   * @param i offset in the vector
   * @param x value to put in
   */
  public native short set(int i, short x);

  /**
   * returns the vector size
   * @return number of element in the array
   */
  public native int size();

  /**
   * element by element difference of the vectors
   * @param x1 first vector to substract
   * @param x2 second vector to substract
   */
  public native VectorShort sub(VectorShort x1, VectorShort x2);

  /* Convert to a java string
   * @return a converted string
   */
  @Override
  public native String toString();

  /**
   * Convert to a java string with item separator
   * @param separator string to recognize as separator
   * @return a converted string
   */
  public native String toString(String separator);

  /**
   * initialize the vector to a random value
   * @param r random number generator
   * @param range value range
   * @return reference to the initialized vector
   */
  public native VectorShort uniform(Random r, double range);
};

package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.DllObject;

/**
 * template class for simple arrays
 * @see VectorDouble
 */
public class VectorFloat extends DllObject
{

  /**
   * Adopts an existing native vector handle, for example a result of add() or prod().
   */
  public VectorFloat(long p)
  {
    super(p);
  }

  /**
   * default constructor, creates an empty array
   */
  public VectorFloat()
  {
    // Starts with size() equal to 0.
    super(VectorFloat_());
  }
  /**
   * Static so it can run inside super(...).
   */
  public static native long VectorFloat_();

  /**
   * Create an array of the given size
   * @param p array size
   */
  public VectorFloat(int p)
  {
    // p is the number of elements.
    super(VectorFloat_(p));
  }
  public static native long VectorFloat_(int p);

  /**
   * Create an array from a Java float array
   * @param p source values
   */
  public VectorFloat(float[] p)
  {
    // The vector takes its size and values from p.
    super(VectorFloat_(p));
  }
  /**
   * Factory for the float[] constructor. It is static so it can run inside super(...).
   */
  public static native long VectorFloat_(float[] p);

  /**
   * C = (F1 * X1) + (F2 * X2)
   * @param factor1 factor of the first vector
   * @param x1 first vector
   * @param factor2 factor of the second vector
   * @param x2 second vector
   */
  public native VectorFloat add(float factor1, VectorFloat x1, float factor2, VectorFloat x2);

  /**
   * C = X1 + X2
   * @param x1 first vector
   * @param x2 second vector
   */
  public native VectorFloat add(VectorFloat x1, VectorFloat x2);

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
  public native void adjust(int n, float v);

  /**
   * adjust the size of the array to a vector size
   * @param x source vector
   */
  public native void adjust(VectorFloat x);

  /**
   * adjust the size of the array to a vector size
   * @param x source vector
   * @param v newly inserted values
   */
  public native void adjust(VectorFloat x, float v);

  /**
   * element by element division of the vectors
   * @param x1 numerator vector
   * @param x2 denominator vector
   */
  public native VectorFloat div(VectorFloat x1, VectorFloat x2);

  /**
   * get the value of an element in the vector
   * @param i element offset
   * @return element value
   */
  public native float get(int i);

  /**
   * Set the vector all values to value
   * @param x value to put in each element
   */
  public native VectorFloat init(float x);

  /**
   * element by element product of two vectors
   * @param x1 first vector
   * @param x2 second vector
   */
  public native VectorFloat prod(VectorFloat x1, VectorFloat x2);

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
  public native void resize(int n, float v);

  /**
   * Changes the size of an array to match the size of another one
   * @param x The vector to make the self have the same size than
   */
  public native void resize(VectorFloat x);

  /**
   * Changes the size of an array to match the size of another one
   * @param x The vector to make the self have the same size than
   * @param v value to init each element to
   */
  public native void resize(VectorFloat x, float v);

  /**
   * set a value for a simple data
   * @param i offset in the vector
   * @param x value to put in
   */
  public native float set(int i, float x);

  /**
   * set a value for an array
   * @param off Destination offset
   * @param src vector to assign to this object
   * @return the element value at the destination offset
   */
  public native float set(int off, VectorFloat src);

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
  public native VectorFloat sub(VectorFloat x1, VectorFloat x2);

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
  public native VectorFloat uniform(Random r, double range);
};

package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.DllObject;

/**
 * Native int vector with the same operations as VectorFloat, except for the float[] constructor
 * and the offset form of set(). In add(), factors are ints, so the results are integer sums of
 * products.
 */
public class VectorInt extends DllObject
{

  /**
   * Adopts an existing native vector handle.
   */
  public VectorInt(long p)
  {
    super(p);
  }

  /**
   * default constructor, creates an empty array
   */
  public VectorInt()
  {
    // Starts with size() equal to 0.
    super(VectorInt_());
  }
  /**
   * Static so it can run inside super(...).
   */
  public static native long VectorInt_();

  /**
   * Create an array of the given size
   * @param p array size
   */
  public VectorInt(int p)
  {
    // p is the number of elements.
    super(VectorInt_(p));
  }
  /**
   * Size-taking factory for the int constructor.
   */
  public static native long VectorInt_(int p);

  /**
   * C = (F1 * X1) + (F2 * X2)
   * @param factor1 factor of the first vector
   * @param x1 first vector
   * @param factor2 factor of the second vector
   * @param x2 second vector
   */
  public native VectorInt add(int factor1, VectorInt x1, int factor2, VectorInt x2);

  /**
   * C = X1 + X2
   * @param x1 first vector
   * @param x2 second vector
   */
  public native VectorInt add(VectorInt x1, VectorInt x2);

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
  public native void adjust(int n, int v);

  /**
   * adjust the size of the array to a vector size
   * @param x source vector
   */
  public native void adjust(VectorInt x);

  /**
   * adjust the size of the array to a vector size
   * @param x source vector
   * @param v newly inserted values
   */
  public native void adjust(VectorInt x, int v);

  /**
   * element by element division of the vectors
   * @param x1 numerator vector
   * @param x2 denominator vector
   */
  public native VectorInt div(VectorInt x1, VectorInt x2);

  /**
   * get the value of an element in the vector
   * @param i element offset
   * @return element value
   */
  public native int get(int i);

  /**
   * Set the vector all values to value
   * @param x value to put in each element
   */
  public native VectorInt init(int x);

  /**
   * element by element product of two vectors
   * @param x1 first vector
   * @param x2 second vector
   */
  public native VectorInt prod(VectorInt x1, VectorInt x2);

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
  public native void resize(int n, int v);

  /**
   * Changes the size of an array to match the size of another one
   * @param x The vector to make the self have the same size than
   */
  public native void resize(VectorInt x);

  /**
   * Changes the size of an array to match the size of another one
   * @param x The vector to make the self have the same size than
   * @param v value to init each element to
   */
  public native void resize(VectorInt x, int v);

  /**
   * set a value for a simple data
   * @param i offset in the vector
   * @param x value to put in
   */
  public native int set(int i, int x);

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
  public native VectorInt sub(VectorInt x1, VectorInt x2);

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
  public native VectorInt uniform(Random r, double range);
};

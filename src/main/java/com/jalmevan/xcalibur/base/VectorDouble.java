package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.DllObject;

/**
 * Class for double arrays
 * @see VectorFloat
 * @see VectorInt
 * @see VectorByte
 */
public class VectorDouble
        extends DllObject
{

  /**
   * create a VectorDouble from the reference
   * @param p reference
   */
  public VectorDouble(long p)
  {
    // Adopts an existing native vector handle, for example a result of add() or prod().
    super(p);
  }

  /**
   * Default Ctor
   */
  public VectorDouble()
  {
    // Creates a native vector through the no-argument factory.
    super(VectorDouble_());
  }
  /**
   * The native factories are static so they can run inside super(...).
   */
  public static native long VectorDouble_();

  /**
   * Ctor with array size
   * @param p array size
   */
  public VectorDouble(int p)
  {
    // p is the number of elements.
    super(VectorDouble_(p));
  }
  /**
   * Size-taking factory for the int constructor.
   */
  public static native long VectorDouble_(int p);

  /**
   * C = (F1 * X1) + (F2 * X2)
   * @param factor1 factor of the first vector
   * @param x1 first vector
   * @param factor2 factor of the second vector
   * @param x2 second vector
   * @return resulting vector 
   */
  public native VectorDouble add(double factor1, VectorDouble x1, double factor2, VectorDouble x2);

  /**
   * C = X1 + X2
   * @param x1 first vector
   * @param x2 second vector
   * @return resulting vector 
   */
  public native VectorDouble add(VectorDouble x1, VectorDouble x2);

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
  public native void adjust(int n, double v);

  /**
   * adjust the size of the array to a vector size
   * @param x source vector
   */
  public native void adjust(VectorDouble x);

  /**
   * adjust the size of the array to a vector size
   * @param x source vector
   * @param v new values are set to
   */
  public native void adjust(VectorDouble x, double v);

  /**
   * element by element division of the vectors
   * @param x1 numerator vector
   * @param x2 denominator vector
   * @return resulting vector 
   */
  public native VectorDouble div(VectorDouble x1, VectorDouble x2);

  /**
   * get the value of an element in the vector
   * @param i element offset
   * @return element value
   */
  public native double get(int i);

  /**
   * Initialize the elements of the vector all to the same value
   * @param x value to puit in each element
   * @return reference to the initialized vector
   */
  public native VectorDouble init(double x);

  /**
   * element by element product of two vectors
   * @param x1 first vector
   * @param x2 second vector
   * @return resulting vector 
   */
  public native VectorDouble prod(VectorDouble x1, VectorDouble x2);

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
  public native void resize(int n, double v);

  /**
   * Changes the size of an array to match the size of another one
   * @param x The vector to make the self have the same size than
   */
  public native void resize(VectorDouble x);

  /**
   * Changes the size of an array to match the size of another one
   * @param x The vector to make the self have the same size than
   * @param v Values to initialize each element to
   */
  public native void resize(VectorDouble x, double v);

  /**
   * sets a value to an element of the vector
   * @param i offset in the vector
   * @param x value to put in
   * @return new element value
   */
  public native double set(int i, double x);

  /**
   * returns the vector size
   * @return number of element in the array
   */
  public native int size();

  /**
   * element by element difference of the vectors
   * @param x1 first vector to substract
   * @param x2 second vector to substract
   * @return resulting vector 
   */
  public native VectorDouble sub(VectorDouble x1, VectorDouble x2);

  /**
   * Converts the vector to a string * @return a conveted string
   */
  @Override
  public native String toString();

  /**
   * Converts the vector to a string with item separator
   * @param separator string to recognize as separator
   * @return a conveted string
   */
  public native String toString(String separator);

  /**
   * initialize the vector to a random value
   * @param r random number generator
   * @param range value range
   * @return reference to the initialized vector
   */
  public native VectorDouble uniform(Random r, double range);
};

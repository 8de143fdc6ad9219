/*
 * Java wrapper for a native float matrix, built like the double matrix: static native factories
 * supply the handle that the constructors pass to DllObject, and almost every operation is native.
 * Besides the shared arithmetic, transpose, inverse and resizing, it declares entropy, two kmeans
 * overloads, neuralGas and eigen. The nested Descriptor fills a matrix from XML text in row-major
 * order.
 */
package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.DllObject;

public class MatrixFloat extends DllObject
{
    public MatrixFloat()
    {
        super(MatrixFloat_());
    }

    public static native long MatrixFloat_();

    public MatrixFloat(int rows, int cols)
    {
        super(MatrixFloat_(rows, cols));
    }

    public static native long MatrixFloat_(int rows, int cols);

    public MatrixFloat(long Native)
    {
        super(Native);
    }

    public native MatrixFloat init(float value);

    public native MatrixFloat add(float value, com.jalmevan.xcalibur.base.MatrixFloat a, float value0, com.jalmevan.xcalibur.base.MatrixFloat b);

    public native MatrixFloat add(com.jalmevan.xcalibur.base.MatrixFloat a, com.jalmevan.xcalibur.base.MatrixFloat b);

    public native MatrixFloat sub(com.jalmevan.xcalibur.base.MatrixFloat a, com.jalmevan.xcalibur.base.MatrixFloat b);

    public native MatrixFloat prod(com.jalmevan.xcalibur.base.MatrixFloat a, com.jalmevan.xcalibur.base.MatrixFloat b);

    public native MatrixFloat div(com.jalmevan.xcalibur.base.MatrixFloat a, com.jalmevan.xcalibur.base.MatrixFloat b);

    public MatrixFloat mul(com.jalmevan.xcalibur.base.MatrixFloat a, com.jalmevan.xcalibur.base.MatrixFloat b) {
        // Alias for mulMM: both operands pass through unchanged, so mul and mulMM always behave
        // the same.
        return mulMM(a, b);
    }

    public native MatrixFloat mulTM(com.jalmevan.xcalibur.base.MatrixFloat a, com.jalmevan.xcalibur.base.MatrixFloat b);

    public native MatrixFloat mulMT(com.jalmevan.xcalibur.base.MatrixFloat a, com.jalmevan.xcalibur.base.MatrixFloat b);

    public native MatrixFloat mulMM(com.jalmevan.xcalibur.base.MatrixFloat a, com.jalmevan.xcalibur.base.MatrixFloat b);

    public native MatrixFloat mulTT(com.jalmevan.xcalibur.base.MatrixFloat a, com.jalmevan.xcalibur.base.MatrixFloat b);

    /**
     * numCols comes before numRows, the reverse of the constructor's (rows, cols) order.
     */
    public native MatrixFloat extract(com.jalmevan.xcalibur.base.MatrixFloat a, int fStartRow, int fStartColumn, int numCols, int numRows, int startRow, int startColumn);

    public native MatrixFloat diag(float value);

    public native MatrixFloat trp();

    public native MatrixFloat trp(com.jalmevan.xcalibur.base.MatrixFloat m);

    public native MatrixFloat inv();

    public native MatrixFloat inv(com.jalmevan.xcalibur.base.MatrixFloat m);

    public native MatrixFloat cholesky(com.jalmevan.xcalibur.base.MatrixFloat m);

    public native float get(int row, int col);

    public native float set(int row, int col, float value);

    /**
     * The bounds are doubles even though the cells are floats. Random is this package's class, not
     * java.util.Random.
     */
    public native MatrixFloat uniform(Random rnd, double x);

    public native MatrixFloat uniform(Random rnd, double x, double y);

    public native MatrixFloat adjust(com.jalmevan.xcalibur.base.MatrixFloat m);

    public native MatrixFloat resize(com.jalmevan.xcalibur.base.MatrixFloat m);

    public native MatrixFloat adjust(int cols, int size, float value);

    public native MatrixFloat adjust(int cols, int size);

    public native MatrixFloat resize(int cols, int size, float value);

    public native MatrixFloat resize(int cols, int size);

    public native int size1();

    public native int size2();

    @Override
    public native String toString();

    public native double entropy();

    public native VectorFloat getRow(int row);

    public native VectorFloat getCol(int col);

    /**
     * This overload also takes a VectorUInt assignment argument and the next one omits it. Both
     * take the data, a cluster count and a resetRandom flag, and both return a float from native
     * code.
     */
    public native float kmeans(com.jalmevan.xcalibur.base.MatrixFloat data, int clusters, com.jalmevan.xcalibur.base.VectorUInt assignment, boolean resetRandom);

    public native float kmeans(com.jalmevan.xcalibur.base.MatrixFloat data, int clusters, boolean resetRandom);

    public native float neuralGas(com.jalmevan.xcalibur.base.MatrixFloat data, int epochs, float initLearningRate, float finalLearningRate, boolean resetRandom);

    public native com.jalmevan.xcalibur.base.MatrixFloat eigen(com.jalmevan.xcalibur.base.MatrixFloat eigenvectors, com.jalmevan.xcalibur.base.VectorFloat eigenvalues);

  public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor
  {
    public Descriptor(String name, com.jalmevan.xcalibur.xml.Attributes attributes,
                      com.jalmevan.xcalibur.xml.Node node, com.jalmevan.xcalibur.xml.Document document)
    {
      super(name, attributes, node, document);
    }

    public Object buildObject(boolean register)
    {
      // Both sizes fall back to 1 when read, and the constructor receives them in (rows, cols)
      // order.
      int fCols = getIntAttribute("cols", 1);
      int fRows = getIntAttribute("rows", 1);
      com.jalmevan.xcalibur.base.MatrixFloat result = new com.jalmevan.xcalibur.base.MatrixFloat(fRows, fCols);
      com.jalmevan.xcalibur.xml.NodeList childList = getChildNodes();
      // count carries on across Text children, so values split over several text nodes continue
      // where the last node ended.
      int count = 0;
      int num = childList.getLength();
      for (int i = 0; i < num; i++)
      {
        com.jalmevan.xcalibur.xml.Node child = childList.item(i);
        if (child instanceof com.jalmevan.xcalibur.xml.Text)
        {
          com.jalmevan.xcalibur.xml.Text text = (com.jalmevan.xcalibur.xml.Text) child;
          java.util.StringTokenizer tokenizer = text.getTokenizer(" \n\t");
          while (tokenizer.hasMoreTokens())
          {
            String token = tokenizer.nextToken();
            // Float.valueOf throws NumberFormatException on a non-numeric token. A number beyond
            // float range, such as 1e40, becomes infinity rather than failing.
            float value = Float.valueOf(token);
            // Row-major placement: with cols=4, count 6 goes to row 6/4=1 and column 6%4=2. A cols
            // value of 0 makes this throw ArithmeticException on the first value.
            int col = count % fCols;
            int row = count / fCols;
            result.set(row, col, value);
            count++;
          }
        }
        // With register set, every child is removed after it is visited, Text or not.
        if (register) removeChild(child);
      }
      // Registers only after all values are set, so setObject receives a filled matrix.
      // MatrixDouble registers before filling.
      if (register) setObject(result);
      return result;
    }

    @Override
    public final Class getType()
    {
      return com.jalmevan.xcalibur.base.MatrixFloat.class;
    }
  }

}

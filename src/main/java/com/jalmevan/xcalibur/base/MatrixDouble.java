/*
 * Java wrapper for a native matrix of doubles. Almost every operation is a native method, and each
 * Java object holds a handle that its constructors pass to DllObject. Two constructors get a fresh
 * handle from a static native factory, while the long constructor wraps a handle obtained
 * elsewhere. The nested Descriptor builds a matrix from an XML element: it reads the size from
 * attributes and fills the cells from whitespace-separated text in row-major order.
 */
package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.DllObject;

public class MatrixDouble extends DllObject
{
    public MatrixDouble()
    {
        super(MatrixDouble_());
    }

    public static native long MatrixDouble_();

    public MatrixDouble(int rows, int cols)
    {
        super(MatrixDouble_(rows, cols));
    }

    public static native long MatrixDouble_(int rows, int cols);

    /**
     * Wraps a handle obtained elsewhere and calls no factory, so no new native matrix is requested
     * here.
     */
    public MatrixDouble(long Native)
    {
        super(Native);
    }

    public native MatrixDouble init(double value);

    public native MatrixDouble add(double value, com.jalmevan.xcalibur.base.MatrixDouble a, double value0, com.jalmevan.xcalibur.base.MatrixDouble b);

    public native MatrixDouble add(com.jalmevan.xcalibur.base.MatrixDouble a, com.jalmevan.xcalibur.base.MatrixDouble b);

    public native MatrixDouble sub(com.jalmevan.xcalibur.base.MatrixDouble a, com.jalmevan.xcalibur.base.MatrixDouble b);

    public native MatrixDouble prod(com.jalmevan.xcalibur.base.MatrixDouble a, com.jalmevan.xcalibur.base.MatrixDouble b);

    public native MatrixDouble div(com.jalmevan.xcalibur.base.MatrixDouble a, com.jalmevan.xcalibur.base.MatrixDouble b);

    public MatrixDouble mul(com.jalmevan.xcalibur.base.MatrixDouble a, com.jalmevan.xcalibur.base.MatrixDouble b) {
        // mul is a Java-side alias for mulMM, so both operands are forwarded unchanged and any
        // change to mulMM also changes mul.
        return mulMM(a, b);
    }

    public native MatrixDouble mulTM(com.jalmevan.xcalibur.base.MatrixDouble a, com.jalmevan.xcalibur.base.MatrixDouble b);

    public native MatrixDouble mulMT(com.jalmevan.xcalibur.base.MatrixDouble a, com.jalmevan.xcalibur.base.MatrixDouble b);

    public native MatrixDouble mulMM(com.jalmevan.xcalibur.base.MatrixDouble a, com.jalmevan.xcalibur.base.MatrixDouble b);

    public native MatrixDouble mulTT(com.jalmevan.xcalibur.base.MatrixDouble a, com.jalmevan.xcalibur.base.MatrixDouble b);

    /**
     * numCols comes before numRows here, the reverse of the constructor's (rows, cols) order, so
     * arguments copied from a constructor call land swapped.
     */
    public native MatrixDouble extract(com.jalmevan.xcalibur.base.MatrixDouble a, int fStartRow, int fStartColumn, int numCols, int numRows, int startRow, int startColumn);

    public native MatrixDouble diag(double value);

    public native MatrixDouble trp();

    public native MatrixDouble trp(com.jalmevan.xcalibur.base.MatrixDouble m);

    public native MatrixDouble inv();

    public native MatrixDouble inv(com.jalmevan.xcalibur.base.MatrixDouble m);

    public native MatrixDouble cholesky(com.jalmevan.xcalibur.base.MatrixDouble m);

    public native MatrixDouble eigen(com.jalmevan.xcalibur.base.MatrixDouble eigenvectors, com.jalmevan.xcalibur.base.VectorDouble eigenvalues);

    public native double get(int row, int col);

    public native double set(int row, int col, double value);

    /**
     * Random resolves to this package's Random class, not java.util.Random, since the file imports
     * neither.
     */
    public native MatrixDouble uniform(Random rnd, double x);

    public native MatrixDouble uniform(Random rnd, double x, double y);

    public native MatrixDouble adjust(com.jalmevan.xcalibur.base.MatrixDouble m);

    public native MatrixDouble resize(com.jalmevan.xcalibur.base.MatrixDouble m);

    public native MatrixDouble adjust(int cols, int size, double value);

    public native MatrixDouble adjust(int cols, int size);

    public native MatrixDouble resize(int cols, int size, double value);

    public native MatrixDouble resize(int cols, int size);

    public native int size1();

    public native int size2();

    @Override
    public native String toString();

    public native VectorDouble getRow(int row);

    public native VectorDouble getCol(int col);

  public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor
  {
    public Descriptor(String name, com.jalmevan.xcalibur.xml.Attributes attributes,
                      com.jalmevan.xcalibur.xml.Node node, com.jalmevan.xcalibur.xml.Document document)
    {
      super(name, attributes, node, document);
    }

    public Object buildObject(boolean register)
    {
      // Both dimensions are read with 1 as the fallback, so an element without these attributes
      // gives a 1x1 matrix; the constructor then takes them in (rows, cols) order.
      int fCols = getIntAttribute("cols", 1);
      int fRows = getIntAttribute("rows", 1);
      com.jalmevan.xcalibur.base.MatrixDouble result = new com.jalmevan.xcalibur.base.MatrixDouble(fRows, fCols);
      // Registers the object before the loop, so setObject receives the same instance that is
      // filled afterwards. MatrixFloat registers only after filling.
      if (register) setObject(result);
      com.jalmevan.xcalibur.xml.NodeList childList = getChildNodes();
      // count is the running index across all Text children, so numbers split over several text
      // nodes keep filling where the previous node stopped.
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
            // Double.valueOf throws NumberFormatException on a token that is not a number, which
            // aborts the build partway through.
            double value = Double.valueOf(token);
            // Row-major placement: with cols=3, count 4 goes to row 4/3=1 and column 4%3=1. A cols
            // value of 0 makes this modulo throw ArithmeticException as soon as one value is read.
            int col = count % fCols;
            int row = count / fCols;
            result.set(row, col, value);
            count++;
          }
        }
        // With register set, every child is removed after it is visited, Text or not.
        if (register) removeChild(child);
      }
      return result;
    }

    @Override
    public final Class getType()
    {
      return com.jalmevan.xcalibur.base.MatrixDouble.class;
    }
  }

}

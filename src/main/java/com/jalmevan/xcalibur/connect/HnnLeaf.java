/*
 * Leaf kind of HnnItem, read from an object stream against an HnnTree or created by name through
 * newInstance, with an int exposed by getGaussX. loadObject reads one leaf from a file and closes
 * the stream even if reading throws. It is declared to return HnnItem, so callers must cast to
 * reach getGaussX.
 */
package com.jalmevan.xcalibur.connect;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;

public class HnnLeaf extends HnnItem
{
  public HnnLeaf(long hThis)
  {
    super(hThis);
  }

  public HnnLeaf(ObjectInputStream in, HnnTree leaves)
  {
    super(HnnLeaf_(in, leaves));
  }

  public static native long HnnLeaf_(ObjectInputStream in, HnnTree leaves);

  public static HnnItem loadObject(String fileName, HnnTree leaves)
  {
    ObjectInputStream in = new ObjectInputStream(new FileInputStream(fileName));

    HnnLeaf leaf;
    try
    {
      leaf = new HnnLeaf(in, leaves);
    }
    finally
    {
      in.close();
    }

    return leaf;
  }

  public static native HnnLeaf newInstance(String name, HnnTree leaves);

  public native int getGaussX();
}

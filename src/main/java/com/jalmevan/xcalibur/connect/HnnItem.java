/*
 * Base wrapper for items of an HnnTree that carry a name, a depth and a double count. Items are
 * read from and written to object streams against an HnnTree the caller passes in. The file-based
 * loadObject and saveObject wrap those stream methods and close the stream in a finally block, so
 * it is released even when reading or writing throws. Native methods set, add to, increment, clear
 * and read the count.
 */
package com.jalmevan.xcalibur.connect;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;

public class HnnItem extends RefObject
{
  public HnnItem(long hThis)
  {
    super(hThis);
  }

  public HnnItem(ObjectInputStream in, HnnTree predictors)
  {
    super(HnnItem_(in, predictors));
  }

  public static native long HnnItem_(ObjectInputStream in, HnnTree predictors);

  /**
   * The stream is created before the try block, so if opening it fails there is nothing to close.
   */
  public static HnnItem loadObject(String fileName, HnnTree predictors)
  {
    ObjectInputStream in = new ObjectInputStream(new FileInputStream(fileName));

    HnnItem item;
    try
    {
      item = new HnnItem(in, predictors);
    }
    finally
    {
      in.close();
    }

    return item;
  }

  public native void addCount(double count);

  public native void clearCount();

  public native double getCount();

  public native int getDepth();

  public native String getName();

  public native void incrCount();

  public native void saveObject(ObjectOutputStream out, HnnTree predictors);

  /**
   * This is the file counterpart of the native stream overload. The same HnnTree must be given as
   * when loading, since both directions take one.
   */
  public void saveObject(String fileName, HnnTree predictors)
  {
    ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileName));

    try
    {
      saveObject(out, predictors);
    }
    finally
    {
      out.close();
    }
  }

  public native void setCount(double count);
}

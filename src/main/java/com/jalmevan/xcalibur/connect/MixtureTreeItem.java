/*
 * Wraps a native tree item created by one of two static factories from a name and its MixtureTree,
 * with an optional String[] parentA. The getters and the alpha and count accumulators are native
 * calls on that handle.
 */
package com.jalmevan.xcalibur.connect;

import com.jalmevan.xcalibur.itf.DllObject;

public class MixtureTreeItem extends DllObject
{
  /**
   * Adopts an existing handle instead of calling a factory.
   */
  public MixtureTreeItem(long x)
  {
    super(x);
  }

  public static native long MixtureTreeItem_(String name, MixtureTree mixtureTree);

  public MixtureTreeItem(String name, MixtureTree mixtureTree)
  {
    super(MixtureTreeItem_(name, mixtureTree));
  }

  public static native long MixtureTreeItem_(String name, String[] parentA, MixtureTree mixtureTree);

  public MixtureTreeItem(String name, String[] parentA, MixtureTree mixtureTree)
  {
    super(MixtureTreeItem_(name, parentA, mixtureTree));
  }

  public native int getChildIndex(int x);

  public native String getName();

  public native int getChildN();

  public native int getDepth();

  public native int getModelX();

  public native double getAlpha();

  public native void addAlphaAccu(double alpha);

  public native double getAlphaAccu();

  public native void addCount(double count);

  public native void clearAccus();

  public native double getCount();
}

/*
 * Inner kind of HnnItem, created from its name and child names or read from an object stream
 * against an HnnTree. It can hold a Sampler, which the sampler methods create, clear, save, return
 * and destroy, and hasSampler reports whether one is present. accu takes a FeatureFrame with a
 * target class, optionally with an acoustics string. getChildN and getChildIndex give the
 * children, and hasPredictor and unrefPredictor concern a predictor held natively.
 */
package com.jalmevan.xcalibur.connect;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.feature.FeatureFrame;

public class HnnNode extends HnnItem
{
  public HnnNode(long hThis)
  {
    super(hThis);
  }

  public HnnNode(ObjectInputStream in, HnnTree nodes)
  {
    super(HnnNode_(in, nodes));
  }

  public static native long HnnNode_(ObjectInputStream in, HnnTree nodes);

  public static HnnItem loadObject(String fileName, HnnTree nodes)
  {
    ObjectInputStream in = new ObjectInputStream(new FileInputStream(fileName));

    HnnNode node;
    try
    {
      node = new HnnNode(in, nodes);
    }
    finally
    {
      in.close();
    }

    return node;
  }

  public static native HnnNode newInstance(String name, String[] childNames, HnnTree nodes);

  public native void accu(FeatureFrame frame, int targetClass);

  public native void accu(FeatureFrame frame, int targetClass, String acoustics);

  public native void clearSampler();
  
  /**
   * Fixes the seed at 0, so two calls with the same featurN and saveN pass identical arguments to
   * the native overload.
   */
  public void createSampler(int featurN, int saveN)
  {
    createSampler(featurN, saveN, 0);
  }
  
  public native void createSampler(int featurN, int saveN, int seed);

  public native void destroySampler();

  public native int getChildIndex(int child);
  
  public native int getChildN();

  public native Sampler getSampler();

  public native boolean hasPredictor();

  public native boolean hasSampler();

  /**
   * Defaults replaceOriginal to true.
   */
  public void saveSampler(String fileName)
  {
    saveSampler(fileName, true);
  }

  public native void saveSampler(String fileName, boolean replaceOriginal);

  public native void unrefPredictor();
}

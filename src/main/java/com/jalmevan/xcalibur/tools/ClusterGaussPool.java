/*
 * Java face of a native object built from a GaussAccuPoolFull and two float minimum counts. The
 * native factory's result goes to the RefObject constructor, and getClusterN and getCluster query
 * the clusters by index.
 */
package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.modeler.GaussAccuPoolFull;

public class ClusterGaussPool extends RefObject {
  public ClusterGaussPool(long handle) { super(handle); }
  public ClusterGaussPool(GaussAccuPoolFull aaccumz, float  minSplitCount, float  minFrameCount) { super(ClusterGaussPool_(aaccumz, minSplitCount, minFrameCount)); }
  
  public native int[] getCluster(int  componentIndex);
  public native int getClusterN();
  
  
  // Class member functions

  public static native long ClusterGaussPool_(GaussAccuPoolFull aaccumz, float  minSplitCount, float  minFrameCount);
}

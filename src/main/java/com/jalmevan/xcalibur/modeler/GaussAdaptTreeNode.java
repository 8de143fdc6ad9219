/*
 * Wraps a native tree node by handle: one constructor passes leftN, rightN, stateN and clusterN to
 * a native factory, the other adopts an existing handle, and serialization and text formatting are
 * native calls.
 */
package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;

/**
 * A node of a {@link GaussAdaptTree}.
 */
public class GaussAdaptTreeNode extends RefObject
{
  public GaussAdaptTreeNode(int leftN, int rightN, int stateN, int clusterN)
  {
    super(GaussAdaptTreeNode_(leftN, rightN, stateN, clusterN));
  }

  public GaussAdaptTreeNode(long handle)
  {
    super(handle);
  }

  public static native long GaussAdaptTreeNode_(int leftN, int rightN, int stateN, int clusterN);

  public static native long GaussAdaptTreeNode_(ObjectInputStream stream);

  public native void saveObject(ObjectOutputStream outputStream);

  @Override
  public native String toString();
}

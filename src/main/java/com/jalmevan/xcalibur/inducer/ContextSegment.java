/*
 * Context over a native array of instance indices with a marker array ctxtM, a count ctxtN and an
 * instance value. It has adjustable left and right limits and an offset. The constructors take
 * either raw indices or a string parsed by the map's getIndices.
 */
package com.jalmevan.xcalibur.inducer;

public
class ContextSegment
 extends Context
{
 public ContextSegment(long ptr) {
  super(ptr);
 }

 public ContextSegment(int[] instA,
                       short[] ctxtM,
                       short ctxtN,
                       int inst) {
  super(ContextSegment_(instA, ctxtM, ctxtN, inst));
 }

 public ContextSegment(String instAName,
                       short[] ctxtM,
                       short ctxtN,
                       AbstractInstMap map) {
  // The instance is the map's null index.
  super(ContextSegment_(map.getIndices(instAName), ctxtM, ctxtN, map.getNull()));
 }

 public ContextSegment(String instAName,
                       short[] ctxtM,
                       short ctxtN,
                       String attrName,
                       AbstractInstMap map) {
  // The instance is the index of attrName in the map.
  super(ContextSegment_(map.getIndices(instAName), ctxtM, ctxtN, map.getIndex(attrName)));
 }

 public native
 static
 long ContextSegment_(int[] instA,
                      short[] ctxtM,
                      short ctxtN,
                      int inst);

 public native
 int[] getArray();

 public native
 int getSize();

 /**
  * Returns the marker array given as ctxtM.
  */
 public native
 short[] getMarker();

 public final native
 short getMaxLeft();

 public final native
 void setMaxLeft(short maxLeft);

 public final native
 short getMaxRight();

 public final native
 void setMaxRight(short maxRight);

 public final native
 short getOffset();

 public final native
 void setOffset(short offset);

 @Override
 public native
 int getAt(short posOffset);

 @Override
 public native
 short begin();

 @Override
 public native
 short end();

 @Override
 public native
 int getState();
}

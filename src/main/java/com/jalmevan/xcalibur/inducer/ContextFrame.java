/*
 * Context that views another context through a frame with a left extent, a right extent and an
 * offset, all kept natively and adjustable through setters.
 */
package com.jalmevan.xcalibur.inducer;

public
class ContextFrame
 extends Context
{
 public ContextFrame(long ptr) {
  super(ptr);
 }

 public ContextFrame(Context ctxt,
                     short ctxtL,
                     short ctxtR) {
  // The three-argument form uses offset 0.
  super(ContextFrame_(ctxt, ctxtL, ctxtR, (short)0));
 }

 public ContextFrame(Context ctxt,
                     short ctxtL,
                     short ctxtR,
                     short offset) {
  super(ContextFrame_(ctxt, ctxtL, ctxtR, offset));
 }

 public native
 static
 long ContextFrame_(Context ctxt,
                    short ctxtL,
                    short ctxtR,
                    short offset);

 /**
  * The left and right limits start as ctxtL and ctxtR and can be changed later.
  */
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

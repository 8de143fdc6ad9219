/*
 * Abstract view of a sequence of instance indices, addressed by short position offsets between
 * begin and end, together with a state value.
 */
package com.jalmevan.xcalibur.inducer;

import com.jalmevan.xcalibur.itf.RefObject;

public abstract
class Context
 extends RefObject
{
 /**
  * The null value is a short, as are positions.
  */
 public native static
 short getNull();

 public native static
 boolean isNull(int inst);

 public Context(long ptr) {
  super(ptr);
 }

 public abstract
 short begin();

 public abstract
 short end();

 public abstract
 int getAt(short posOffset);

 public abstract
 int getState();

 @Override
 public native
 String toString();

 public native
 String toString(AbstractInstMap map);
}

package com.jalmevan.xcalibur.inducer;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Iterator over the entries of a Dict; the accessors refer to the entry at the current position.
 */
public
class DictIterator
 extends RefObject
{
 public
 DictIterator(long ptr) { super(ptr); }

 public native
 boolean isNull();

 public native
 boolean next();

 public native
 String getWord();

 /**
  * Instance indices of the current pronunciation.
  */
 public native
 int[] getArray();
}

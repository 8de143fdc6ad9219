package com.jalmevan.xcalibur.inducer;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Maps contexts of an instance map to items; getNull is the undefined item index.
 */
public
class Inducer
 extends RefObject
{
 public native static
 int getNull();

 public
 Inducer(long ptr) { super(ptr); }

 public native
 AbstractInstMap getInstMap();
}

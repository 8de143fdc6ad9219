package com.jalmevan.xcalibur.inducer;

/**
 * Instance made of one value of a class attribute.
 */
public
class InstClass
 extends Inst
{
 public
 InstClass(long ptr) { super(ptr); }

 /**
  * Native factory: the instance whose attribute attrib has the value value.
  */
 public native static
 InstClass newInstance(String attrib, String value, InstMap map);
}

package com.jalmevan.xcalibur.inducer;

/**
 * Instance combining the attribute values of other instances of the same map.
 */
public
class InstSet
 extends Inst
{
 public
 InstSet(long ptr) { super(ptr); }

 /**
  * Native factory: the set of the instances at the given indices.
  */
 public native static
 InstSet newInstance(int[] instA, InstMap map);
}

package com.jalmevan.xcalibur.inducer;

/**
 * Instance registered in the map under a symbolic name for another instance.
 */
public
class InstSymbol
 extends Inst
{
 public
 InstSymbol(long ptr) { super(ptr); }

 /**
  * Native factory: names the instance at index inst.
  */
 public native static
 InstSymbol newInstance(String name, int inst, InstMap map);
}

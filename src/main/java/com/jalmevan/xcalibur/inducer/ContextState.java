/*
 * Context derived natively from another context and a conversion value conv, optionally using an
 * instance map.
 */
package com.jalmevan.xcalibur.inducer;

public
class ContextState
 extends Context
{
 public ContextState(long ptr) {
  super(ptr);
 }

 /**
  * Two native factories exist, one taking a map and one without.
  */
 public ContextState(Context ctxt,
                     int conv) {
  super(ContextState_(ctxt, conv));
 }

 public ContextState(Context ctxt,
                     int conv,
                     AbstractInstMap map) {
  super(ContextState_(ctxt, conv, map));
 }

 public native
 static
 long ContextState_(Context ctxt,
                    int conv);

 public native
 static
 long ContextState_(Context ctxt,
                    int conv,
                    AbstractInstMap map);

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

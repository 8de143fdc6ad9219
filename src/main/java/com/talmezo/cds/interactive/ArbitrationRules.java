/*
 * An empty rule set created natively and then filled by defineRule calls, each naming a rule with
 * two int priorities and a float weight.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;

public class ArbitrationRules extends RefObject {

  public ArbitrationRules(long ptr) {
    super(ptr);
  }

  public native static long ArbitrationRules_();

  public ArbitrationRules() {
    super(ArbitrationRules_());
  }

  public native void defineRule(String name, int priority1, int priority2, float weight);
}

/*
 * Native renderer that turns a script value into a String, either for a named concept with two
 * boolean options or through the static renderDefault with no concept.
 */
package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.nlp.IScriptValue;

public class GenericConceptRenderer extends RefObject {
  public GenericConceptRenderer(long handle) { super(handle); }
  
  public native String renderConcept(String conceptName, IScriptValue result, boolean metadata, boolean arrayCheat);
  
  
  // Class member functions

  public static native String renderDefault(IScriptValue result);
}

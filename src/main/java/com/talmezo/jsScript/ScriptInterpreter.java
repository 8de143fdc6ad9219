/*
 * Wraps a numeric handle by passing it to the IScriptInterpreter superclass constructor.
 */
package com.talmezo.jsScript;

import com.talmezo.nlp.IScriptInterpreter;

public class ScriptInterpreter extends IScriptInterpreter {
  public ScriptInterpreter(long handle) {
    super(handle);
  }
}

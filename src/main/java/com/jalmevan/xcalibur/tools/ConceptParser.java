/*
 * Result filter whose work is done in native code around a GrammarSet given at construction.
 * Concepts are added with an alias, entity name and value, a token index range and an importance.
 * Relevant concept names are recorded and read back, and rendering is delegated to an attached
 * GenericConceptRenderer.
 */
package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.grammar.GrammarSet;
import com.jalmevan.xcalibur.recognition.ResultFilter;

public class ConceptParser extends ResultFilter {
  public ConceptParser(long handle) { super(handle); }
  public ConceptParser(GrammarSet agramSet) { super(ConceptParser_(agramSet)); }
  
  public native void addConcept(String  alias, String  entityName, String  entityValue, int  firstTokenIndex, int  lastTokenIndex, float  importance);
  public native void addRelevantConcept(String  name);
  public native GrammarSet getGrammarSet();
  public native String[] getRelevantConcepts();
  public native void setConceptRenderer(GenericConceptRenderer aconceptRenderer);
  
  
  // Class member functions

  public static native long ConceptParser_(GrammarSet agramSet);
}

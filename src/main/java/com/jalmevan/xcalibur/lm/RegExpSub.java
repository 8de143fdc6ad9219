/*
 * Pairs a compiled regular expression with its replacement text, a display name and a match
 * counter; RegExpFilter applies such pairs in list order and increments ruleCounter_ when a
 * pattern matches. The nested Descriptor builds one from the regExp, substitute, name and
 * caseinsens attributes.
 */
package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

import java.util.regex.Pattern;

public class RegExpSub {

  public String name_;
  public Pattern pattern_;
  public String substitution_;
  public boolean caseinsens_;
  public int ruleCounter_;

  public RegExpSub(String regExp, String name, String sustituteTo,
      boolean caseinsens) {
    // Patterns are compiled with MULTILINE and DOTALL, so ^ and $ match at each line break and .
    // also matches line terminators; CASE_INSENSITIVE is added only on request.
    int flags = (Pattern.MULTILINE | Pattern.DOTALL);

    if(caseinsens) flags = flags | Pattern.CASE_INSENSITIVE;

    // Pattern.compile throws PatternSyntaxException for an invalid expression, so no RegExpSub is
    // created from a bad pattern.
    Pattern pattern = Pattern.compile(regExp, flags);

    // A null or empty name falls back to the expression text, so toString prints the expression
    // when no name was given.
    name_ = name != null && !name.equals("") ? name : regExp;
    pattern_ = pattern;
    substitution_ = sustituteTo;
    caseinsens_ = caseinsens;
  }

  @Override
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("<RegExpSubs ").append(" name=\"").append(name_).
      append("\" substitution=\"").
      append(substitution_).append("\" caseinsensitive=\"").
      append(caseinsens_).append("\"").
      append(" ruleCounter=\"").
      append(ruleCounter_).append("\">").append(" </RegExpSubs>");
    return buffer.toString();
  }

  public static class Descriptor extends
      com.jalmevan.xcalibur.xml.Descriptor {

    public Descriptor(String aName, Attributes atr, Node iNode,
        Document document) {
      super(aName, atr, iNode, document);
    }

    public Object buildObject(boolean register) {
      String attR;
      String attS;
      String attN;
      boolean attI;
      RegExpSub regExpSubs;
      attR = getAttribute("regExp", false);
      attS = getAttribute("substitute", false);
      attN = getAttribute("name", false);
      attI = getBooleanAttribute("caseinsens", true);
      regExpSubs = new RegExpSub(attR, attN, attS, attI);

      if(register) setObject(regExpSubs);
      return regExpSubs;
    }

    @Override
    public final Class getType() {
      return RegExpSub.class;
    }
  }

}

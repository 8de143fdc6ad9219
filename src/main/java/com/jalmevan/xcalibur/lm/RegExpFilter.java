package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Applies an ordered list of regex substitutions. Each rule works on the output of the previous
 * one, so earlier rules can create or remove matches for later ones.
 */
public class RegExpFilter implements TextFilter {

  public String name_ = "NONE";
  public TextFilter priorTextFilter_;

  /**
   * A list of the regular expressions and their corresponding substitutions
   * (represented as RegExpSub). Order of elements count!
  */
  public ArrayList<RegExpSub> regExpSubsA_ = new ArrayList<RegExpSub>(128);
  public boolean doRuleCounting_ = true;

  private String _filter(String aStr) {
    int i;
    int regExpSubsN;
    String substitString;
    RegExpSub regExpSub;
    Pattern pattern;
    String theStr;
    boolean mayCountRules = doRuleCounting_;

    if(aStr == null)
      return null;
    theStr = aStr;

    regExpSubsN = regExpSubsA_.size();
    for(i = 0; i < regExpSubsN; i++) {
      regExpSub = regExpSubsA_.get(i);
      pattern = regExpSub.pattern_;
      substitString = regExpSub.substitution_;

      // A rule's counter rises by at most one per line, however many matches it has. replaceAll
      // resets the matcher first, so the preceding find does not change what gets replaced.
      Matcher matcher = pattern.matcher(theStr);
      if(mayCountRules && matcher.find())
        regExpSub.ruleCounter_++;
      // In the substitution, $n refers to a group, so a literal $ or backslash must be escaped.
      theStr = matcher.replaceAll(substitString);
    }

    return theStr;
  }

  private void addSubstitution(RegExpSub regExpSubs) {
    regExpSubsA_.add(regExpSubs);
  }

  private void addSubstitution(RegExpSub regExpSubs[]) {
    for(int i = 0, n = regExpSubs.length; i < n; i++)
      regExpSubsA_.add(regExpSubs[i]);
  }

  public RegExpFilter() { }

  public RegExpFilter(String name) {
    name_ = name;
  }

  /**
   * Adds a regular expression pattern as well as a replacement pattern to
   * this text filter.
   * @param regExp a regular expression describing a search pattern
   * @param name the name of this pattern (more informative than regular
   * expression and an alias)
   * @param substitution the (replace) pattern
   * @param caseInsensitive true if matching is case_insensitive
   */
  public void addSubstitution(String regExp, String name, String substitution,
      boolean caseInsensitive) {
    RegExpSub regExpSub = new RegExpSub(regExp, name, substitution,
      caseInsensitive);
    regExpSubsA_.add(regExpSub);
  }

  /**
   * Resets the internal rule counter of all rules (i.e., regular expressions)
   */
  public void clearRuleCounters() {
    RegExpSub regExpSub;
    int size = regExpSubsA_.size();
    for(int i = 0; i < size; i++) {
      regExpSub = regExpSubsA_.get(i);
      regExpSub.ruleCounter_ = 0;
    }
  }

  @Override
  public String filter(String aStr) {
    String theStr = aStr;
    if(priorTextFilter_ != null)
      theStr = priorTextFilter_.filter(theStr);
    return _filter(theStr);
  }

  @Override
  public void filter(Reader reader, Writer writer) throws IOException {
    String string;
    BufferedReader bufferedReader = new BufferedReader(reader);
    BufferedWriter bufferedWriter = new BufferedWriter(writer);
    TextFilter priorFilter = priorTextFilter_;

    // A line is dropped only if the prior filter rejects it; every other input line yields
    // exactly one output line. The writer is flushed but left open.
    while((string = bufferedReader.readLine()) != null) {
      if(priorFilter != null)
        string = priorFilter.filter(string);
      if(string == null)
        continue;
      bufferedWriter.append(_filter(string));
      bufferedWriter.newLine();
    }
    bufferedWriter.flush();

  }

  public boolean getDoRuleCounting(boolean mayCountRules) {
    return doRuleCounting_;
  }

  public void setDoRuleCounting(boolean mayCount) {
    doRuleCounting_ = mayCount;
  }

  public void setPriorTextFilter(TextFilter priorTextFilter) {
    priorTextFilter_ = priorTextFilter;
  }

  @Override
  public String toString() {
    int i;
    RegExpSub regExpSub;
    StringBuffer buffer = new StringBuffer();
    buffer.append("<RegExpFilter name=\"").append(name_).
      append("\" doRuleCounting=\"").append(doRuleCounting_).
      append("\">\n");
    // Lists each rule with its current counter, in application order.
    for(i = 0; i < regExpSubsA_.size(); i++) {
      regExpSub = regExpSubsA_.get(i);
      buffer.append(regExpSub.toString()).append("\n");
    }
    buffer.append("</RegExpFilter>");
    return buffer.toString();
  }

  public static class Descriptor extends
      com.jalmevan.xcalibur.xml.Descriptor {

    public Descriptor(String aName, Attributes atr, Node iNode,
        Document document) {
      super(aName, atr, iNode, document);
    }

    public Object buildObject(RegExpSub[] regExpSubs,
        boolean register) {
      RegExpFilter regExpFilter;
      boolean doRuleCounting;
      int i;
      String name;
      name = getAttribute("name", false);
      regExpFilter = new RegExpFilter(name);
      doRuleCounting = getBooleanAttribute("doRuleCounting", false);
      // setDoRuleCounting is always called, so the field's default of true is replaced by the
      // attribute's value.
      regExpFilter.setDoRuleCounting(doRuleCounting);
      // Rules are added in array order, which is the order they are applied.
      for(i = 0; i < regExpSubs.length; i++)
        regExpFilter.addSubstitution(regExpSubs[i]);

      if(register) setObject(regExpFilter);
      return regExpFilter;
    }

    @Override
    public final Class getType() {
      return RegExpFilter.class;
    }
  }

}

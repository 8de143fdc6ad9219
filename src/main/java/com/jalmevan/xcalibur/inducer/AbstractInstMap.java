/*
 * Wraps a native instance map, reached through the pointer held by RefObject, that turns instance
 * names and descriptions into integer indices and exposes attributes and their values by index.
 * Nearly all lookups are native. getIndex and parse are the Java parts: both build on forName, and
 * parse falls back to forDesc. A lookup that fails comes back as the value of getNull, which
 * isNull tests for.
 */
package com.jalmevan.xcalibur.inducer;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public
 class AbstractInstMap
  extends RefObject
 {
  public
  AbstractInstMap(long ptr) { super(ptr); }

  /**
   * Builds the native map from a stream; the static native call runs before super, so the pointer
   * exists before the object does.
   */
  public
  AbstractInstMap(ObjectInputStream strm) { super(AbstractInstMap_(strm)); }

  public native static
  long AbstractInstMap_(ObjectInputStream strm);

  public native 
  void saveObject(ObjectOutputStream strm);

  public native 
  String toString(int inst);

  public native 
  int[] getIndices(String str);

  public
  int getIndex(String str) {
   // get instance index

   return forName(str);
  }

  public
  int[] parse(String str,
                     String del,
                     String dst) {
   // parse instance string; if the whole string is no instance name,
   // look up each delimited token by description

   int inst = forName(str + ":" + dst);
   // The null index is fetched once so the result of forName can be compared with it.
   int none = getNull();

   // Falls back only when the whole string plus ":" plus dst is not a known name. For example, str
   // "a b" with del " " and dst "x" first tries forName("a b:x"); if that fails, it tries
   // forDesc("a:x") and forDesc("b:x").
   if(inst == none) {
    // del is a set of single delimiter characters, not one separator string.
    StringTokenizer strtok = new StringTokenizer(str, del);

    int instN = strtok.countTokens();

    // An empty or delimiter-only string gives no tokens and throws instead of returning an empty
    // array.
    if(instN < 1)
     throw new NoSuchElementException(str + ":" + dst);

    int[] instI = new int[instN];

    // Each entry is whatever forDesc returns for that token.
    for(int i = 0; strtok.hasMoreTokens(); i++)
     instI[i] = forDesc(
      strtok.nextToken() + ":" + dst);

    return instI;
   }

   // A whole-name match always gives a one-element array.
   return new int[] {inst};
  }

  public native 
  int forName(String name);

  public native 
  int forDesc(String desc);

  public native 
  int getAttribIndex(String attrib);

  public native 
  int getAttribValueIndex(int ai, String val);

  public native 
  int getAttribN();

  public native 
  String getAttribName(int ai);

  public native 
  int getAttribValueN(int ai);

  public native 
  String getAttribValueName(int ai, int vi);

  public native 
  int getSize();

  public native 
  int getNull();

  public
  boolean isNull(int inst) {
   // check if undefined instance

   return inst == getNull();
  }
 }

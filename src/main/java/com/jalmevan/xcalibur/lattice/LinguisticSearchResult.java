/*
 * Native list of LinguisticSearchPath objects that LinguisticSearch.getBestPathHits takes as its
 * target. getSize and getPath read it by index, and put adds one path.
 */
package com.jalmevan.xcalibur.lattice;

import com.jalmevan.xcalibur.itf.RefObject;

public class LinguisticSearchResult extends RefObject {
 public static native long LinguisticSearchResult_();
 public LinguisticSearchResult() { super(LinguisticSearchResult_()); }
 public native void put(LinguisticSearchPath path);
 public native int getSize();
 public native LinguisticSearchPath getPath(int index);
 public LinguisticSearchResult(long id) { super(id); }
};

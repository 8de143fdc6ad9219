/*
 * Native search over an Fsm, with or without a LinguisticSearchCosts table. It runs match or
 * search against a LinguisticIndex on a named input port and reports best-path hits under a
 * threshold into a LinguisticSearchResult; the weights, beam width, heap size and top-N are plain
 * getter/setter pairs.
 */
package com.jalmevan.xcalibur.lattice;

import com.jalmevan.xcalibur.fsm.Fsm;
import com.jalmevan.xcalibur.itf.RefObject;

public class LinguisticSearch extends RefObject {
 public static native long LinguisticSearch_(Fsm fsm);
 public LinguisticSearch(Fsm fsm) { super(LinguisticSearch_(fsm)); }
 public static native long LinguisticSearch_(Fsm fsm, LinguisticSearchCosts costs);
 public LinguisticSearch(Fsm fsm, LinguisticSearchCosts costs) { super(LinguisticSearch_(fsm, costs)); }
 public native void match(String inPort, LinguisticIndex index);
 public native void search(String inPort, LinguisticIndex index);
 /**
  * The result is passed in rather than returned, so the caller creates a LinguisticSearchResult
  * first and reads its paths afterwards.
  */
 public native void getBestPathHits(LinguisticSearchResult hits, float threshold);
 public native void setUbmWeight(float value);
 public native float getUbmWeight();
 public native void setDurWeight(float value);
 public native float getDurWeight();
 public native void setLoopPenalty(float value);
 public native float getLoopPenalty();
 public native void setBeamWidth(float value);
 public native float getBeamWidth();
 public native void setHeapN(int value);
 public native int getHeapN();
 public native void setTopN(int value);
 public native int getTopN();
 public LinguisticSearch(long id) { super(id); }
};

/*
 * Builds a duration-aware topology in which each state has its own loop, forward and skip cost.
 * The topology is held by a native object, and the constructors pass its handle to TopoDur. Names,
 * ngram strings or Inst arrays are first turned into index arrays through the map's InstMap. The
 * XML Descriptor gathers Item children and joins their indices into one state array. It then
 * creates the named topology in the TopoMap, or reuses the one stored there, and writes each
 * Item's costs onto the states that Item contributed.
 */
package com.jalmevan.xcalibur.hmm;

import com.jalmevan.xcalibur.inducer.Inst;
import com.jalmevan.xcalibur.inducer.InstMap;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.jalmevan.xcalibur.xml.NodeList;

import java.util.Vector;

public class TopoDurSkip extends TopoDur {

  // -------------------------------------------------------------------------
  public static native long TopoDurSkip_(String name, int[] instA, float loopCost, float fwdCost, float skipCost);
  
  public TopoDurSkip(long handle_) {
    super(handle_);
  }

  /**
   * Resolves the ngram string to state indices through the InstMap held by topoMap, then delegates
   * to the index-array constructor.
   */
  public TopoDurSkip(String name, String ngram, float loopCost, float fwdCost, float skipCost, TopoMap topoMap) {
    this(name, topoMap.getInstMap().getIndices(ngram), loopCost, fwdCost, skipCost);
  }

  public TopoDurSkip(String name, int[] instA, float loopCost, float fwdCost, float skipCost) {
    super(TopoDurSkip_(name, instA, loopCost, fwdCost, skipCost));
  }

  /**
   * The cast means topoMap must hold an InstMap and not some other AbstractInstMap, or a
   * ClassCastException is thrown.
   */
  public TopoDurSkip(String name, Inst[] inst, float loopCost, float fwdCost, float skipCost, TopoMap topoMap) {
    this(name, ((InstMap)topoMap.getInstMap()).getIndices(inst), loopCost, fwdCost, skipCost);
  }

  // -------------------------------------------------------------------------
  public native void setLoopCost(int index, float cost);

  public native float getLoopCost(int index);

  public native void setFwdCost(int index, float cost);

  public native float getFwdCost(int index);

  public native void setSkipCost(int index, float cost);

  public native float getSkipCost(int index);

  // -------------------------------------------------------------------------
  public static class Item {
    /**
     * Instance indices parsed from this item's child nodes; their count is how many consecutive
     * states receive this item's three costs.
     */
    public int[] instA_ = null;

    public float loopCost_ = 0.0f;

    public float fwdCost_ = 0.0f;

    public float skipCost_ = 0.0f;

    public Item(int[] instA_, float loopCost_, float fwdCost_, float skipCost_) {
      this.instA_ = instA_;
      this.loopCost_ = loopCost_;
      this.fwdCost_ = fwdCost_;
      this.skipCost_ = skipCost_;
    }

    static public class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {

      public Descriptor(String tagName_, Attributes attributes_, Node parent_, Document document_) {
        super(tagName_, attributes_, parent_, document_);
      }

      /**
       * Each cost attribute falls back to 0.0 when absent, and the child nodes are parsed into
       * instance indices by the map's instance map, which must be an InstMap for the cast to
       * succeed.
       */
      public Item buildObject(TopoMap topoMap_, boolean register) throws Throwable {
        float pathCost = getFloatAttribute("loopCost", 0.0f);
        float fwdCost = getFloatAttribute("fwdCost", 0.0f);
        float skipCost = getFloatAttribute("skipCost", 0.0f);
        return new Item(((InstMap)topoMap_.getInstMap()).parse(getChildNodes()), pathCost, fwdCost, skipCost);
      }

      public final Class getType() {
        return Item.class;
      }
    }
  }

  public static class Descriptor extends TopoDur.Descriptor {

    public Descriptor(String tagName_, Attributes attributes_, Node parent_, Document document_) {
      super(tagName_, attributes_, parent_, document_);
    }

    public Topo buildObject(TopoMap topoMap_, boolean register) throws Throwable {
      TopoDurSkip topo;
      String name = getAttribute("name",true);
      NodeList nl = getChildNodes();
      int n = nl.getLength();
      Vector v = new Vector(n);
      int instCcntr = 0;
      // Only Item.Descriptor children count and other child nodes are ignored; instCcntr totals
      // their index counts so the joined array can be sized exactly.
      for (int i = 0; i < n; i++) {
        Node nd = nl.item(i);
        if (nd instanceof Item.Descriptor) {
          Item item = ((Item.Descriptor)nd).buildObject(topoMap_, register);
          instCcntr += item.instA_.length;
          v.addElement(item);
        }
      }
      // Example: items with 2 and 3 indices give a 5-slot array, with the first item's indices at
      // 0-1 and the second's at 2-4.
      int[] instA = new int[instCcntr];
      int offset = 0;
      for(int i=0; i<v.size(); i++) {
        Item item = (Item)v.elementAt(i);
        System.arraycopy(item.instA_, 0, instA, offset, item.instA_.length);
        offset += item.instA_.length;
      }
      // If a topology of this name already exists it is reused, not replaced, and the joined
      // indices are not passed to it; only the costs below are applied.
      TopoIterator t = topoMap_.find(name);
      if(t.isNull()) {
        // Created with zero costs because the per-state costs are written one state at a time
        // afterwards.
        topo = new TopoDurSkip(name, instA, 0.0f, 0.0f, 0.0f);
        topoMap_.put(topo);
      } else {
        topo = (TopoDurSkip)topoMap_.get(name);
      }
      // The offset walks in the same order as the concatenation, so in the example states 0-1 get
      // the first item's costs and states 2-4 the second's.
      offset = 0;
      for(int i=0; i<v.size(); i++) {
        Item item = (Item)v.elementAt(i);
        for(int j=0; j<item.instA_.length; j++) {
          topo.setLoopCost(offset, item.loopCost_);
          topo.setFwdCost(offset, item.fwdCost_);
          topo.setSkipCost(offset, item.skipCost_);
          offset++;
        }
      }
      // Registration happens after the costs are set, so the registered object already carries
      // them.
      if (register) {
        setObject(topo);
      }
      return topo;
    }

    public final Class getType() {
      return TopoDurSkip.class;
    }

  }

}

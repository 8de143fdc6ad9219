/*
 * Wraps a native topology in which each state has its own loop, forward and skip cost.
 * Constructors resolve instances to indices and give the native handle to Topo. The XML Descriptor
 * collects Item children, each a run of instances sharing one cost triple, and joins their indices
 * into one state array. It then creates the named topology in the TopoMap, or reuses the stored
 * one, and writes each run's costs state by state.
 */
package com.jalmevan.xcalibur.hmm;

import com.jalmevan.xcalibur.inducer.Inst;
import com.jalmevan.xcalibur.inducer.InstMap;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.jalmevan.xcalibur.xml.NodeList;

import java.util.Vector;

/**
 * Describes a fwd topology with per-state loop, forward and skip costs.
 */
public class TopoSkip extends Topo {

  // -------------------------------------------------------------------------
  public static native long TopoSkip_(String name, int[] instA, float loopCost, float fwdCost, float skipCost);
  
  public TopoSkip(long handle_) {
    super(handle_);
  }

  public TopoSkip(String name, String ngram, float loopCost, float fwdCost, float skipCost, TopoMap topoMap_) {
    this(name, topoMap_.getInstMap().getIndices(ngram), loopCost, fwdCost, skipCost);
  }

  public TopoSkip(String name, int[] instA, float loopCost, float fwdCost, float skipCost) {
    super(TopoSkip_(name, instA, loopCost, fwdCost, skipCost));
  }

  public TopoSkip(String name, Inst[] inst, float loopCost, float fwdCost, float skipCost, TopoMap topoMap_) {
    // The map's instance map must be an InstMap for this cast to succeed.
    this(name, ((InstMap)topoMap_.getInstMap()).getIndices(inst), loopCost, fwdCost, skipCost);
  }

  // -------------------------------------------------------------------------
  public native void setLoopCost(int index_, float cost_);

  public native float getLoopCost(int index_);

  public native void setFwdCost(int index_, float cost_);

  public native float getFwdCost(int index_);

  public native void setSkipCost(int index_, float cost_);

  public native float getSkipCost(int index_);

  // -------------------------------------------------------------------------
  public static class Descriptor extends Topo.Descriptor {

    public Descriptor(String tagName_, 
        Attributes attributes_,
        Node parent_, 
        Document document_) {
      super(tagName_, attributes_, parent_, document_);
    }

    public Topo buildObject(TopoMap topoMap_, boolean register) throws Throwable {
      TopoSkip topo;
      String name = getAttribute("name",true);
      
      NodeList nl = getChildNodes();
      int n = nl.getLength();
      Vector v = new Vector(n);
      // Only TopoSkip.Item descriptors are gathered and any other child is ignored; instCcntr
      // totals their index counts so the joined array has no spare slots.
      int instCcntr = 0;
      for (int i = 0; i < n; i++) {
        Node nd = nl.item(i);
        if (nd instanceof Item.Descriptor) {
          Item item = ((Item.Descriptor)nd).buildObject(topoMap_, register);
          instCcntr += item.instA_.length;
          v.addElement(item);
        }
      }
      // Example: runs of 1, 2 and 2 instances fill slots 0, 1-2 and 3-4 of a 5-slot array.
      int[] instA = new int[instCcntr];
      int offset = 0;
      for(int i=0; i<v.size(); i++) {
        Item item = (Item)v.elementAt(i);
        System.arraycopy(item.instA_, 0, instA, offset, item.instA_.length);
        offset += item.instA_.length;
      }
      // An existing topology of this name is kept and the joined indices go unused, but the costs
      // below are still written at offsets from 0 onward.
      TopoIterator t = topoMap_.find(name);
      if(t.isNull()) {
        // Costs start at zero and are overwritten one state at a time in the next loop.
        topo = new TopoSkip(name, instA, 0.0f, 0.0f, 0.0f);
        topoMap_.put(topo);
      } else {
        topo = (TopoSkip)topoMap_.get(name);
      }
      // The offset is reset to retrace the concatenation order, so with runs of 1, 2 and 2 the
      // first triple goes to state 0, the second to states 1-2 and the third to states 3-4.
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
      if (register) {
        setObject(topo);
      }
      return topo;
    }

    public final Class getType() {
      return TopoSkip.class;
    }
  }

  
  // -------------------------------------------------------------------------
  public static class Item {

    /**
     * Instance indices of this run; their count is how many consecutive states take this run's
     * costs.
     */
    public int[] instA_ = null;

    public float loopCost_ = 0.0f;

    public float fwdCost_ = 0.0f;

    public float skipCost_ = 0.0f;

    public Item(
        int[] instA_, 
        float loopCost_, 
        float fwdCost_, 
        float skipCost_) {
      this.instA_ = instA_;
      this.loopCost_ = loopCost_;
      this.fwdCost_ = fwdCost_;
      this.skipCost_ = skipCost_;
    }

    static public class Descriptor 
        extends com.jalmevan.xcalibur.xml.Descriptor {

      public Descriptor(String tagName_, 
          Attributes attributes_, 
          Node parent_, Document document_) {
        super(tagName_, attributes_, parent_, document_);
      }

      public Item buildObject(TopoMap topoMap_, boolean register) 
          throws Throwable {
        // Each cost attribute defaults to 0.0 when absent, so a run can give only the costs it
        // needs.
        float loopCost = getFloatAttribute("loopCost", 0.0f);
        float fwdCost = getFloatAttribute("fwdCost", 0.0f);
        float skipCost = getFloatAttribute("skipCost", 0.0f);
        // The child nodes are parsed by the map's instance map, which must be an InstMap for the
        // cast to succeed.
        return new Item(
            ((InstMap)topoMap_.getInstMap()).parse(getChildNodes()), 
            loopCost, fwdCost, skipCost);
      }

      public final Class getType() {
        return Item.class;
      }
    }
  }

}

/*
 * Wraps a native ergodic topology created from a name, instance indices and a minimum duration.
 * Constructors that omit the duration use 3, matching the XML default. The Descriptor reads the
 * name and minDuration, then reuses the topology already stored under that name or creates and
 * stores a new one. It prints the topology's description to standard output and registers it when
 * asked.
 */
package com.jalmevan.xcalibur.hmm;

import com.jalmevan.xcalibur.inducer.Inst;
import com.jalmevan.xcalibur.inducer.InstMap;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Describes an ergodic topology.
 */
public class TopoErgodic extends Topo {

  // -------------------------------------------------------------------------
  public static native long TopoErgodic_(String name, int[] instA, int minDuration);
  
  public native String toString();

  public native String toString(TopoMap topoMap_);

  // -------------------------------------------------------------------------
  public TopoErgodic(long handle_) {
    super(handle_);
  }

  public TopoErgodic(String name, String ngram, TopoMap topoMap_) {
    // Uses the default minimum duration of 3, as does the Inst-array constructor below that also
    // omits it.
    this(name, topoMap_.getInstMap().getIndices(ngram), 3);
  }

  public TopoErgodic(String name, String ngram, TopoMap topoMap_, int minDuration) {
    this(name, topoMap_.getInstMap().getIndices(ngram), minDuration);
  }

  public TopoErgodic(String name, int[] instA, int minDuration) {
    super(TopoErgodic_(name, instA, minDuration));
  }

  public TopoErgodic(String name, Inst[] instA, TopoMap topoMap_) {
    this(name, ((InstMap)topoMap_.getInstMap()).getIndices(instA), 3);
  }

  public TopoErgodic(String name, Inst[] instA, TopoMap topoMap_, int minDuration) {
    this(name, ((InstMap)topoMap_.getInstMap()).getIndices(instA), minDuration);
  }

  // -------------------------------------------------------------------------
  public static class Descriptor extends Topo.Descriptor {

    public static final long serialVersionUID = 1L;

    public Descriptor(String tagName_, Attributes attributes_,
        Node parent_, Document document_) {
      super(tagName_, attributes_, parent_, document_);
    }

    public Topo buildObject(TopoMap topoMap_, boolean register)
        throws Throwable {
      TopoErgodic topo;
      String name = getAttribute("name", true);
      // An absent minDuration gives 3. The value only matters when a new topology is created,
      // since an existing one is returned as it is.
      int minDuration = getIntAttribute("minDuration", 3);
      TopoIterator t = topoMap_.find(name);
      if (t.isNull()) {
        topo = new TopoErgodic(name, ((InstMap) topoMap_.getInstMap()).parse(getChildNodes()), minDuration);
        topoMap_.put(topo);
      } else {
        topo = (TopoErgodic)topoMap_.get(name);
      }
      // Printed on every build, for new and reused topologies alike.
      System.out.println(topo.toString(topoMap_));
      if (register) {
        setObject(topo);
      }
      return topo;
    }

    public final Class<?> getType() {
      return TopoErgodic.class;
    }
    
  }

}

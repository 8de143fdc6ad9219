/*
 * Wraps a native strictly forward topology that has no cost settings, built from a name and
 * instance indices, with its handle passed to Topo. The Descriptor creates and stores the named
 * topology from the parsed child instances, or returns the one already stored under that name
 * without reparsing.
 */
package com.jalmevan.xcalibur.hmm;

import com.jalmevan.xcalibur.inducer.Inst;
import com.jalmevan.xcalibur.inducer.InstMap;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class TopoStrictlyFwd extends Topo {

  // -------------------------------------------------------------------------
  public static native long TopoStrictlyFwd_(String name, int[] instA);
  
  public TopoStrictlyFwd(long handle_) {
    super(handle_);
  }

  public TopoStrictlyFwd(String name, String ngram, TopoMap topoMap) {
    this(name, topoMap.getInstMap().getIndices(ngram));
  }

  public TopoStrictlyFwd(String name, int[] instA) {
    super(TopoStrictlyFwd_(name, instA));
  }

  /**
   * The map's instance map must be an InstMap for this cast to succeed.
   */
  public TopoStrictlyFwd(String name, Inst[] inst, TopoMap topoMap) {
    this(name, ((InstMap)topoMap.getInstMap()).getIndices(inst));
  }

  public static class Descriptor extends Topo.Descriptor {

    public Descriptor(String tagName_, Attributes attributes_, Node parent_, Document document_) {
      super(tagName_, attributes_, parent_, document_);
    }

    public Topo buildObject(TopoMap topoMap_, boolean register) throws Throwable {
      TopoStrictlyFwd topo;
      String name = getAttribute("name",true);
      // The name lookup prevents a second entry, and the cast on a reused topology throws
      // ClassCastException if the name belongs to another topology kind.
      TopoIterator t = topoMap_.find(name);
      if(t.isNull()) {
        topo = new TopoStrictlyFwd(name, ((InstMap)topoMap_.getInstMap()).parse(getChildNodes()));
        topoMap_.put(topo);
      } else {
        topo = (TopoStrictlyFwd)topoMap_.get(name);
      }
      if (register) {
        setObject(topo);
      }
      return topo;
    }

    public final Class getType() {
      return TopoStrictlyFwd.class;
    }
  }

}

/*
 * Builds a duration-aware topology that has no cost settings, backed by a native object whose
 * handle the constructors hand to TopoDur. Its XML Descriptor parses the child nodes into instance
 * indices and creates the named topology in the TopoMap, or returns the one already stored under
 * that name.
 */
package com.jalmevan.xcalibur.hmm;

import com.jalmevan.xcalibur.inducer.Inst;
import com.jalmevan.xcalibur.inducer.InstMap;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class TopoDurStrictlyFwd extends TopoDur {

  // -------------------------------------------------------------------------
  public static native long TopoDurStrictlyFwd_(String name, int[] instA);
  
  public TopoDurStrictlyFwd(long handle_) {
    super(handle_);
  }

  public TopoDurStrictlyFwd(String name, String ngram, TopoMap topoMap) {
    this(name, topoMap.getInstMap().getIndices(ngram));
  }

  public TopoDurStrictlyFwd(String name, int[] instA) {
    super(TopoDurStrictlyFwd_(name, instA));
  }

  /**
   * The cast requires the map's instance map to be an InstMap.
   */
  public TopoDurStrictlyFwd(String name, Inst[] inst, TopoMap topoMap) {
    this(name, ((InstMap)topoMap.getInstMap()).getIndices(inst));
  }

  // -------------------------------------------------------------------------

  public static class Descriptor extends TopoDur.Descriptor {

    public Descriptor(String tagName_, Attributes attributes_, Node parent_, Document document_) {
      super(tagName_, attributes_, parent_, document_);
    }

    public Topo buildObject(TopoMap topoMap_, boolean register) throws Throwable {
      TopoDurStrictlyFwd topo;
      String name = getAttribute("name",true);
      // Looking up the name first keeps one topology per name. An existing entry is returned
      // unchanged, and its child nodes are then not parsed.
      TopoIterator t = topoMap_.find(name);
      if(t.isNull()) {
        topo = new TopoDurStrictlyFwd(name, ((InstMap)topoMap_.getInstMap()).parse(getChildNodes()));
        topoMap_.put(topo);
      } else {
        topo = (TopoDurStrictlyFwd)topoMap_.get(name);
      }
      if (register) {
        setObject(topo);
      }
      return topo;
    }

    public final Class getType() {
      return TopoDurStrictlyFwd.class;
    }

  }

}

/*
 * Wraps a native forward topology with a single loop cost and a single forward cost for the whole
 * model, unlike the indexed costs of the skip variants. Constructors resolve the instance sequence
 * to indices and pass the native handle to Topo. The Descriptor reads loopCost and fwdCost, both
 * defaulting to 0.0. It then reuses the topology stored under the name, or creates and stores a
 * new one.
 */
package com.jalmevan.xcalibur.hmm;

import com.jalmevan.xcalibur.inducer.Inst;
import com.jalmevan.xcalibur.inducer.InstMap;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Describes a fwd topology
 */
public class TopoFwd extends Topo {

  // -------------------------------------------------------------------------
  public static native long TopoFwd_(String name, int[] instA, float pathCost, float fwdCost);
  
  public TopoFwd(long handle_) {
    super(handle_);
  }

  public TopoFwd(String name, String ngram, float pathCost, float fwdCost, TopoMap topoMap) {
    this(name, topoMap.getInstMap().getIndices(ngram), pathCost, fwdCost);
  }

  public TopoFwd(String name, int[] instA, float pathCost, float fwdCost) {
    super(TopoFwd_(name, instA, pathCost, fwdCost));
  }

  public TopoFwd(String name, Inst[] inst, float pathCost, float fwdCost, TopoMap topoMap) {
    this(name, ((InstMap)topoMap.getInstMap()).getIndices(inst), pathCost, fwdCost);
  }

  // -------------------------------------------------------------------------

  public native void setLoopCost(float cost);

  public native float getLoopCost();

  public native void setFwdCost(float cost);

  public native float getFwdCost();

  // -------------------------------------------------------------------------

  public static class Descriptor extends Topo.Descriptor {

    public Descriptor(String tagName_, Attributes attributes_, Node parent_, Document document_) {
      super(tagName_, attributes_, parent_, document_);
    }

    public Topo buildObject(TopoMap topoMap_, boolean register) throws Throwable {
      TopoFwd topo;
      String name = getAttribute("name",true);
      // The loopCost attribute is passed as the constructor's pathCost argument.
      float pathCost = getFloatAttribute("loopCost", 0.0f);
      float fwdCost = getFloatAttribute("fwdCost", 0.0f);
      // When the name already exists, the stored topology is returned and the cost attributes just
      // read are not applied to it.
      TopoIterator t = topoMap_.find(name);
      if(t.isNull()) {
        topo = new TopoFwd(name, ((InstMap)topoMap_.getInstMap()).parse(getChildNodes()), pathCost, fwdCost);
        topoMap_.put(topo);
      } else {
        topo = (TopoFwd)topoMap_.get(name);
      }
      if (register) {
        setObject(topo);
      }
      return topo;
    }

    public final Class getType() {
      return TopoFwd.class;
    }

  }

}

/*
 * Wraps a native feature modeler tied to a Dnn, optionally with a named garbage model and its
 * cost, and builds one from an XML element. The Descriptor reads the resourceName, priors and
 * garbageModelName attributes. It picks the native factory by whether garbageModelName is present,
 * then loads model priors from the file the priors href resolves to. Only after that does it set
 * the resource name, register the modeler if asked and build child nodes onto it. The priors
 * stream is closed in a finally block whether or not loading throws.
 */
package com.jalmevan.xcalibur.connect;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.IInputStream;
import com.jalmevan.xcalibur.base.VectorFloat;
import com.jalmevan.xcalibur.modeler.ModelerFeature;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class DnnModeler extends ModelerFeature
{
  public DnnModeler(long hThis)
  {
    super(hThis);
  }

  public DnnModeler(Dnn dnn)
  {
    super(DnnModeler_(dnn));
  }

  public DnnModeler(Dnn dnn,
                    String garbageModelName,
                    float garbageModelCost)
  {
    super(DnnModeler_(dnn, garbageModelName, garbageModelCost));
  }

  /**
   * Copies by asking the native factory for a new handle built from the given modeler, rather than
   * sharing its handle.
   */
  public DnnModeler(DnnModeler object)
  {
    super(DnnModeler_(object));
  }

  public static native long DnnModeler_(Dnn dnn);

  public static native long DnnModeler_(Dnn dnn,
                                        String garbageModelName,
                                        float garbageModelCost);

  public static native long DnnModeler_(DnnModeler object);

  public native Dnn getDnn();

  public native float getGarbageModelCost();

  public native int getGarbageModelIndex();

  public native String getGarbageModelName();

  public native VectorFloat getLogPriors();

  public native void loadModelPriors(IInputStream in);

  public native void setDnn(Dnn dnn);

  public native void setLogPriors(VectorFloat logPriors);

  public native String toString();

  public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor
  {
    public static final long serialVersionUID = 1L;

    public Descriptor(String name,
                      Attributes attributes,
                      Node parent,
                      Document document)
    {
      super(name, attributes, parent, document);
    }

    /**
     * Prints the descriptor to standard output before doing anything else.
     */
    public Object buildObject(Dnn dnn, boolean register) throws Throwable
    {
      System.out.println(toString());

      String resourceName = getAttribute("resourceName");

      String priors = getAttribute("priors", true);

      DnnModeler modeler;

      String garbageModelName = getAttribute("garbageModelName");
      
      // Without garbageModelName the garbageModelCost attribute is never read. For example, an
      // element with only resourceName and priors yields new DnnModeler(dnn).
      if (garbageModelName == null)
      {
        modeler = new DnnModeler(dnn);
      }
      else
      {
        float garbageModelCost = getFloatAttribute("garbageModelCost");
      
        modeler = new DnnModeler(dnn, garbageModelName, garbageModelCost);
      }

      // Priors are loaded before the resource name is set and before registration. If
      // loadModelPriors throws, the exception leaves buildObject after the stream is closed, and
      // nothing has been registered.
      IInputStream inputStream = new FileInputStream(href2fileName(priors));

      try
      {
        modeler.loadModelPriors(inputStream);
      }
      finally
      {
        inputStream.close();
      }

      if (resourceName != null) modeler.setResourceName(resourceName);

      // Only with register set is the modeler registered on this descriptor; otherwise the
      // object returned is not stored here.
      if (register) setObject(modeler);

      // Child nodes are built last, so they receive a modeler whose priors are loaded and whose
      // resource name is applied.
      buildNodes(modeler, register);

      return modeler;
    }

    public Class<?> getType()
    {
      return DnnModeler.class;
    }
  }
}

/*
 * Wraps a native delta object for a feature modeler and is only ever created from an existing
 * handle. reconstituteModeler passes a base ModelerFeature to native code and returns the
 * ModelerFeature it gives back. The Descriptor only reports the type and inherits everything else
 * from the base XML descriptor.
 */
package com.jalmevan.xcalibur.connect;

import com.jalmevan.xcalibur.modeler.ModelerFeature;
import com.jalmevan.xcalibur.modeler.ModelerFeatureDelta;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class DnnModelerDelta extends ModelerFeatureDelta
{
  public DnnModelerDelta(long hThis)
  {
    super(hThis);
  }

  public native ModelerFeature reconstituteModeler(ModelerFeature base);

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

    public Class<?> getType()
    {
      return DnnModelerDelta.class;
    }
  }
}

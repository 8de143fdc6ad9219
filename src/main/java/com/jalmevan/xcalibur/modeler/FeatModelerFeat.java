/*
 * Java wrapper around a native feature object built from a source feature and a ModelerFeature,
 * with a nested Descriptor that builds one from an XML element. Each constructor passes the long
 * handle from the matching static native factory up to Feature. The Descriptor chooses the
 * constructor by whether the modelNames attribute is present, then applies the optional name,
 * optionally registers the object and builds child nodes.
 */
package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.feature.Feature;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class FeatModelerFeat extends Feature {
  public static native long FeatModelerFeat_(Feature sourceFeature, ModelerFeature MF);
  public static native long FeatModelerFeat_(Feature sourceFeature, ModelerFeature MF, String modelNames);

  /**
   * The native factory runs before super, so the Feature base only ever receives the handle it
   * returns.
   */
  public FeatModelerFeat(Feature sourceFeature, ModelerFeature MF) { super(FeatModelerFeat_(sourceFeature, MF)); }
  public FeatModelerFeat(Feature sourceFeature, ModelerFeature MF, String modelNames) { super(FeatModelerFeat_(sourceFeature, MF, modelNames)); }

  @Override
  public native float getFramesPerSecond();

  static public class Descriptor extends Feature.Descriptor {
    public Descriptor(String tagName, Attributes attributes, Node node, Document document) {
      super(tagName, attributes, node, document);
    }

    @Override
    public final Class<FeatModelerFeat> getType() {
      return FeatModelerFeat.class;
    }
    
    /**
     * Steps run in a fixed order: construct, name, register (only when register is set), then
     * build child nodes against the finished, named instance.
     */
    public Object buildObject(Feature sourceFeats, ModelerFeature modelerFeature, boolean register) throws Throwable {
      final String name= getAttribute("name", false);
      final String modelNames= getAttribute("modelNames", false);
      // Only a null modelNames selects the two-argument form; an empty attribute value still
      // counts as present and goes to the three-argument native factory.
      final FeatModelerFeat featMF = (modelNames != null)
          ? new FeatModelerFeat(sourceFeats, modelerFeature, modelNames)
          : new FeatModelerFeat(sourceFeats, modelerFeature);

      if (name != null) {
        featMF.setName(name);
      }

      if (register) {
        setObject(featMF);
      }

      buildNodes(featMF, register);
      return featMF;
    }
  }
};

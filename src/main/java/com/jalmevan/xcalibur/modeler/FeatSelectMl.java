/*
 * Java wrapper around a native feature built from an array of source features, a ModelerFeature, a
 * model index and a look-ahead count, plus an XML Descriptor that creates and configures one. The
 * Descriptor reads every tuning attribute with a default, resolves the model index (a modelName
 * attribute overrides modelIdx) and constructs the object. It then pushes the remaining settings
 * through native setters before naming, optional registration and child building. All state lives
 * on the native side; the Java object holds only the handle.
 */
package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.VectorDouble;
import com.jalmevan.xcalibur.feature.Feature;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class FeatSelectMl extends Feature {
  public static native long FeatSelectMl_(Feature[] sourceFeats, ModelerFeature MF, int modelIdx, int lookAheadN);

  public FeatSelectMl(long handle) { super(handle); }
  public FeatSelectMl(Feature[] sourceFeats, ModelerFeature MF, int modelIdx, int lookAheadN) { super(FeatSelectMl_(sourceFeats, MF, modelIdx, lookAheadN)); }

  @Override
  public native float getFramesPerSecond();

  @Override
  public native int getDimN();

  public native void setSelectionFeature(Feature selectionFeat);

  public native float getThreshold();
  public native void setThreshold(float newValue);

  /**
   * clear and update are the only synchronized methods, so they never run at the same time on one
   * instance; the plain native getters and setters take no lock and can run alongside them.
   */
  public synchronized native void clear();

  public synchronized native void update();

  public native VectorDouble getScoreAccu();
  public native void setScoreAccu(VectorDouble value);

  public native VectorDouble getScoreCount();
  public native void setScoreCount(VectorDouble value);

  public native float getAccuCountN();
  public native void setAccuCountN(float value);

  public native int getDefaultFeatureIdx();
  public native void setDefaultFeatureIdx(int value);

  public native float getDefaultCountN();
  public native void setDefaultCountN(float value);

  public native int getSelectedFeatureIdx();

  public native float getMaxCountN();
  public native void setMaxCountN(float value);

  @Override
  public native Feature[] getSourceFeatures();

  public native int getDeactivateStreamsFrameN();
  public native void setDeactivateStreamsFrameN(int value);

  public native float getDeactivateStreamsFactor();
  public native void setDeactivateStreamsFactor(float value);

  public native int getMinStreamsN();
  public native void setMinStreamsN(int value);

  static public class Descriptor extends Feature.Descriptor {
    public Descriptor(String tagName, Attributes attributes, Node node, Document document) {
      super(tagName, attributes, node, document);
    }

    @Override
    public final Class<FeatSelectMl> getType() {
      return FeatSelectMl.class;
    }

    public Object buildObject(Feature[] sourceFeats, ModelerFeature ModelerFeature, Feature selectionFeature, boolean register) throws Throwable {
      final String name= getAttribute("name", false);
      // Attribute defaults when absent: defaultFeatIdx 0, defaultCountN 0, threshold 0, maxCountN
      // -1, lookAheadN 0, deactivateStreamsFrameN 0, deactivateStreamsFactor 0.5, minStreamsN 1.
      int defFeatIdx= getIntAttribute("defaultFeatIdx", 0);
      float defCountN= getFloatAttribute("defaultCountN", 0.0f);
      float threshold= getFloatAttribute("threshold", 0.0f);
      final String modelName= getAttribute("modelName", false);
      // Unlike the numeric attributes around it, modelIdx is read with no fallback value; its
      // result is replaced below whenever modelName is given.
      int modelIdx= getIntAttribute("modelIdx");

      float maxCountN= getFloatAttribute("maxCountN", -1.0f);
      int lookAheadN= getIntAttribute("lookAheadN", 0);
      int deactivateStreamsN = getIntAttribute("deactivateStreamsFrameN", 0);
      float deactivateStreamsFactor = getFloatAttribute("deactivateStreamsFactor", 0.5f);
      int minStreamsN = getIntAttribute("minStreamsN", 1);

      // Logged before the null check, so an absent attribute prints as "modelName=null" through
      // string concatenation.
      Log.getInfo().writeln("modelName=" + modelName + "\n");

      // a model name, if given, overrides the modelIdx attribute
      if (modelName != null) {
        modelIdx= ModelerFeature.indexOf(modelName);
        // A negative index from indexOf is only logged here; the code carries on and hands that
        // same value to the constructor below.
        if (modelIdx < 0) {
          Log.getInfo().writeln("invalid modelName " + modelName + "\n");
        } else {
          Log.getInfo().writeln("modelName= " + modelName + " maps to index " + modelIdx + "\n");
        }
      }

      // Only modelIdx and lookAheadN are fixed at construction; every other setting is applied
      // afterwards through setters, in the order shown.
      final FeatSelectMl selFeat= new FeatSelectMl(sourceFeats, ModelerFeature, modelIdx, lookAheadN);
      selFeat.setSelectionFeature(selectionFeature);
      selFeat.setThreshold(threshold);
      selFeat.setMaxCountN(maxCountN);
      selFeat.setDefaultFeatureIdx(defFeatIdx);
      selFeat.setDefaultCountN(defCountN);
      selFeat.setDeactivateStreamsFrameN(deactivateStreamsN);
      selFeat.setDeactivateStreamsFactor(deactivateStreamsFactor);
      selFeat.setMinStreamsN(minStreamsN);

      if (name != null) {
        selFeat.setName(name);
      }

      if (register) {
        setObject(selFeat);
      }

      buildNodes(selFeat, register);
      return selFeat;
    }
  }
};

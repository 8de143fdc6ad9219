/*
 * Decoder configuration whose values live in native code and are reached through getter and setter
 * pairs, with several search limits set only from float-array ranges. It can be created empty,
 * from an address, or from an ObjectInputStream, and saveObject writes it out. The nested
 * Descriptor fills a fresh config from an XML element. Scalar attributes are always set, falling
 * back to hard-coded defaults, while range and token attributes are applied only when present.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class RecognizerContextConfig extends RefObject {
  public RecognizerContextConfig(long address) {
    super(address);
  }

  public RecognizerContextConfig(){
    super(RecognizerContextConfig_());
  }

  /**
   * Static native factories return the address that each convenience constructor hands to
   * RefObject; the native call runs before the superclass constructor.
   */
  public native static long RecognizerContextConfig_();

  public RecognizerContextConfig(ObjectInputStream ois){
    super(RecognizerContextConfig_(ois));
  }

  public native static long RecognizerContextConfig_(ObjectInputStream ois);

  public native float getDictWeight();
  public native void  setDictWeight(float x);

  public native int   getLookAheadN();
  public native void  setLookAheadN(int x);

  public native float getFillerCost();
  public native void  setFillerCost(float x);

  public native float getLmWeight();
  public native void  setLmWeight(float x);

  public native float getLmPenalty();
  public native void  setLmPenalty(float x);

  public native int   getFsmCacheN();
  public native void  setFsmCacheN(int x);

  public native int   getCleanUpN();
  public native void  setCleanUpN(int x);

  public native boolean isNBestLattice();
  public native void  setNBestLattice(boolean x);

  public native float getLatticeBeamWidth();
  public native void  setLatticeBeamWidth(float x);

  public native float getCnfNetScale();
  public native void  setCnfNetScale(float x);

  public native float getAcousticScoreFactor();
  public native void  setAcousticScoreFactor(float x);

  public native float getAcousticScorePenalty();
  public native void  setAcousticScorePenalty(float x);

  public native float getActiveDecoderBeamWidth();
  public native void  setActiveDecoderBeamWidth(float x);

  public native float getPassiveDecoderBeamWidth();
  public native void  setPassiveDecoderBeamWidth(float x);

  public native int   getRevivalFrameN();
  public native void  setRevivalFrameN(int x);

  public native int   getIncompleteTimeout();
  public native void  setIncompleteTimeout(int x);

  public native int   getCompleteTimeout();
  public native void  setCompleteTimeout(int x);

  public native int   getFinalTimeout();
  public native void  setFinalTimeout(int x);

  public native int   getActiveTrellisNodeCapacity();
  public native void  setActiveTrellisNodeCapacity(int x);

  /**
   * The word beam width has no scalar setter and is set only through setWordBeamWidthRange. The
   * same split holds for beam width, heap, expand-skip, top-N, global top-N, fast-match weight and
   * auto-punctuation beam width. Count getters return int even though their ranges arrive as float
   * arrays.
   */
  public native float getWordBeamWidth();

  public native float getBeamWidth();
  public native void  setBeamWidthRange(float[] dd);
  public native void  setWordBeamWidthRange(float[] dd);

  public native int   getHeapTopN();
  public native float getHeapBeamWidth();
  public native void  setHeapBeamWidthRange(float[] dd);
  public native void  setHeapTopNRange(float[] dd);

  public native int   getExpandSkipN();
  public native int   getExpandSkipTopN();
  public native void  setExpandSkipNRange(float[] dd);
  public native void  setExpandSkipTopNRange(float[] dd);

  public native int   getTopN();
  public native void  setTopNRange(float[] dd);

  public native int   getGlobalTopN();
  public native int   getGlobalMinTopN();
  public native void  setGlobalTopNRange(float[] dd);
  public native void  setGlobalMinTopNRange(float[] dd);

  public native int   getCostTreeDept();
  public native void  setCostTreeDept(int x);

  public native void  setSpeedVsAccuracy(float x);

  public native float getFastMatchWeight();
  public native void  setFastMatchWeightRange(float[] dd);

  public native float getAutoPunctPenalty();
  /**
   * Still called by Descriptor.buildObject as the fallback when no autoPunctPenaltyRange attribute
   * is given.
   */
  @Deprecated
  public native void  setAutoPunctPenalty(float penalty);
  
  public native void setAutoPunctPenaltyRange(float[] dd);

  public native String[] getAutoPunctTokens();
  public native void  setAutoPunctTokens(String[] tokens);

  public native float getAutoPunctBeamWidth();
  public native void  setAutoPunctBeamWidthRange(float[] dd);

  public native float getAutoPunctLevel();
  public native void  setAutoPunctLevel(float level);
  
  public native void  setInsertAutoPunctTokens(boolean insert);
  public native boolean getInsertAutoPunctTokens();
  
  public native void saveObject(ObjectOutputStream oos);
  
  public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
    public Descriptor(String name, Attributes attributes, Node node, Document document) {
      super(name, attributes, node, document);
    }

    /**
     * Each scalar setter gets either the attribute value or its default, so these fields never
     * keep the new object's initial native values. For example, a missing lmWeight gives 20.0 and
     * a missing lookAheadN gives 50.
     */
    public Object buildObject(boolean register) throws Throwable {
      RecognizerContextConfig config = new RecognizerContextConfig();
      float[] temp;
      config.setDictWeight(getFloatAttribute("dictWeight", 1.0f));
      config.setLmWeight(getFloatAttribute("lmWeight", 20.0f));
      config.setLmPenalty(getFloatAttribute("lmPenalty", 0.0f));
      config.setLookAheadN(getIntAttribute("lookAheadN", 50));
      config.setFillerCost(getFloatAttribute("fillerCost", 0.2f));
      config.setFsmCacheN(getIntAttribute("fsmCacheN", 50));
      config.setCleanUpN(getIntAttribute("cleanUpN", 0));
      config.setNBestLattice(getBooleanAttribute("nBestLattice", false));
      config.setLatticeBeamWidth(getFloatAttribute("latticeBeamWidth", 200.0f));
      config.setCnfNetScale(getFloatAttribute("cnfNetScale",  15.0f));
      config.setAcousticScoreFactor(getFloatAttribute("acousticScoreFactor",  1.0f));
      config.setAcousticScorePenalty(getFloatAttribute("acousticScorePenalty",  0.0f));
      config.setActiveDecoderBeamWidth(getFloatAttribute("activeDecoderBeamWidth", 200.0f));
      config.setPassiveDecoderBeamWidth(getFloatAttribute("passiveDecoderBeamWidth", 200.0f));
      // revivalFrameN and the three timeouts default to -1 here; the Java side passes that value
      // on unchanged.
      config.setRevivalFrameN(getIntAttribute("revivalFrameN", -1));
      config.setIncompleteTimeout(getIntAttribute("incompleteTimeout", -1));
      config.setCompleteTimeout(getIntAttribute("completeTimeout", -1));
      config.setFinalTimeout(getIntAttribute("finalTimeout", -1));
      config.setActiveTrellisNodeCapacity(getIntAttribute("activeTrellisNodeCapacity", 5000));
      // Each range setter runs only when getFloatArrayAttribute returns non-null, and temp is
      // reused for every array. An absent attribute leaves that setting as the freshly constructed
      // config holds it.
      if ((temp = getFloatArrayAttribute("beamWidthRange")) != null)
        config.setBeamWidthRange(temp);
      if ((temp = getFloatArrayAttribute("wordBeamWidthRange")) != null)
        config.setWordBeamWidthRange(temp);
      if ((temp = getFloatArrayAttribute("heapBeamWidthRange")) != null)
        config.setHeapBeamWidthRange(temp);
      if ((temp = getFloatArrayAttribute("heapTopNRange")) != null)
        config.setHeapTopNRange(temp);
      if ((temp = getFloatArrayAttribute("expandSkipNRange")) != null)
        config.setExpandSkipNRange(temp);
      if ((temp = getFloatArrayAttribute("expandSkipTopNRange")) != null)
        config.setExpandSkipTopNRange(temp);
      if ((temp = getFloatArrayAttribute("topNRange")) != null)
        config.setTopNRange(temp);
      if ((temp = getFloatArrayAttribute("globalTopNRange")) != null)
        config.setGlobalTopNRange(temp);
      if ((temp = getFloatArrayAttribute("globalMinTopNRange")) != null)
        config.setGlobalMinTopNRange(temp);
      if ((temp = getFloatArrayAttribute("fastMatchWeightRange")) != null)
        config.setFastMatchWeightRange(temp);
     
      // autoPunctPenaltyRange takes precedence: when it is present the scalar autoPunctPenalty
      // attribute is never read. Otherwise the deprecated scalar setter is used with a default of
      // 0.0.
      if ((temp = getFloatArrayAttribute("autoPunctPenaltyRange")) != null)
        config.setAutoPunctPenaltyRange(temp);
      else  
        config.setAutoPunctPenalty(getFloatAttribute("autoPunctPenalty", 0.00f));
      
      String[] temp_str;  
      // Tokens are read as a string array and set only when the attribute exists.
      if ((temp_str = getStringArrayAttribute("autoPunctTokens")) != null)
        config.setAutoPunctTokens(temp_str);
      if ((temp = getFloatArrayAttribute("autoPunctBeamWidthRange")) != null)
        config.setAutoPunctBeamWidthRange(temp);
      // Unlike nBestLattice, which defaults to false, insertAutoPunctTokens defaults to true.
      config.setInsertAutoPunctTokens(getBooleanAttribute("insertAutoPunctTokens", true));
      
      // The config is kept on the descriptor only when register is set. Child nodes are built
      // either way.
      if (register)
        setObject(config);
      buildNodes(config, register);
      return config;
    }

    public final Class getType() {return RecognizerContextConfig.class;}
  }
}

package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Provider whose native evaluator is parameterised by sensitivity and floor.
 */
public class AudioEvaluatorUpsampledProvider extends AudioEvaluatorProvider {
  
  public AudioEvaluatorUpsampledProvider(long handle) {
    super(handle);
  } 

  public static native long AudioEvaluatorUpsampledProvider_(float sensitivity, float floor);
  public AudioEvaluatorUpsampledProvider(float sensitivity, float floor) {
    super(AudioEvaluatorUpsampledProvider_(sensitivity, floor));
  }   
           
  /**
   * Maps an XML element onto this provider. Its attributes supply the constructor arguments.
   */
  public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
    public Descriptor(String qName, Attributes attr, 
                      Node parent, Document document) {
      super(qName, attr, parent, document);
    }
    
    @Override
    public Class getType() {
      return AudioEvaluatorUpsampledProvider.class;
    }    
  
    /**
     * Child nodes are built only after construction, on the finished object. The object is stored
     * in the descriptor only when register is true.
     */
    public Object buildObject(boolean register) throws Throwable {
    
      // An absent attribute falls back to sensitivity 0.01 and floor 0.
      float sensitivity=getFloatAttribute("sensitivity", 0.01f);
      float floor=getFloatAttribute("floor", 0);

      // Invoke mapped constructor
      AudioEvaluatorUpsampledProvider obj = 
        new AudioEvaluatorUpsampledProvider(sensitivity, floor);
        
      // Store object reference in the descriptor
      if (register) setObject(obj); 
      // Load nodes
      buildNodes(obj, register); 
      // return object
      return obj;
    } 
  }      
}

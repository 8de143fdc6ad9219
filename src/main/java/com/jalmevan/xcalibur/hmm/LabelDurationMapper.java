/*
 * Label mapper whose map step passes each label iterator, together with this object's three
 * settings, to LabelTools.markLongInstances. The XML descriptor reads the instance name (default
 * "unreliable") and the z-score limit (default 4.0), and takes the DurModelMap from its caller. It
 * then builds the mapper, registers it if asked, and builds its child nodes.
 */
package com.jalmevan.xcalibur.hmm;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class LabelDurationMapper extends LabelMapper {

   static public class Descriptor extends
         com.jalmevan.xcalibur.xml.Descriptor {

      public Descriptor(String name, Attributes atts, Node parentNode,
            Document doc) {
         super(name, atts, parentNode, doc);
      }

      @SuppressWarnings("unchecked")
      public Object buildObject(DurModelMap durModelMap, boolean register)
            throws Throwable {

         // get unreliable-inst
         String unreliableInst = getAttribute("unreliableInst", "unreliable");

         // get maxZScore
         float maxZScore = getFloatAttribute("maxZScore", (float) 4.0);

         // create object
         LabelDurationMapper labelDurationMapper = new LabelDurationMapper(
               durModelMap, unreliableInst, maxZScore);

         // register object
         if (register)
            setObject(labelDurationMapper);

         // build child nodes
         buildNodes(labelDurationMapper, register);

         return labelDurationMapper;
      }

      public static final long serialVersionUID = 1L;

      @Override
      public final Class<?> getType() {
         return LabelDurationMapper.class;
      }

   }

   public LabelDurationMapper(DurModelMap durModelMap, String unreliableInst,
         float maxZScore) {
      durModelMap_ = durModelMap;
      unreliableInst_ = unreliableInst;
      maxZScore_ = maxZScore;
   }

   @Override
   public void map(LabelIterator labelItr) {
      LabelTools.markLongInstances(labelItr, unreliableInst_, durModelMap_,
            maxZScore_);
   }

   /**
    * The initializer is always overwritten by the constructor, so from XML the descriptor's
    * default is what takes effect.
    */
   public String unreliableInst_ = "unreliable";
   /**
    * Held by reference and read on every map call.
    */
   public DurModelMap durModelMap_; // raw pointer
   public float maxZScore_;
}

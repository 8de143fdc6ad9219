/*
 * Table of edit costs for linguistic search, held natively and keyed by word. It holds default
 * substitution, insertion, deletion and match costs, per-word and per-pair overrides, unigram
 * costs, and duration models given by an expected value and a standard deviation. It is made from
 * a Vocab or read from an object stream with a Vocab. File wrappers save and load it, and the
 * nested Descriptor builds it from an XML element.
 */
package com.jalmevan.xcalibur.lattice;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.word.Vocab;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class LinguisticSearchCosts extends RefObject {
 public static native long LinguisticSearchCosts_(Vocab vocab);
 public LinguisticSearchCosts(Vocab vocab) { super(LinguisticSearchCosts_(vocab)); }
 public static native long LinguisticSearchCosts_(ObjectInputStream objIS, Vocab vocab);
 public LinguisticSearchCosts(ObjectInputStream objIS, Vocab vocab) { super(LinguisticSearchCosts_(objIS, vocab)); }
 public native void setDefaultSubsCost(float value);
 public native void setDefaultInsCost(float value);
 public native void setDefaultDelCost(float value);
 public native void setDefaultMatchCost(float value);
 public native float getDefaultSubsCost();
 public native float getDefaultInsCost();
 public native float getDefaultDelCost();
 public native float getDefaultMatchCost();
 public native void defineUnigramCost(String word, float value);
 public native float getUnigramCost(String word);
 public native void defineDuration(String word, float expectedValue, float stdDeviation);
 public native float getDurCost(String word, int timeUnit);
 public native void defineSubsCost(String wordA, String wordB, float value);
 public native float getSubsCost(String wordA, String wordB);
 public native void defineInsCost(String word, float value);
 public native float getInsCost(String word);
 public native void defineDelCost(String word, float value);
 public native float getDelCost(String word);
 public native void getMatchCost(String word);
 public native void defineMatchCost(String word, float value);
 /**
  * Returns from inside the try, and the finally still closes the stream before control leaves,
  * whether construction succeeds or throws.
  */
 public static LinguisticSearchCosts loadObject(String fileName, Vocab vocab) {
  ObjectInputStream objIS = new ObjectInputStream(new FileInputStream(fileName));
  try {
   return new LinguisticSearchCosts(objIS, vocab);
  } finally {
   objIS.close();
  }
 }
 public native void saveObject(ObjectOutputStream objOS);
 public void saveObject(String fileName) {
  ObjectOutputStream objData = new ObjectOutputStream(new FileOutputStream(fileName));
  try {
   this.saveObject(objData);
  } finally {
   objData.close();
  }
 }
 public LinguisticSearchCosts(long id) { super(id); }
 /**
  * Turns an XML element into a LinguisticSearchCosts, either loaded from the file its href names
  * or made fresh from the Vocab. It then hands the object to buildNodes for the element's
  * children.
  */
 public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
  public Descriptor(String name, Attributes attributes, Node parent, Document doc) {
   super(name, attributes, parent, doc);
  }
  public Object buildObject(Vocab vocab, boolean register) throws Throwable {
   LinguisticSearchCosts linguisticSearchCosts = null;
   // With href set, the path goes through href2fileName and an info line echoing the element is
   // logged. Without it a new table is made from the vocab, so a missing href is not an error
   // here.
   String href = this.getAttribute("href");
   if (href != null) {
    Log.getInfo().writeln("<LinguisticSearchCosts href=\"" + href + "\"/>");
    linguisticSearchCosts = LinguisticSearchCosts.loadObject(href2fileName(href), vocab);
   }
   else {
    linguisticSearchCosts = new LinguisticSearchCosts(vocab);
   }
   // Registration comes before buildNodes, so the object is already set on this descriptor while
   // the child nodes are built. With register false it is only returned.
   if (register) {
    this.setObject(linguisticSearchCosts);
   }
   this.buildNodes(linguisticSearchCosts, register);
   return linguisticSearchCosts;
  }
  public Class getType() { return LinguisticSearchCosts.class; }
 }
};

/*
 * Base type for decision tree questions held as native peers. It only adopts an existing handle,
 * and its Descriptor builds nothing, so concrete questions such as DecisionTreeQuestionEq supply
 * their own construction.
 */
package com.jalmevan.xcalibur.connect;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class DecisionTreeQuestion extends RefObject {

  static public class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
    public Descriptor (String tag,
                       Attributes attr,
                       Node parent,
                       Document document) {
      super(tag, attr, parent, document);
    }


    /**
     * The base descriptor builds no object and returns null, whatever register is.
     */
    public Object buildObject (boolean register) {
      return null;
    }


    /**
     * getType names the base class even though no object is built.
     */
    public Class getType () {
      return DecisionTreeQuestion.class;
    }
  }


  public DecisionTreeQuestion (long decisionTreeQuestion) {
    super(decisionTreeQuestion);
  }
}

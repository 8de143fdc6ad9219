/*
 * Equality question for a decision tree, made by the native construct factory from a field name
 * and three ints. Its Descriptor reads those values from XML, optionally registers the question
 * and builds its child nodes.
 */
package com.jalmevan.xcalibur.connect;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class DecisionTreeQuestionEq extends DecisionTreeQuestion {

  static public class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
    public Descriptor (String tag,
                       Attributes attr,
                       Node parent,
                       Document document) {
      super(tag, attr, parent, document);
    }


    public Object buildObject (boolean register) throws Throwable {
      // These three attributes use getIntAttribute with no second argument, unlike the classifier
      // descriptors, which pass 0.
      int domain = getIntAttribute("domain");
      int rangeMin = getIntAttribute("rangeMin");
      int rangeMax = getIntAttribute("rangeMax");
      // The name attribute becomes the field argument, and the ints go in domain, rangeMin,
      // rangeMax order.
      DecisionTreeQuestionEq question = DecisionTreeQuestionEq.construct(getAttribute("name"), domain, rangeMin, rangeMax);
      if (register) {
        setObject(question);
      }
      // Children are built with register false even when this question was registered.
      buildNodes(question, false);
      return question;
    }


    public Class getType () {
      return DecisionTreeQuestionEq.class;
    }
  }


  public static native DecisionTreeQuestionEq construct (String field,
                                                         int domain,
                                                         int rangeMin,
                                                         int rangeMax);


  public DecisionTreeQuestionEq (long decisionTreeQuestionEq) {
    super(decisionTreeQuestionEq);
  }
}

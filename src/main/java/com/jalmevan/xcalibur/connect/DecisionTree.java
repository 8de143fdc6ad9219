/*
 * Native decision tree whose XML Descriptor creates the tree by name, attaches the questions it is
 * handed, optionally registers the tree and then builds child nodes on it. A tree can also be
 * rebuilt from an ObjectInputStream with construct and written with saveObject. train takes a
 * Sampler, and test maps a VectorFloat to an int.
 */
package com.jalmevan.xcalibur.connect;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.base.VectorFloat;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class DecisionTree extends RefObject {

  public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
    public Descriptor (String tag,
                       Attributes attr,
                       Node parent,
                       Document document) {
      super(tag, attr, parent, document);
    }


    /**
     * Unlike the other descriptors, this buildObject also takes the questions, so the caller must
     * build them first. A null array adds none, and questions are added in array order, index 0
     * first.
     */
    public Object buildObject (DecisionTreeQuestion questions[],
                               boolean register) throws Throwable {
      DecisionTree tree = DecisionTree.construct(getAttribute("name"));
      if (questions != null) {
        for (int i = 0; i < questions.length; ++i) {
          tree.addQuestion(questions[i]);
        }
      }
      if (register) {
        setObject(tree);
      }
      // Children are always built with register false, even when the tree itself was registered.
      buildNodes(tree, false);
      return tree;
    }


    public Class getType () {
      return DecisionTree.class;
    }
  }


  /**
   * The construct factories return DecisionTree objects directly rather than a long handle for a
   * constructor.
   */
  public static native DecisionTree construct (String name);


  public static native DecisionTree construct (ObjectInputStream is);


  public DecisionTree (long decisionTree) {
    super(decisionTree);
  }


  public native void addQuestion (DecisionTreeQuestion question);


  public native void saveObject (ObjectOutputStream os);


  public native int test (VectorFloat data);


  public native void train (Sampler sampler);
}

/*
 * Wraps a native decision tree that is read from an object stream over an instance map, with a
 * modeler for the models its leaves name. A tree is loaded either directly with loadObject or from
 * an XML element through Descriptor, which logs the href and then calls loadObject. Once loaded,
 * items are added with put and reached by index through getAt or by name through getIndex, and
 * setRoot picks the starting item by name.
 */
package com.jalmevan.xcalibur.inducer;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.modeler.Modeler;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Decision tree of partitions and leaves, addressed by name or index.
 */
public
class InducerTree
 extends Inducer
{
 public
 InducerTree(long ptr) { super(ptr); }

 public
 InducerTree(ObjectInputStream strm,
             AbstractInstMap map,
             Modeler modeler) {
  // The native InducerTree_ reads the tree from the stream, and the handle it returns becomes this
  // object's reference.
  super(InducerTree_(strm, map, modeler));
 }

 public native
 static
 long InducerTree_(ObjectInputStream strm,
                   AbstractInstMap map,
                   Modeler modeler);

 /**
  * Reads the tree from the file over the given map; its leaves name models of modeler.
  */
 public static
 InducerTree loadObject(String filename,
                        AbstractInstMap map,
                        Modeler modeler) {
  ObjectInputStream strm =
   new ObjectInputStream(new FileInputStream(filename));

  // The finally block closes the stream both after a successful read and when the native read
  // throws.
  try {
   return new InducerTree(strm, map, modeler);
  } finally {
   strm.close();
  }
 }

 public native
 int getRoot();

 public native
 void setRoot(String name);

 /**
  * Adds the item and returns its index.
  */
 public native
 int put(InducerTreeItem item);

 public native
 InducerTreeItem getAt(int idx);

 public native
 int getIndex(String name);

 public static
 class Descriptor
  extends com.jalmevan.xcalibur.xml.Descriptor
 {
  public
  Descriptor(String name,
             Attributes attributes,
             Node parentNode,
             Document document) {
   super(name, attributes, parentNode, document);
  }

  /**
   * Loads the tree from the required href.
   */
  public
  Object buildObject(AbstractInstMap map,
                     Modeler modeler,
                     boolean register)
   throws Throwable {
   String href = getAttribute("href", true);

   // The href is logged before loading, so a failed load can be matched to the file it tried.
   Log.getInfo().write("<InducerTree href=\"" + href + "\"/>\n");

   InducerTree tree =
    InducerTree.loadObject(href2fileName(href), map, modeler);

   if(register)
    setObject(tree);

   buildNodes(tree, register);

   return tree;
  }

  @Override
  public
  Class getType() { return InducerTree.class; }
 }
}

/*
 * Loads an inducer tree from the file named by href, then walks down from the root along one fixed
 * context until it reaches an item that is not a partition. The last partition passed on that walk
 * must split on the "phone" attribute; each name in newTopoInstances is then mapped in it to the
 * item that was reached. The tree is registered only when register is true, and its child nodes
 * are built afterwards.
 */
package com.jalmevan.xcalibur.inducer;

import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.modeler.Modeler;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public
class AddedNoiseTopoTree
 extends InducerTree
{
 public
 AddedNoiseTopoTree(long ptr) { super(ptr); }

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

  public
  Object buildObject(AbstractInstMap map,
                     Modeler modeler,
                     boolean register)
   throws Throwable {
   // href is required; without it no tree can be loaded.
   String href = getAttribute("href");

   if(href == null)
    throw new IllegalArgumentException(
     "no href found: cannot load topology tree from file");

   // load topology tree
   Log.getInfo().write("<InducerTree href=\"" + href + "\"/>\n");

   InducerTree tree =
    InducerTree.loadObject(href2fileName(href), map, modeler);

   // get list of new tree instances to map to "phone" node
   String[] newPhoneIN =
    getStringArrayAttribute("newTopoInstances");

   // The root item is cast to a partition, so a tree whose root is a leaf fails with a
   // ClassCastException.
   InducerTreePartition itTPA =
    (InducerTreePartition)tree.getAt(tree.getRoot());

   int itI;

   // A fixed context, built with offset 0 and attribute "@m" through the map, drives the walk
   // below.
   ContextArray itCA =
    new ContextArray(
     "/sil/", (short)0, "@m", map);

   InducerTreeItem itTI;

   while(true) {
    // follow the context down the tree until a non-partition item is reached
    itI = itTPA.advance(itCA, map);

    // itTI is the item the context leads to; when the loop ends it is the first non-partition
    // item, and itTPA is the partition that led to it.
    itTI = tree.getAt(itI);

    if(itTI instanceof InducerTreePartition) {
     itTPA = (InducerTreePartition)itTI;
    } else {
     break;
    }
   }

   // last partition node attrib should be "phone"

   if(!map.getAttribName(itTPA.getAttrib()).equals("phone"))
    throw new Exception(
     "found node of topo tree -- does not partition on \"phone\"");

   // map each new instance into partition node
   for(int phi = 0; phi < newPhoneIN.length; phi++)
    itTPA.map(newPhoneIN[phi], itTI.getName(), tree);

   // Registration happens before the children are built, so the tree is already registered while
   // buildNodes runs.
   if(register)
    setObject(tree);

   // The caller's register flag is passed on to the children as well.
   buildNodes(tree, register);

   return tree;
  }

  @Override
  public final
  Class getType() { return InducerTree.class; }
 }
}

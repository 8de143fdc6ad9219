package com.jalmevan.xcalibur.inducer;

import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.modeler.Modeler;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public
class AddedNoiseModelTree
 extends InducerTree
{
 public
 AddedNoiseModelTree(long ptr) { super(ptr); }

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
   * Loads the tree from href, then puts a new "phone" partition above the old root. Under that
   * partition it hangs one partition and one leaf per new model.
   */
  public
  Object buildObject(AbstractInstMap map,
                     Modeler modeler,
                     boolean register)
   throws Throwable {
   String href = getAttribute("href");

   if(href == null)
    throw new IllegalArgumentException(
     "no href found: cannot load topology tree from file");

   // load model tree
   Log.getInfo().write("<InducerTree href=\"" + href + "\"/>\n");

   InducerTree tree =
    InducerTree.loadObject(href2fileName(href), map, modeler);

   // get list of new model instances from descriptor
   String[] newNodeIN =
    getStringArrayAttribute("newModelInstances");

   // get list of new model names from descriptor
   String[] newMKeyN =
    getStringArrayAttribute("newModelNames");

   // number of instances should equal number of model names
   if(newNodeIN.length != newMKeyN.length)
    throw new IllegalArgumentException(
     "number of instances and number of models do not match");

   // The old root is read before the root is replaced, so the new partition can be given its name.
   InducerTreeItem oldTreeItem = 
    tree.getAt(tree.getRoot());

   InducerTreePartition newNodePtn =
    new InducerTreePartition("newroot",
     "phone", (short)0,
     oldTreeItem.getName(), -1, tree);

   // place new partition at top of tree
   tree.put(newNodePtn);

   tree.setRoot("newroot");

   // Each pair gets its own partition on "state", whose "middle" entry leads to the model leaf.
   // The root partition maps the instance name to that partition.
   for(int mi = 0; mi < newMKeyN.length; mi++) {
    // create new partition for model
    InducerTreePartition newModelPtn =
     new InducerTreePartition(
      newNodeIN[mi],
      "state", Context.getNull(), "*",
      -1, tree);

    tree.put(newModelPtn);

    // add new model name to node partition
    newNodePtn.map(
     newNodeIN[mi], newNodeIN[mi], tree);

    // add model leaf to tree
    tree.put(new InducerTreeLeaf(
     newMKeyN[mi], newMKeyN[mi], tree));

    // add leaf model name to model partition
    newModelPtn.map(
     "middle", newMKeyN[mi], tree);

    // without a next item, continue with the new model leaf
    if(newModelPtn.getNext() == Inducer.getNull())
     newModelPtn.setNext(
      tree.getIndex(newMKeyN[mi]));
   }

   if(register)
    setObject(tree);

   // Children are built even when register is false; only registration of the tree depends on
   // register.
   buildNodes(tree, register);

   return tree;
  }

  @Override
  public final
  Class getType() { return InducerTree.class; }
 }
}

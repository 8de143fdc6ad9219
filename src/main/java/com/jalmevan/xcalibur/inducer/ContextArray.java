/*
 * Context backed by a native array of instance indices, an offset and one extra instance value.
 * The constructors build the array from raw indices, from a string parsed by the map's getIndices,
 * or empty. The Descriptor builds one from XML children: an array child supplies the indices, and
 * an item or plain instance child supplies the single instance.
 */
package com.jalmevan.xcalibur.inducer;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.jalmevan.xcalibur.xml.NodeList;

public
class ContextArray
 extends Context
{
 public ContextArray(long ptr) {
  super(ptr);
 }

 public ContextArray(int[] instA,
                     short ctxtN,
                     int inst) {
  super(ContextArray_(instA, ctxtN, inst));
 }

 /**
  * Empty array and offset 0; only the instance comes from the name.
  */
 public ContextArray(String instAName,
                     AbstractInstMap map) {
  super(ContextArray_(new int[] {}, (short)0, map.getIndex(instAName)));
 }

 /**
  * The array comes from the map parsing the name, and the instance is the map's null index.
  */
 public ContextArray(String instAName,
                     short offset,
                     AbstractInstMap map) {
  super(ContextArray_(map.getIndices(instAName), offset, map.getNull()));
 }

 /**
  * As above, but the instance is the index of attrName.
  */
 public ContextArray(String instAName,
                     short offset,
                     String attrName,
                     AbstractInstMap map) {
  super(ContextArray_(map.getIndices(instAName), offset, map.getIndex(attrName)));
 }

 public native
 static
 long ContextArray_(int[] instA,
                    short ctxtN,
                    int inst);

 public native
 int[] getArray();

 public final native
 short getOffset();

 public final native
 void setOffset(short offset);

 @Override
 public native
 int getAt(short posOffset);

 public native
 void setAt(short posOffset, int inst);

 @Override
 public native
 short begin();

 @Override
 public native
 short end();

 @Override
 public native
 int getState();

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
  ContextArray buildObject(InstMap instMap,
                           boolean register)
   throws Throwable {
   // The offset defaults to Context.getNull() and is cast to short.
   short offset = (short)getIntAttribute
    ("offset", Context.getNull());

   NodeList nodeList = getChildNodes();

   int numNode = nodeList.getLength();

   // These are the defaults when no matching child exists; instA stays null without an array
   // child.
   int inst = Inst.getNull();
   int[] instA = null;

   // The checks run in order and the first match wins; a later matching child overwrites the value
   // set by an earlier one.
   for(int ni = 0; ni < numNode; ni++) {
    Node node = nodeList.item(ni);

    if(node instanceof Inst.Array.Descriptor) {
     instA = ((Inst.Array.Descriptor)node).buildObject(instMap, register).instA_;
    } else
     if(node instanceof Inst.Item.Descriptor) {
      inst = ((Inst.Item.Descriptor)node).buildObject(instMap, register).inst_;
     } else
      if(node instanceof Inst.Descriptor) {
       // A plain instance child is built and then turned into an index through the map.
       inst = instMap.getIndex(((Inst.Descriptor)node).buildObject(instMap, register));
      }

    // Each child visited is removed, whether it matched or not.
    removeChild(node);
   }

   return new ContextArray(instA, offset, inst);
  }

  @Override
  public final
  Class getType() { return ContextArray.class; }
 }
}

package com.jalmevan.xcalibur.inducer;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Native instance of an InstMap: a value per attribute, addressed by the map's index.
 */
public
class Inst
 extends RefObject
{
 public native static
 int getNull();

 public
 Inst(long ptr) { super(ptr); }

 public native
 int getValue(int attribX, InstMap map);

 public native
 int[] getAttribs(InstMap map);

 /**
  * Indices of a sequence of instances, as read from an Inst.Array element.
  */
 public static
 class Array
 {
  public
  int[] instA_;

  public
  Array(int[] instA) { instA_ = instA; }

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
    * The child text is parsed by the map into instance indices.
    */
   public
   Array buildObject(InstMap instMap, boolean register)
    throws Throwable {
    Array array = new Array(instMap.parse(getChildNodes()));

    if(register)
     setObject(array);

    return array;
   }

   @Override
   public final
   Class getType() { return Array.class; }
  }
 }

 /**
  * Index of one instance, as read from an Inst.Item element.
  */
 public static
 class Item
 {
  public
  int inst_;

  public
  Item(int inst) { inst_ = inst; }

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
    * The instance is named by the "name" attribute.
    */
   public
   Item buildObject(InstMap instMap, boolean register)
    throws Throwable {
    Item item = new Item(instMap.getIndex(getAttribute("name", true)));

    if(register)
     setObject(item);

    return item;
   }

   @Override
   public final
   Class getType() { return Item.class; }
  }
 }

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
   * Looks up the instance named by the "name" attribute in the map.
   */
  public
  Inst buildObject(InstMap instMap, boolean register)
   throws Throwable {
   Inst inst = instMap.getAt(instMap.getIndex(getAttribute("name", true)));

   if(register)
    setObject(inst);

   return inst;
  }

  @Override
  public
  Class getType() { return Inst.class; }
 }
}

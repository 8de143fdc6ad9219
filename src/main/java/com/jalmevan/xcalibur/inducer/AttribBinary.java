/*
 * Binary attribute backed by a native object that is created from a name. Its Descriptor reads the
 * required name, creates the attribute and puts it into the given map. It registers the attribute
 * only when register is true, then builds its child nodes with the same flag.
 */
package com.jalmevan.xcalibur.inducer;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class AttribBinary extends Attrib
{
 public AttribBinary(long ptr) {
  super(ptr);
 }

 public AttribBinary(String name) {
  // The native constructor runs first and returns the pointer for super.
  super(AttribBinary_(name));
 }

 public native
 static
 long AttribBinary_(String name);

 @Override
 public native
 int getValue(String value);

 @Override
 public native
 String getValue(int valueIndex);

 public static
 class Descriptor
  extends Attrib.Descriptor
 {
  public
  Descriptor(String name,
             Attributes attributes,
             Node parentNode,
             Document document) 
    throws InstantiationException {
   super(name, attributes, parentNode, document);
  }

  @Override
  public
  Attrib buildObject(AttribMap map, boolean register)
   throws Throwable {
   // The name attribute is read with the second argument true.
   AttribBinary attr =
    new AttribBinary(getAttribute("name", true));

   // put attrib into specified map
   map.put(attr);

   if(register)
    setObject(attr);

   // Child nodes are built whether or not register is set.
   buildNodes(attr, register);

   return attr;
  }

  @Override
  public final
  Class getType() { return AttribBinary.class; }
 }
}

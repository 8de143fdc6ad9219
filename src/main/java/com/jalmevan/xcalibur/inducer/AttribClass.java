/*
 * Class-valued attribute: a native list of named values that can grow, with an optional default.
 * Its Descriptor creates the attribute from the name attribute and adds it to the map. It sets the
 * default if one is given, registers the attribute when asked, then builds the children. Text
 * children become values through buildText, so values can be listed as whitespace-separated words
 * inside the element.
 */
package com.jalmevan.xcalibur.inducer;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.jalmevan.xcalibur.xml.Text;

import java.util.StringTokenizer;

public
class AttribClass
 extends Attrib
{
 public
 AttribClass(long ptr) { super(ptr); }

 public
 AttribClass(String name) { super(AttribClass_(name)); }

 public native
 static
 long AttribClass_(String name);

 /**
  * The number of values held natively.
  */
 public native
 int getSize();

 /**
  * The default can be set by value index or by value name.
  */
 public native
 void setDefault(int defaultValue);

 public native
 void setDefault(String defaultValue);

 @Override
 public native
 int getDefault();

 @Override
 public native
 int getValue(String value);

 @Override
 public native
 String getValue(int valueIndex);

 /**
  * Adds a value name and returns an int.
  */
 public native
 int put(String value);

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
   AttribClass attr =
    new AttribClass(getAttribute("name", true));

   // put attrib into specified map
   map.put(attr);

   // The default is optional and is set only after the attribute is in the map.
   String strDef = getAttribute("default");

   if(strDef != null)
    attr.setDefault(strDef);

   if(register)
    setObject(attr);

   // Text children are handled by buildText during this call, so values are added after the
   // default is set.
   buildNodes(attr, register);

   return attr;
  }

  /**
   * Adds each token of the text as a value, splitting on space, newline and tab, in order.
   * Whitespace-only text adds nothing. The text node is removed only when register is set.
   */
  @Override
  public
  Object buildText(Text text, Object parentObject, boolean register) {
   // The parent object must be the AttribClass built above, or the cast fails.
   AttribClass attrib = (AttribClass)parentObject;

   StringTokenizer strtok = text.getTokenizer(" \n\t");

   while(strtok.hasMoreTokens())
    attrib.put(strtok.nextToken());

   if(register)
    removeChild(text);

   return null;
  }

  @Override
  public final
  Class getType() { return AttribClass.class; }
 }
}

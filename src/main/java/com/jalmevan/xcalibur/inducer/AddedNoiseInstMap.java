/*
 * Adds new instances to an existing InstMap, taking their names from the newInstances attribute.
 * Each name becomes a value of the map's "phone" attribute class. A class instance for it and a
 * "silence" class instance are combined into one set instance, and an InstSymbol is created under
 * the new name pointing at that set. The map's "phone" and "other" attributes must be AttribClass
 * objects, or the casts fail.
 */
package com.jalmevan.xcalibur.inducer;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public
class AddedNoiseInstMap
 extends InstMap
{
 public
 AddedNoiseInstMap(long ptr) { super(ptr); }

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
  Object buildObject(InstMap instMap, boolean register) {
   // The attribute is read as a string array; each element is one new instance name.
   String[] newModelInstances = 
    getStringArrayAttribute("newInstances");

   AttribMap attribMap = instMap.getAttribMap();

   // for each new instance add a "phone" class and a "silence" class
   // instance, combined into an InstSet

   for(int ni = 0; ni < newModelInstances.length; ni++) {
    ((AttribClass)attribMap.get("phone")).put(newModelInstances[ni]);

    ((AttribClass)attribMap.get("other")).put("silence");

    // The two inner put calls run first and return the indices of the two class instances. The set
    // built from those indices is then put, and its index is kept for the symbol.
    int newInst = instMap.put(InstSet.newInstance(
     new int[] {
      instMap.put(InstClass.newInstance("phone", newModelInstances[ni], instMap)),
      instMap.put(InstClass.newInstance("other", "silence", instMap))}, instMap));

    // also create the InstSymbol for the new InstSet
    InstSymbol.newInstance(
        newModelInstances[ni], newInst, instMap);
   }   

   // Returns the same map it was given, now holding the added instances.
   return instMap;
  }

  @Override
  public final
  Class getType() { return InstMap.class; }
 }
}

/*
 * Native map from attribute names to indices and Attrib objects, with iterators and stream
 * persistence. saveObject and loadObject wrap save and load with file streams. The nested
 * Descriptor either loads a map from the file named by href or starts an empty one. It registers
 * the map when asked, then builds the attribute children into it.
 */
package com.jalmevan.xcalibur.inducer;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.IndexMap;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public
class AttribMap
 extends RefObject
 implements IndexMap
{
 public native
 static
 long AttribMap_();

 public
 AttribMap() { super(AttribMap_()); }

 public
 AttribMap(long ptr) { super(ptr); }

 public native
 void save(ObjectOutputStream strm);

 public native
 void load(ObjectInputStream strm);

 /**
  * The stream is closed in finally, so it is closed even when save throws.
  */
 public
 void saveObject(String filename) {
  ObjectOutputStream strm =
   new ObjectOutputStream(new FileOutputStream(filename));

  try {
   save(strm);
  } finally {
   strm.close();
  }
 }

 public static
 AttribMap loadObject(String filename) {
  ObjectInputStream strm =
   new ObjectInputStream(new FileInputStream(filename));

  // An empty native map is made first, then filled by load.
  AttribMap map = new AttribMap();

  try {
   map.load(strm);
  } finally {
   // Closing happens even when load fails; the exception still propagates and no map is returned.
   strm.close();
  }

  return map;
 }

 @Override
 public native
 int getMaxSize();

 @Override
 public native
 int getSize();

 @Override
 public native
 int getNull();

 @Override
 public native
 boolean isNull(int index);

 /**
  * get looks up by name and returns the object, getIndex returns the index, and getAt goes from
  * index to object.
  */
 public native
 Attrib get(String name);

 public native
 int getIndex(String name);

 public native
 Attrib getAt(int idx);

 public native
 void put(Attrib attr);

 /**
  * begin starts at the first attribute; the find overloads place an iterator at a name or an
  * index.
  */
 public native
 AttribIterator begin();

 public native
 AttribIterator find(String name);

 public native
 AttribIterator find(int idx);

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
   * Loads the map from href when given, otherwise starts empty. The map is registered only when
   * register is true.
   */
  public
  Object buildObject(boolean register) 
   throws Throwable {
   AttribMap map;

   // href is optional here, unlike in the tree descriptors.
   String href = getAttribute("href");

   if(href != null) {
    Log.getInfo().writeln(
     "<AttribMap href=\"" + href + "\"/>");

    // href is turned into a file name before loading.
    map = AttribMap.loadObject(href2fileName(href));
   } else
    map = new AttribMap();

   if(register)
    setObject(map);

   // Children are always built with register false, whatever register was passed.
   buildNodes(map, false);

   return map;
  }

  @Override
  public final
  Class getType() { return AttribMap.class; }
 }
}

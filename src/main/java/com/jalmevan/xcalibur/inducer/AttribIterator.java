/*
 * Native iterator over an AttribMap. It reports the current attribute's index, name, object,
 * default, ordering and value conversions. The caller steps it with next and can jump to a named
 * attribute with find; it can also be saved to and loaded from an object stream.
 */
package com.jalmevan.xcalibur.inducer;

import com.jalmevan.xcalibur.base.IndexIterator;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;

public
class AttribIterator
 extends RefObject
 implements IndexIterator
{
 public
 AttribIterator(long ptr) { super(ptr); }

 public native
 void save(ObjectOutputStream strm, boolean multiref);

 /**
  * Saves with multiref set to false.
  */
 public
 void save(ObjectOutputStream strm) {
  save(strm, false);
 }

 public native
 void load(ObjectInputStream strm);

 @Override
 public final native
 boolean isNull();

 @Override
 public final native
 int getSize();

 @Override
 public final native
 boolean hasElements();

 public native
 AttribMap getAttribMap();

 /**
  * Steps to the next attribute; the current index and the getters below refer to the position
  * reached.
  */
 @Override
 public final native
 boolean next();

 @Override
 public final native
 int getIndex();

 public native
 String getName();

 public native
 Attrib getAttrib();

 public native
 boolean hasDefault();

 public native
 int getDefault();

 /**
  * Moves to the attribute with the given name and reports whether one was found.
  */
 public native
 boolean find(String name);

 /**
  * Value conversions run through the attribute at the current position.
  */
 public native
 int getValue(String value);

 public native
 String getValue(int value);

 public native
 boolean isOrdered();
}

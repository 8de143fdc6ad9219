/*
 * Base for native attributes, each of which maps between value names and value indices. The static
 * null and null-value checks are shared by every subclass. The nested Descriptor builds an
 * attribute into an AttribMap: it finds the map's descriptor when it is created and fetches the
 * map object only on the first build.
 */
package com.jalmevan.xcalibur.inducer;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public abstract
class Attrib extends RefObject
{
 /**
  * The index that stands for "no attribute"; isNull tests against it.
  */
 public native static
 int getNull();

 public native static
 boolean isNull(int att);

 public native static
 int getNullValue();

 public native static
 boolean isNullValue(int val);

 public
 Attrib(long ptr) { super(ptr); }

 /**
  * Value name to index and index to name; each subclass supplies both directions.
  */
 public abstract
 int getValue(String value);

 public abstract
 String getValue(int valueIndex);

 public native
 String getName();

 public native
 boolean hasDefault();

 public native
 int getDefault();

 public native
 boolean isOrdered();

 public static
 abstract class Descriptor
  extends com.jalmevan.xcalibur.xml.Descriptor
 {
  public
  Descriptor(String name,
             Attributes attributes,
             Node parentNode,
             Document document) 
    throws InstantiationException {
   super(name, attributes, parentNode, document);

   // Looks up the AttribMap descriptor when the descriptor is created, so a missing map shows up
   // then rather than at build time.
   mapDesc_ = (AttribMap.Descriptor)getDescriptor(AttribMap.class);
  }

  public
  Object buildObject(boolean register) 
   throws Throwable {
   // The map is fetched once and cached in map_, so every later build adds to the same map.
   if(map_ == null)
    map_ = (AttribMap)mapDesc_.getObject(true);

   return buildObject(map_, register);
  }

  @Override
  public abstract
  Class getType();

  /**
   * Subclasses create the attribute, put it into the map and register it.
   */
  public abstract
  Attrib buildObject(AttribMap map, boolean register)
   throws Throwable;

  public
  AttribMap.Descriptor mapDesc_ = null;
  public
  AttribMap map_ = null;
 }
}

/*
 * DbRecord is a Properties object backed by a native handle from DbRecord_, made from a key, a
 * serialized stream or an existing handle; native methods read and change the key. loadObject and
 * saveObject(String) open file streams around the native stream constructor and the native
 * saveObject. They close the stream in a finally block whether or not the call throws. The nested
 * Descriptor builds a record from an XML element with a key attribute, optionally registers it,
 * then adds each child that builds into a Property. This Descriptor is the base class for the
 * profile, segment and speaker descriptors.
 */
package com.jalmevan.xcalibur.util;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.jalmevan.xcalibur.xml.NodeList;

 //BEGIN_NO_JAVADOC

/**
 * A collection of key-value pairs. 
 *
 */
public class DbRecord extends Properties
{
   public DbRecord(long ref)
   {
     super(ref);      
   }

   public DbRecord(ObjectInputStream stream)
   {
     super(DbRecord_(stream));      
   }

   public DbRecord(String key)
   {
     super(DbRecord_(key));      
   }

   /**
    * Returns the newly built record. If the constructor throws, the stream is still closed and the
    * exception propagates.
    */
   public static DbRecord loadObject(String fileName)
   {
      ObjectInputStream in = new ObjectInputStream(new FileInputStream(fileName));
      
      DbRecord result;
      try
      {
         result = new DbRecord(in);
      }
      finally
      {
         in.close();
      }
      
      return result;      
   }

   public native String getKey();
   
    public native void saveObject(ObjectOutputStream out);
   
   public void saveObject(String fileName)
   {
      ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileName));
      
      try
      {
         saveObject(out);
      }
      finally
      {
         out.close();
      }
   }
   
   public native void setKey(String key);
   
   public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor
   {
      public Descriptor(String name, Attributes attributes, Node node, Document document)
      {
         super(name, attributes, node, document);
      }
   
      public Object buildObject(boolean register) throws Throwable
      {
         //get the attributes
         String key = getAttribute("key", true);

         //create the record
         
         Properties result = new DbRecord(key); 
         
         // Registered before any child is built, and only when register is true.
         if (register) setObject(result);         

         //add child nodes
         
         NodeList children = getChildNodes();
         int childCount = children.getLength();

         for (int i = 0; i < childCount; ++i)
         {
            // The record is passed as the parent while each child is built; only Property results
            // are copied in with setProperty.
            Object object = buildNode(children.item(i), result, 
               register);
            
            if (object instanceof Property)
            {
               Property property = (Property) object;
               
               result.setProperty(property);
            }
         }
                     
         return result;
      }
      
      public Class getType()
      {
         return DbRecord.class;
      }
   }

   public static native long DbRecord_(ObjectInputStream stream);
   public static native long DbRecord_(String key);
}

//END_NO_JAVADOC

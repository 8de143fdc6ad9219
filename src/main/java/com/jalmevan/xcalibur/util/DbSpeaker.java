/*
 * DbSpeaker is a DbRecord that also keeps an indexed list of DbSegment objects; native calls add,
 * delete and look up segments by index or key. Its handle comes from native DbSpeaker_, created
 * from either a key or a serialized stream. File load and save wrap file streams around those
 * stream forms and close them in finally blocks. The nested Descriptor reads key, creates the
 * speaker and optionally registers it. It then builds each child, routing segments to addSegment
 * and properties to setProperty.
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

/*
 * DbSpeaker
 *    <dbspeaker key="1234">
 *         <dbproperty key="0" value="0.Value"/>
 *         <dbproperty key="1" value="1.Value"/>
 *   </dbspeaker>
 */

/**
 * A collection of segments and key-value pairs.
 */
public class DbSpeaker extends DbRecord
{
   public DbSpeaker(long ref)
   {
     super(ref);      
   }

   public DbSpeaker(ObjectInputStream stream)
   {
     super(DbSpeaker_(stream));      
   }

   public DbSpeaker(String key)
   {
     super(DbSpeaker_(key));      
   }
   
   /**
    * Static, so it hides DbRecord.loadObject. The stream is closed whether or not the native read
    * succeeds.
    */
   public static DbRecord loadObject(String fileName)
   {
      ObjectInputStream in = new ObjectInputStream(new FileInputStream(fileName));
      
      DbRecord result;
      try
      {
         result = new DbSpeaker(in);
      }
      finally
      {
         in.close();
      }
      
      return result;      
   }
   
   /**
    * The Descriptor calls this once per segment child, in the order of the XML children.
    */
   public native void addSegment(DbSegment segment);
   
   public native void deleteSegment(int index);
   
   public native DbSegment getSegment(int index);
   
   public native DbSegment getSegment(String key);
   
   public native int getSegmentN();
   
   public native int getSegmentX(String key);
    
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
   
   public static class Descriptor extends DbRecord.Descriptor
   {
      public Descriptor(String name, Attributes attributes, Node node, Document document)
      {
         super(name, attributes, node, document);
      }
   
      public Object buildObject(boolean register) throws Throwable
      {
         //get the attributes
         String key = getAttribute("key", true);

         //create the speaker
         
         DbSpeaker result = new DbSpeaker(key); 
         
         // Registered before any segment or property is built, and only when register is
         // true.
         if (register) setObject(result);         

         //add child nodes
         
         NodeList children = getChildNodes();
         int childCount = children.getLength();

         for (int i = 0; i < childCount; ++i)
         {
            Object object = buildNode(children.item(i), result, 
               register);
            
            // Both type checks run on every child independently, so a result matching both would
            // go to addSegment and to setProperty. Results matching neither are dropped.
            if (object instanceof DbSegment)
            {
               DbSegment segment = (DbSegment) object;
               
               result.addSegment(segment);
            }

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
         return DbSpeaker.class;
      }
   }

   public static native long DbSpeaker_(ObjectInputStream stream);
   public static native long DbSpeaker_(String key);
}

//END_NO_JAVADOC

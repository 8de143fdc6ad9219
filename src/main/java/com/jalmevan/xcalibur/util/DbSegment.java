/*
 * DbSegment is a DbRecord that also carries a text string. Native DbSegment_ sets the key and
 * text, and setText changes the text later. Like the other record types, it loads from and saves
 * to files by wrapping file streams around the native stream forms and closing them in finally
 * blocks. The nested Descriptor reads key and text from an XML element, creates the segment and
 * optionally registers it. It then builds each child and copies each Property result into the
 * segment.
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
 * DbSegment
 *    <dbsegment key="1234" text="Sentence 0">
 *         <dbproperty key="0" value="0.Value"/>
 *         <dbproperty key="1" value="1.Value"/>
 *   </dbsegment>
 */

/**
 * A text segment and a collection of key-value pairs.
 */
public class DbSegment extends DbRecord
{
   public DbSegment(long ref)
   {
     super(ref);      
   }

   public DbSegment(ObjectInputStream stream)
   {
     super(DbSegment_(stream));      
   }

   /**
    * Key and text go to native code together, and the new handle is passed to DbRecord unchanged.
    */
   public DbSegment(String key, String text)
   {
     super(DbSegment_(key, text));      
   }

   /**
    * Hides DbRecord.loadObject. It reads a segment with the native stream constructor and returns
    * it as a DbRecord, closing the stream even when the read fails.
    */
   public static DbRecord loadObject(String fileName)
   {
      ObjectInputStream in = new ObjectInputStream(new FileInputStream(fileName));
      
      DbRecord result;
      try
      {
         result = new DbSegment(in);
      }
      finally
      {
         in.close();
      }
      
      return result;      
   }
   
   public native String getText();
   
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
   
   public native void setText(String text);
   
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

         // Text is read with the same getAttribute call as key, before the segment exists, because
         // DbSegment_ needs both at once.
         String text = getAttribute("text", true);
         
         //create the record
         
         Properties result = new DbSegment(key, text); 
         
         // Set before the child loop, and only when register is true.
         if (register) setObject(result);         

         //add child nodes
         
         NodeList children = getChildNodes();
         int childCount = children.getLength();

         for (int i = 0; i < childCount; ++i)
         {
            Object object = buildNode(children.item(i), result, 
               register);
            
            // Children that are not Property instances are built but not added to the segment.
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
         return DbSegment.class;
      }
   }

   public static native long DbSegment_(ObjectInputStream stream);
   public static native long DbSegment_(String key, String text);
}

//END_NO_JAVADOC

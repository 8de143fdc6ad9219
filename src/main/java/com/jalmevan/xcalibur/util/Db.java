/*
 * Db keeps a native handle in RefObject, and all record storage, lookup, removal and copying
 * happen through native methods on that handle. A Db is made either from an existing handle or
 * from a path, which native Db_ opens into a new handle. The nested Descriptor turns an XML db
 * element into a Db. It reads href, converts it to a file name, logs it, creates the Db and
 * optionally registers it. It then builds each child node and puts every DbRecord child into the
 * Db.
 */
package com.jalmevan.xcalibur.util;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.jalmevan.xcalibur.xml.NodeList;

 //BEGIN_NO_JAVADOC

/*
 * Db
 *    <db href="../../../../db/site/page.db">
 *       <dbsegment key="0" text="Sentence 0">
 *         <dbproperty key="0.0" value="0.0.Value"/>
 *         <dbproperty key="0.1" value="0.1.Value"/>
 *       </dbsegment>
 *       <dbsegment key="1" text="Sentence 0">   
 *         <dbproperty key="1.0" value="1.0.Value"/>
 *         <dbproperty key="1.1" value="1.1.Value"/>
 *       </dbsegment>
 *   </Db>
 */


/**
 * A collection of records stored by key.
 */
public class Db extends RefObject
{
   public Db(long ref)
   {
     super(ref);      
   }

   /**
    * Db_ is evaluated before the superclass constructor runs, so the handle for the path exists
    * before RefObject stores it.
    */
   public Db(String path)
   {
     super(Db_(path));      
   }
   
   public native DbRecord get(String key);
  
   public native String getName();

   public native boolean hasRecord(DbRecord record);

   public native boolean hasRecord(String key);

   public native String[] listKeys();

   public native void put(DbRecord record);
   
   public native boolean remove(String key);
   
   public native boolean remove(DbRecord record);   

   public native void removeAll();   
   
   public native void copyTo(String path);
   
   public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor
   {
      public Descriptor(String name, Attributes attributes, Node node, Document document)
      {
         super(name, attributes, node, document);
      }
   
      public final Class<?> getType()
      {
         return Db.class;
      }      
      
      public Object buildObject(boolean register) throws Throwable
      {
         //get the attributes
         
         String href = getAttribute("href", true); 

         // The converted name, not the raw attribute, is what gets logged and opened.
         href = href2fileName(href);
         
         System.err.println("<Db href=\"" +
            href + "\"/>");         
         
         //create the db
         
         Db result = new Db(href); 
         
         if (register) setObject(result);         

         //add child nodes
         
         NodeList children = getChildNodes();
         int childCount = children.getLength();

         for (int i = 0; i < childCount; ++i)
         {
            // Each child is built with the new Db as its parent. Only results that are DbRecord
            // instances are stored; other results are dropped here.
            Object object = buildNode(children.item(i), result, 
               register);
            
            if (object instanceof DbRecord)
            {
               DbRecord record = (DbRecord) object;
               
               result.put(record);
            }
         }
                     
         return result;
      }
   }
   
   public static native long Db_(String path);
   
}

//END_NO_JAVADOC

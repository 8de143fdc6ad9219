/*
 * DbProfile is a DbRecord whose native handle comes from DbProfile_, built from a key, a
 * serialized stream or an existing handle. File loading and saving wrap the stream forms in file
 * streams and close them in finally blocks, so a failed read or write still releases the file. The
 * nested Descriptor builds a profile from an XML element. It reads key, creates the profile and
 * optionally registers it, then builds each child and copies every Property child into the profile
 * with setProperty.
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
 * DbProfile
 *    <dbprofile key="1234">
 *         <dbproperty key="0" value="0.Value"/>
 *         <dbproperty key="1" value="1.Value"/>
 *   </dbprofile>
 */

/**
 * A collection of key-value pairs.
 */
public class DbProfile extends DbRecord
{
   public DbProfile(long ref)
   {
     super(ref);      
   }

   public DbProfile(ObjectInputStream stream)
   {
     super(DbProfile_(stream));      
   }

   public DbProfile(String key)
   {
     super(DbProfile_(key));      
   }

   /**
    * Static, so it hides DbRecord.loadObject. The declared return type is DbRecord, but the object
    * built is a DbProfile. Any exception from construction propagates after the stream is closed.
    */
   public static DbRecord loadObject(String fileName)
   {
      ObjectInputStream in = new ObjectInputStream(new FileInputStream(fileName));
      
      DbRecord result;
      try
      {
         result = new DbProfile(in);
      }
      finally
      {
         in.close();
      }
      
      return result;      
   }
   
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

         //create the profile
         
         Properties result = new DbProfile(key); 
         
         // Set before the children are built, and only when register is true.
         if (register) setObject(result);         

         //add child nodes
         
         NodeList children = getChildNodes();
         int childCount = children.getLength();

         for (int i = 0; i < childCount; ++i)
         {
            Object object = buildNode(children.item(i), result, 
               register);
            
            // Children that are not Property instances are built but not added to the profile.
            if (object instanceof Property)
            {
               Property property = (Property) object;
               
               result.setProperty(property);
            }
         }
                     
         return result;
      }
      
      /**
       * Overrides DbRecord.Descriptor so that a profile element reports DbProfile as its built
       * type.
       */
      public Class getType()
      {
         return DbProfile.class;
      }
   }

   public static native long DbProfile_(ObjectInputStream stream);
   public static native long DbProfile_(String key);
}

//END_NO_JAVADOC

package com.jalmevan.xcalibur.util;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

 //BEGIN_NO_JAVADOC

/**
 * A map of keys to values organized in nested contexts.
 */
public class HierarchicalMap extends RefObject implements Iterable<String>
{
   /**
    * Constructs a new map in an empty context.
    */
   public HierarchicalMap()
   {
      super(HierarchicalMap_());
   }
   
   /**
    * Wraps an existing native handle; no new map is built.
    */
   public HierarchicalMap (long ref)
   {
      super(ref);
   }
   
   /**
    * Constructs a map with contents loaded from a stream.
    * 
    * @param stream        the ObjectInputStream
    * 
    * @see #saveObject(ObjectOutputStream)
    */
   public HierarchicalMap (ObjectInputStream stream)
   {
      super(HierarchicalMap_(stream));
   }   
   
   /**
    * Add a Boolean.
    * 
    * @param  key
    * @param  value
    */
   public native void add(String key, boolean value);

   /**
    * Debug level logging for Boolean.
    * 
    * @param  key
    * @param  value
    */   
   public void addDebug(String key, boolean value)
   {
      // With debug logging off the value is neither stored nor printed, so debug entries never
      // reach the map.
      if (!logDebug_) return;

      add(key, value);
      print("DEBUG", key, Boolean.toString(value));
   }
   
   /**
    * Info level logging for Boolean.
    * 
    * @param  key
    * @param  value
    */
   public void addInfo(String key, boolean value)
   {
      // Info entries are stored and printed whatever the debug flag says.
      add(key, value);
      print("INFO", key, Boolean.toString(value));
   }

   /**
    * Add an integer.
    * 
    * @param  key
    * @param  value
    */   
   public native void add(String key, int value);

   /**
    * Debug level logging for integer.
    * 
    * @param  key
    * @param  value
    */   
   public void addDebug(String key, int value)
   {
      // Same rule as the boolean overload: nothing is stored while debug logging is off.
      if (!logDebug_) return;

      add(key, value);
      print("DEBUG", key, Integer.toString(value));
   }

   /**
    * Info level logging for integer.
    * 
    * @param  key
    * @param  value
    */
   public void addInfo(String key, int value)
   {
      add(key, value);
      print("INFO", key, Integer.toString(value));
   }

   /**
    * Add a long.
    * 
    * @param  key
    * @param  value
    */
   public native void add(String key, long value);

   /**
    * Info level logging for long.
    * 
    * @param  key
    * @param  value
    */
   public void addInfo(String key, long value)
   {
      add(key, value);
      print("INFO", key, Long.toString(value));
   }

   /**
    * Add a float.
    * 
    * @param  key
    * @param  value
    */   
   public native void add(String key, float value);
   
   /**
    * Debug level logging for float.
    * 
    * @param  key
    * @param  value
    */   
   public void addDebug(String key, float value)
   {
      if (!logDebug_) return;

      add(key, value);
      print("DEBUG", key, Float.toString(value));
   }

   /**
    * Info level logging for float.
    * 
    * @param  key
    * @param  value
    */
   public void addInfo(String key, float value)
   {
      add(key, value);
      print("INFO", key, Float.toString(value));
   }
   
   /**
    * Add a string.
    * 
    * @param  key
    * @param  value
    */   
   public native void add(String key, String value);
   
   /**
    * Debug level logging for string.
    * 
    * @param  key
    * @param  value
    */   
   public void addDebug(String key, String value)
   {
      if (!logDebug_) return;

      add(key, value);
      print("DEBUG", key, value);
   }
   
   /**
    * Info level logging for string.
    * 
    * @param  key
    * @param  value
    */
   public void addInfo(String key, String value)
   {
      add(key, value);
      print("INFO", key, value);
   }

   /**
    * Removes all keys and values for the present context.
    */
   public native void clearContext();

   /**
    * Retrieves a boolean value associated with a key.
    *
    * @param  key
    *
    * @return  the value
    */   
   public native boolean getBooleanValue(String key);
   
   /**
    * Returns depth of contexts.
    */   
   public native int getContextDepth();
   
   /**
    * Retrieves a float value associated with a key.
    *
    * @param  key
    *
    * @return  the value
    */   
   public native float getFloatValue(String key);

   /**
    * Retrieves an integer value associated with a key.
    *
    * @param  key
    *
    * @return  the value
    */   
   public native int getIntValue(String key);

   /**
    * Retrieves a long integer value associated with a key.
    *
    * @param  key
    *
    * @return  the value
    */
   public native long getLongValue(String key);

   /**
    * Retrieves a string value associated with a key.
    *
    * @param  key
    *
    * @return  the value
    */   
   public native String getStringValue(String key);

   /**
    * Determines if a Boolean value exists for a key.
    *
    * @param  key
    *
    * @return true if the key has an associated Boolean value 
    */   
   public native boolean hasBooleanValue(String key);

   /**
    * Determines if a float value exists for a key.
    *
    * @param  key
    *
    * @return true if the key has an associated float value 
    */   
   public native boolean hasFloatValue(String key);

   /**
    * Determines if an integer value exists for a key.
    *
    * @param  key
    *
    * @return true if the key has an associated integer value 
    */   
   public native boolean hasIntValue(String key);
   
   /**
    * Determines if a long integer value exists for a key.
    *
    * @param  key
    *
    * @return true  if the key has an associated long integer value 
    */   
   public native boolean hasLongValue(String key);

   /**
    * Determines if a string value exists for a key.
    *
    * @param  key
    *
    * @return true  if the key has an associated string value 
    */   
   public native boolean hasStringValue(String key);

   /**
    * Iterates over keys and child contexts of the present context.
    */
   public native HierarchicalMapEntityIterator iterator();

  /**
    * Returns the names of the present context path.
    */   
   public native String[] listContexts();
   
   /**
    * Loads (using deserialization) an object that is an instance of HierarchicalMap from an input stream,
    * clears the present context and then merges the loaded object with the present context.
    *
    * @param  in
    * 
    * @see #saveObject(String)
    * @see #loadAndMerge(String)
    */
   public void loadAndMerge(ObjectInputStream in)
   {
      // The loaded map is built first, so a failed read leaves the present context untouched.
      HierarchicalMap other = new HierarchicalMap(in);
      
      // Clearing first means keys in the present context that the loaded map lacks are lost rather
      // than kept.
      clearContext();
      
      merge(other);
      
      // The temporary map is released only after merge has finished with it.
      other.dispose();
   }
   
   /**
    * Loads (using deserialization) an object that is an instance of HierarchicalMap from a file,
    * and merges the loaded object with the present context.
    *
    * @param  filePath
    * 
    * @see #saveObject(ObjectOutputStream)
    * @see #loadAndMerge(ObjectInputStream)
    */
   public void loadAndMerge(String filePath)
   {
      ObjectInputStream in = 
         new ObjectInputStream(new FileInputStream(filePath)); 
      
      try
      {
         // Goes through the stream overload, so the present context is cleared here as well.
         loadAndMerge(in);
      }
      finally
      {
         // Closed only after the map has been read from it.
         in.close();
      }
   }
   
   /**
    * Loads (using deserialization) an object that is an instance of HierarchicalMap from a file.
    *
    * @param  filePath
    * 
    * @see #saveObject(String)
    */
   public static HierarchicalMap loadObject(String filePath)
   {
      ObjectInputStream in = new ObjectInputStream(new FileInputStream(filePath));
     
      HierarchicalMap result;
      try
      {
         // The stream is closed after the native constructor has read from it.
         result = new HierarchicalMap(in);
      }
      finally
      {
         in.close();
      }
      
      return result;      
   }
   
   /**
    * Merges a context with another context.
    * 
    * @param  other the HierarchicalMap to merge with the present one
    */
   public native void merge(HierarchicalMap other);
   
   /**
    * Moves to a context defined relative to the present context.
    *
    * @param  other  the relative path
    */
   public native void move(String... other);
      
   /**
    * Pops the context.
    * 
    * @see #pushContext(String)
    */
   public native void popContext();
   
   /**
    * Pushes a context.
    * 
    * @param key  the key of the context to push
    * 
    * @see #popContext()
    */
   public native void pushContext(String key);

   /**
    * Removes all values associated with a key. 
    *
    * @param  key
    */
   public native void remove(String key);

   /**
    * Saves (using serialization) this HierarchicalMap object to a file.
    *
    * @param  filePath
    * 
    * @see #loadObject(String)
    */
   public void saveObject(String filePath)
   {
      ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(filePath));
      
      try
      {
         // Writes through the native overload; the stream is closed once it returns or throws.
         saveObject(out);
      }
      finally
      {
         out.close();
      }
   }
   
   /**
    * Saves (using serialization) this HierarchicalMap object to an output stream.
    *
    * @param  out
    * 
    * @see #loadObject(String)
    */
   public native void saveObject(ObjectOutputStream out);
   
   /**
    * Sets the context relative to the present context.
    * 
    * @param other  contexts to set
    * 
    * @see #popContext()
    * @see #pushContext(String)
    */
   public native void setContext(String... other);
   
   /**
    * Return a string representation of this map.
    * 
    * @return a string representation of this map
    * 
    * @see #iterator()
    */
   public native String toString();

   /**
    * Return a string representation of this map.
    * 
    * @param  indentLevel the number of levels of indentation
    * 
    * @return  a string representation of this map
    * 
    * @see #toString()
    */
   public native String toString(int indentLevel);

   public static native long HierarchicalMap_();

   public static native long HierarchicalMap_(ObjectInputStream stream);
   
   /**
    * Writes one line to standard output: timestamp, level, each name of the present context path,
    * then key = value. For contexts run and pass1, key n and value 3, the line ends "INFO run
    * pass1 n = 3".
    */
   public void print(String level, String key, String value)
   {
      StringBuilder out = new StringBuilder(dateFormat_.format(new Date()));

      out.append(' ');
      out.append(level);

      // Read at print time, so the line shows the context the map is in when the value is added.
      String[] contexts = listContexts();
      
      for (String context : contexts)
      {
         out.append(' ');
         out.append(context);
      }
      
      out.append(' ');
      out.append(key);
      out.append(" = ");
      out.append(value);
      
      System.out.println(out.toString());
   }

   /**
    * Determines the state of debug logging.
    * 
    * @return  true if debug logging is enabled
    */
   public static boolean isDebugLogged()
   {
      return logDebug_;
   }
   
   /**
    * Specifies the state of debug logging.
    * 
    * @param flag  true to enable debug logging, false to disable it
    */
   public static void setDebugLogging(boolean flag)
   {
      logDebug_ = flag;
   }

   /**
    * Shared by every map and false until setDebugLogging(true); changing it affects all instances
    * at once.
    */
   public static boolean logDebug_;   
   
   /**
    * One SimpleDateFormat serves every instance, and that class keeps mutable state, so print must
    * not run on several threads at once.
    */
   public final static DateFormat dateFormat_ =
         new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");    
}

//END_NO_JAVADOC

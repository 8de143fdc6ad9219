/*
 * Iterates a Db through a native handle. The Db constructor asks DbIterator_ for a new handle, and
 * positioning, stepping and reading the current key or record are all native calls on that handle.
 */
package com.jalmevan.xcalibur.util;

import com.jalmevan.xcalibur.itf.RefObject;

 //BEGIN_NO_JAVADOC

/**
 * An iterator for {@link Db} objects. 
 *
 * @see Db
 */
public class DbIterator extends RefObject
{
   public DbIterator(long ref)
   {
     super(ref);
   }

   public DbIterator(Db record)
   {
     super(DbIterator_(record));
   }   
   
   public native void begin();
   
   public native void end();

   public native String getKey();

   public native DbRecord getRecord();

   public native boolean next();
   
   public native boolean previous();   
   
   public static native long DbIterator_(Db db);
}

//END_NO_JAVADOC

package com.jalmevan.xcalibur.util;

import com.jalmevan.xcalibur.itf.RefObject;

import java.util.Iterator;

 //BEGIN_NO_JAVADOC

/**
 * An iterator for key-value entities in an HierarchicalMap. 
 *
 * @see     HierarchicalMap
 * 
 */
public class HierarchicalMapEntityIterator extends RefObject implements Iterator<String>
{
   /**
    * Wraps an existing native iterator handle.
    */
   public HierarchicalMapEntityIterator(long ref)
   {
     super(ref);
   }   
   
   /**
    * Lets a for-each over HierarchicalMap yield both keys and child context names; isChildContext
    * tells the current value apart.
    */
   public native boolean hasNext();

   /**
    * Determines if an iterator value is a child context.
    * 
    * @return true if the iterator value is a child, otherwise false.
    * 
    * If false, the iterator value is a key.
    */
   public native boolean isChildContext();   
   
   /**
    * Returns a child context or key.
    * 
    * @return a child context or key
    * 
    * @see #isChildContext()
    */
   public native String next();

   /**
    * Always throws UnsupportedOperationException.
    */
   @Override
   public void remove()
   {
      // Entries cannot be removed through the iterator; HierarchicalMap.remove(String) removes
      // values by key instead.
      throw new UnsupportedOperationException();
   }   
}

//END_NO_JAVADOC

package com.jalmevan.xcalibur.util;

import com.jalmevan.xcalibur.itf.RefObject;

 //BEGIN_NO_JAVADOC

/**
 *  An operator that is applied to a HierarchicalMap.
 */
public class HierarchicalMapOperator extends RefObject
{
   /**
    * Base of the mapper and reducer classes; every apply overload is carried out in native code.
    */
   public HierarchicalMapOperator(long ref)
   {
     super(ref);
   }      
   
   public native void apply(HierarchicalMap hierarchicalMap);
   
   public native void apply(HierarchicalMap hierarchicalMap, int level);
   
   public native void apply(HierarchicalMap hierarchicalMap, int level1, int level2);
}

//END_NO_JAVADOC

/*
 * A long sum operator whose only setting, the input context name, goes to native
 * HierarchicalMapSumReducerLong_. The returned handle is used through the inherited apply methods.
 */
package com.jalmevan.xcalibur.util;

 //BEGIN_NO_JAVADOC

/**
 * Creates sum over contexts of long values.
 */
public class HierarchicalMapSumReducerLong extends HierarchicalMapOperator
{
   public HierarchicalMapSumReducerLong(long ref)
   {
     super(ref);
   }
   
    public HierarchicalMapSumReducerLong(String inContext)
   {
     super(HierarchicalMapSumReducerLong_(inContext));
   }                                        
        
   public static native long HierarchicalMapSumReducerLong_(
                                String inContext);     
}

//END_NO_JAVADOC

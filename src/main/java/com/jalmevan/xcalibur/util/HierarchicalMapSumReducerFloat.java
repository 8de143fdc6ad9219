/*
 * A float sum operator whose only setting, the input context name, goes to native
 * HierarchicalMapSumReducerFloat_. The returned handle is used through the inherited apply
 * methods.
 */
package com.jalmevan.xcalibur.util;

 //BEGIN_NO_JAVADOC

/**
 * Creates sum over contexts of float values.
 */
public class HierarchicalMapSumReducerFloat extends HierarchicalMapOperator
{
   public HierarchicalMapSumReducerFloat(long ref)
   {
     super(ref);
   }
   
   public HierarchicalMapSumReducerFloat(String inContext)
   {
     super(HierarchicalMapSumReducerFloat_(inContext));
   }                                        
        
   public static native long HierarchicalMapSumReducerFloat_(
                                String inContext);     
}

//END_NO_JAVADOC

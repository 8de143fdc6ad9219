/*
 * An integer sum operator whose only setting, the input context name, goes to native
 * HierarchicalMapSumReducerInt_. The returned handle is used through the inherited apply methods.
 */
package com.jalmevan.xcalibur.util;

 //BEGIN_NO_JAVADOC

/**
 * Creates sum over contexts of integer values.
 */
public class HierarchicalMapSumReducerInt extends HierarchicalMapOperator
{
   public HierarchicalMapSumReducerInt(long ref)
   {
     super(ref);
   }
   
    public HierarchicalMapSumReducerInt(String inContext)
   {
     super(HierarchicalMapSumReducerInt_(inContext));
   }                                        
        
   public static native long HierarchicalMapSumReducerInt_(
                                String inContext);     
}

//END_NO_JAVADOC

/*
 * A float quotient operator configured entirely in native HierarchicalMapDivideMapperFloat_ from
 * two input context names, an output context name and the ignoreZero flag. HierarchicalMapOperator
 * stores the returned handle, and the operator is used through the inherited apply methods.
 */
package com.jalmevan.xcalibur.util;

 //BEGIN_NO_JAVADOC

/**
 * Creates quotient of two float contexts.
 */
public class HierarchicalMapDivideMapperFloat extends HierarchicalMapOperator
{
   public HierarchicalMapDivideMapperFloat(long ref)
   {
     super(ref);
   }
   
   public HierarchicalMapDivideMapperFloat(String inFloatContext1,
                                             String inFloatContext2,
                                             String outFloatContext,
                                             boolean ignoreZero)
   {
     // The arguments reach the native factory in declaration order, with ignoreZero passed
     // unchanged.
     super(HierarchicalMapDivideMapperFloat_(inFloatContext1, 
                                              inFloatContext2,
                                              outFloatContext,
                                              ignoreZero));
   }                                        
        
   public static native long HierarchicalMapDivideMapperFloat_(
                                String inFloatContextA,
                                String inFloatContextB,
                                String outFloatContext,
                                boolean ignoreZero);     
}

//END_NO_JAVADOC

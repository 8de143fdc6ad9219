/*
 * A float product operator configured entirely in native HierarchicalMapMultiplyMapperFloat_ from
 * two input context names and an output context name. The call returns the handle that
 * HierarchicalMapOperator keeps, and the operator runs on a map through the inherited apply
 * methods.
 */
package com.jalmevan.xcalibur.util;

 //BEGIN_NO_JAVADOC

/**
 * Creates product of two float contexts.
 */
public class HierarchicalMapMultiplyMapperFloat extends HierarchicalMapOperator
{
   public HierarchicalMapMultiplyMapperFloat(long ref)
   {
     super(ref);
   }
   
   public HierarchicalMapMultiplyMapperFloat(String inFloat1Context,
                                             String inFloat2Context,
                                             String outFloatContext)
   {
     // The context names are forwarded in declaration order.
     super(HierarchicalMapMultiplyMapperFloat_(inFloat1Context, 
                                               inFloat2Context,
                                               outFloatContext));
   }                                        
        
   public static native long HierarchicalMapMultiplyMapperFloat_(
                                              String inFloatContextA,
                                              String inFloatContextB,
                                              String outFloatContext);     
}

//END_NO_JAVADOC

/*
 * A float difference operator whose whole setup happens in native HierarchicalMapDiffMapperFloat_.
 * That call receives the two input context names and the output context name and returns the
 * handle that HierarchicalMapOperator keeps. The operator is applied to a map through the
 * inherited apply methods.
 */
package com.jalmevan.xcalibur.util;

 //BEGIN_NO_JAVADOC

/**
 * Creates difference between two float contexts.
 */
public class HierarchicalMapDiffMapperFloat extends HierarchicalMapOperator
{
   public HierarchicalMapDiffMapperFloat(long ref)
   {
     super(ref);
   }
   
   public HierarchicalMapDiffMapperFloat(String inFloat1Context,
                                         String inFloat2Context,
                                         String diffFloatContext)
   {
     super(HierarchicalMapDiffMapperFloat_(inFloat1Context, 
                                           inFloat2Context,
                                           diffFloatContext));
   }   
                                         
   public static native long HierarchicalMapDiffMapperFloat_(
                                          String inFloatContextA,
                                          String inFloatContextB,
                                          String outFloatContext);
}

//END_NO_JAVADOC

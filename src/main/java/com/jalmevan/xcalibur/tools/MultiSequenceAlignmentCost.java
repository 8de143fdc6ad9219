package com.jalmevan.xcalibur.tools;

/**
 * A cost of MultiSequenceAlignment: costs are compared, summed (add) and accumulated in place
 * (accu). The Factory gives a new zero cost on each call.
 */
public interface MultiSequenceAlignmentCost<C> extends Comparable<C>
{
   public C add( C other );

   public void accu( C other );

   public static interface Factory<C>
   {
      public C getZeroCost();
   }
}

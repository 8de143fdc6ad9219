package com.jalmevan.xcalibur.fsm;

import com.jalmevan.xcalibur.word.Vocab;

/**
 * Intersection of two fsms. getStateInFsm1 and getStateInFsm2 map a result state back to its state
 * in each operand.
 */
public class FsmIntersect extends Fsm
{
  public FsmIntersect( long fsmIF )
  {
    super( fsmIF );
  }

  native public static long FsmIntersect_( com.jalmevan.xcalibur.base.ObjectInputStream is,
                                               Vocab iVoc, Vocab oVoc );
  native public static long FsmIntersect_( Fsm fsm1, Fsm fsm2,
                                         double inputLabelTolerance,
                                         double outputLabelTolerance );
  
  public FsmIntersect( com.jalmevan.xcalibur.base.ObjectInputStream is,
                       Vocab iVoc, Vocab oVoc )
  {
    super( FsmIntersect_( is, iVoc, oVoc ) );
  }
  
  /**
   * Label tolerances are given separately for input labels and output labels.
   */
  public FsmIntersect( Fsm fsm1, Fsm fsm2,
                       double inputLabelTolerance,
                       double outputLabelTolerance )
  {
    super( FsmIntersect_( fsm1, fsm2, inputLabelTolerance,
                          outputLabelTolerance ) );
  }
  
  /**
   * Defines a set of labels that will play the role of the epsilon in 
   * the first fsm.
   */
  native public void defineFillerForFsm1(int label, float fillerCost);
  
  /**
   * Defines a set of labels that will play the role of the epsilon in 
   * the second fsm.
   */
  native public void defineFillerForFsm2(int label, float fillerCost);
  
  native public float getFillerCostInFsm1(int i);
  native public float getFillerCostInFsm2(int i);
  native public int getSize();
  native public long getStateInFsm1(long index);
  native public long getStateInFsm2(long index);
  native public boolean isFillerInFsm1(int i);
  native public boolean isFillerInFsm2(int i);
  
  native public void saveObject( com.jalmevan.xcalibur.base.ObjectOutputStream os );
}

/*
 * Fsm subclass describing one tree node: word, name, tag, an optional sub-Fsm and a cost, all
 * created by the native FsmTreeNode_. Each constructor without a cost argument passes 1.0f. Nodes
 * are added to an FsmTree through its put methods.
 */
package com.jalmevan.xcalibur.fsm;

import com.jalmevan.xcalibur.word.Vocab;

public class FsmTreeNode extends Fsm
{
  public FsmTreeNode( long fsmTP )
  {
    super( fsmTP );
  }

  native public static long FsmTreeNode_( String word, String name,
                                   String tag, float cost );
  native public static long FsmTreeNode_( String word, String name,
                                   String tag, Fsm child, float cost );
  
  /**
   * The default cost is 1.0, not 0, so a node built without an explicit cost is not cost-free.
   */
  public FsmTreeNode( String word, String name, String tag )
  {
    super( FsmTreeNode_( word, name, tag, ( float )1.0 ) );
  }
  
  public FsmTreeNode( String word, String name, String tag, float cost )
  {
    super( FsmTreeNode_( word, name, tag, cost ) );
  }
  
  public FsmTreeNode( String word, String name, String tag, Fsm subTree )
  {
    super( FsmTreeNode_( word, name, tag, subTree, ( float )1.0 ) );
  }
  
  /**
   * greatValue is passed in the factory's cost position, so it plays the same role as cost in the
   * four-argument constructor.
   */
  public FsmTreeNode( String word, String name, String tag, Fsm subTree,
                       float greatValue )
  {
    super( FsmTreeNode_( word, name, tag, subTree, greatValue ) );
  }
  
  /**
   * Like FsmTree, these int-argument arcs and cost methods overload rather than override Fsm's
   * long versions.
   */
  public native FsmArcIterator arcs( int nI );
  native public float cost( int i );
  public native int getChildIdx( int i );
  native public int[] getChildIdxA();
  public native int getChildN();
  public native Fsm getFsm();
  public native Vocab getInputVocab();
  public native String getName();
  public native Vocab getOutputVocab();
  public native String getTag();
  public native String getToken();
  public native int getParentIdx();
  public native boolean hasParent();
  public native boolean hasFsm();
  public native boolean hasInput();
  public native boolean hasOutput();
  public native long initial();
}

/*
 * Handle to a native node in a parse-tree instance, such as the one FsmTree.parseTree(FsmPath)
 * returns. It holds a content string and indexed children, and is built natively from content
 * alone or from content plus a child array. Its toString output is the text that
 * FsmTree.parseTree(String) tokenizes to restore unknown words.
 */
package com.jalmevan.xcalibur.fsm;

import com.jalmevan.xcalibur.itf.RefObject;

public class FsmTreeInstNode extends RefObject
{
  public FsmTreeInstNode( long fsmTP )
  {
    super( fsmTP );
  }

  native public static long FsmTreeInstNode_( String content );
  native public static long FsmTreeInstNode_( String content,
                                       FsmTreeInstNode[] children );
  
  public FsmTreeInstNode( String content )
  {
    super( FsmTreeInstNode_( content ) );
  }
  
  public FsmTreeInstNode( String content,
                          FsmTreeInstNode[] children )
  {
    super( FsmTreeInstNode_( content, children ) );
  }
  
  public native FsmTreeInstNode getChild( int i );
  public native int getChildN();
  public native String getContent();
  public native boolean isLeaf();
  public native String toString();
}

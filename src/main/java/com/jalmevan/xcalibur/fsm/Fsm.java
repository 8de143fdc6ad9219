/*
 * Base Java handle for a native finite state machine; states are identified by long ids. The
 * native object is created from a serialized stream together with input and output vocabularies.
 * Its Descriptor reads an href attribute from XML, logs it, and loads the file through loadObject.
 * loadObject and saveObject(String) share one pattern: open a file stream, wrap it in an object
 * stream, delegate to the stream constructor or the native stream save, and close the stream in a
 * finally block.
 */
package com.jalmevan.xcalibur.fsm;

import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.word.Vocab;

public class Fsm extends RefObject
{
  public Fsm( long fsmF )
  {
    super( fsmF );
  }

  native public static long Fsm_( com.jalmevan.xcalibur.base.ObjectInputStream is,
                                  Vocab inputVocab, Vocab outputVocab );
  
  public Fsm( com.jalmevan.xcalibur.base.ObjectInputStream is,
               Vocab inputVocab, 
               Vocab outputVocab )
  {
    super( Fsm_( is, inputVocab, outputVocab ) );
  }
  
  native public FsmArcIterator arcs( long stid );
  native public FsmPath bestPath( Fsm tgt, float fsmTGWt,
                                 float targetWt,
                                 float fillerInTarget,
                                 float fillerInFsm,
                                 float constantInCost );
  native public float cost( long stid );
  
  /**
   * Calls the virtual initial(). Subclasses such as FsmTree that declare their own initial()
   * therefore change what getInitial returns too.
   */
  public long getInitial()
  {
    return( initial() );
  }
  
  native public Vocab getInputVocab();
  native public Vocab getOutputVocab();
  native public boolean hasInput();
  native public boolean hasOutput();
  native public long initial();
  
  public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor
  {
    
    public Descriptor( String type,
                      com.jalmevan.xcalibur.xml.Attributes attr,
                      com.jalmevan.xcalibur.xml.Node parent,
                      com.jalmevan.xcalibur.xml.Document doc )
    {
      super( type, attr, parent, doc );
    }

    /**
     * Always loads through Fsm.loadObject, which builds a plain Fsm with Fsm_ whatever subclass
     * the XML file may hold. The log line is written before loading, so it still appears if
     * loading fails.
     */
    public Object buildObject( com.jalmevan.xcalibur.word.Vocab inputVocab,
                              com.jalmevan.xcalibur.word.Vocab outputVocab,
                              boolean register ) throws Throwable
    {
      String href = getAttribute( "href", true ); // error if null, no default given
    
      Log.getInfo().write( "<Fsm href=\"" + href + "\"/>\n" );
    
      Fsm o = Fsm.loadObject( href2fileName( href ), inputVocab, outputVocab );
      
      // The object is registered only when register is set, before its child nodes are
      // built.
      if( register == true ) this.setObject( o );
      
      buildNodes( o, register );
      
      return( o );
    }
    
    public final Class getType()
    {
      return( Fsm.class );
    }
  }

  native public void saveObject( com.jalmevan.xcalibur.base.ObjectOutputStream os );
  
  /**
   * The object stream is closed in finally. A failing native read therefore still releases the
   * file, and the exception propagates without returning a partly built Fsm.
   */
  public static Fsm loadObject( String fsmFileName, Vocab iVoc, Vocab oVoc )
  {
    com.jalmevan.xcalibur.base.FileInputStream fIS
            = new com.jalmevan.xcalibur.base.FileInputStream( fsmFileName );
    com.jalmevan.xcalibur.base.ObjectInputStream fsmIS
            = new com.jalmevan.xcalibur.base.ObjectInputStream( fIS );
    
    Fsm fsm;
    try
    {
      fsm = new Fsm( fsmIS, iVoc, oVoc );
    }
    finally
    {
      fsmIS.close();
    }
    
    return( fsm );
  }
  
  /**
   * Same pattern for writing: the native stream save runs first, and the stream is closed even if
   * it throws.
   */
  public void saveObject( String fileName )
  {
    com.jalmevan.xcalibur.base.FileOutputStream fOS
            = new com.jalmevan.xcalibur.base.FileOutputStream( fileName );
    com.jalmevan.xcalibur.base.ObjectOutputStream fsmOS
            = new com.jalmevan.xcalibur.base.ObjectOutputStream( fOS );
    
    try
    {
      saveObject( fsmOS );
    }
    finally
    {
      fsmOS.close();
    }
  }
}

package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.fsm.Fsm;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * An FSM over the states of a language model, ending in an exit (end of sentence) symbol.
 */
public class FsmNgram extends Fsm
{
  public FsmNgram(long handle)
  {
    super(handle);
  }

  public native void setDefaultExitSymbol(String symbol);

  public native void setExitSymbol(String symbol);

  public native void resetExitSymbol();

  public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor
  {
    public Descriptor(String name, Attributes attr, Node parent, Document doc)
    {
      super(name, attr, parent, doc);
    }

    public Class getType()
    {
      return FsmNgram.class;
    }
  }
}

/*
 * Wraps a native language model by its handle: the vocabulary and saving are served by the native
 * object, and the nested Descriptor lets an XML document declare such a model by reporting
 * LanguageModel as its type.
 */
package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.base.IWriter;
import com.jalmevan.xcalibur.base.NamedResource;
import com.jalmevan.xcalibur.word.Vocab;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Base of the native language models (n-gram, RNN, MaxEnt, interpolated, filtered).
 */
public class LanguageModel extends NamedResource
{
  /**
   * The handle goes up to NamedResource unchanged; this class keeps no Java state of its own.
   */
  public LanguageModel(long handle)
  {
    super(handle);
  }

  public native Vocab getVocab();

  public native void save(IWriter os);

  public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor
  {
    public Descriptor(String name, Attributes attr, Node parent, Document doc)
    {
      super(name, attr, parent, doc);
    }

    public Class getType()
    {
      return LanguageModel.class;
    }
  }
}

/*
 * Java handle to a native LmNgram16 language model. It can be loaded from an older text format,
 * from a serialized stream with a fresh or supplied vocab, or built from another LmNgram16
 * together with a vocab. Order, per-order n-gram counts, saving and the unknown-word probability
 * are handled natively. The Descriptor loads the model from href and, if the unkClassProb
 * attribute is nonzero, applies it before registering the model and building child nodes.
 */
package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.IReader;
import com.jalmevan.xcalibur.base.IWriter;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.word.Vocab;
import com.jalmevan.xcalibur.word.VocabBase;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class LmNgram16 extends LanguageModel
{
  public LmNgram16(long handle)
  {
    super(handle);
  }

  // Init from old-Format
  native static public long LmNgram16_(IReader file);
  public LmNgram16(IReader file){
    super(LmNgram16_(file));
  }
  native static public long LmNgram16_(LmNgram16 lm, Vocab vocab);
  native static public long LmNgram16_(ObjectInputStream obs, Vocab v, LanguageModel[] e);

  // fresh VocabBase so that LmNgram16 manages own vocab
  public LmNgram16(ObjectInputStream file){
    // Each call creates a new VocabBase, so a model loaded this way does not share its vocab with
    // other models.
    super(LmNgram16_(file, new VocabBase(true), new LanguageModel[] { }));
  }

  public LmNgram16(ObjectInputStream file, Vocab vocab){
    super(LmNgram16_(file, vocab, new LanguageModel[] { }));
  }
  /**
   * The native side builds the new model from the existing model and the given vocab.
   */
  public LmNgram16(LmNgram16 lm, Vocab vocab){
    super(LmNgram16_(lm, vocab));
  }

  // Statics
  native static public float getZeroLprob();

  // Attributes
  native public int getN();

  native public int getNgramN(int order);

  native public void save(IWriter file);


  // Methods
  native public void setUnkProb(float unk_prob);


  // Descriptor
  public static class Descriptor extends LanguageModel.Descriptor{

    public Descriptor(String name, Attributes attr, Node parent, Document doc) {
      super(name, attr, parent, doc);
    }

    // builds the LmNgram16 with the given vocab
    public Object buildObject(Vocab vocab, boolean register) throws Throwable
    {
      LmNgram16 lm = null;
      String href = getAttribute("href", true);

      // The default of 0.0 means no change; only a nonzero value, tested by exact float
      // comparison, leads to a setUnkProb call.
      float unkClassProb = getFloatAttribute("unkClassProb",(float)0.0);

      if(href != null) {
        Log.getInfo().writeln("<LmNgram16 href=\"" + href + "\"/>");
        ObjectInputStream ois = new ObjectInputStream(new FileInputStream(href2fileName(href)));
        lm = new LmNgram16(ois,vocab);
      }


      if(unkClassProb != (float)0.0){
        lm.setUnkProb(unkClassProb);
        Log.getInfo().write("DEBUG: setting unkClassProb="+unkClassProb+"\n");
      }


      // setUnkProb is applied before registration, so the registered object already carries that
      // value.
      if (register) setObject(lm);

      buildNodes(lm, register);

      return lm;
    }


    public Object buildObject(boolean register) throws Throwable
    {
      LmNgram16 lm = null;
      String href = getAttribute("href", true);

      // This variant handles unkClassProb the same way, but the model is loaded with its own fresh
      // vocab.
      float unkClassProb = getFloatAttribute("unkClassProb",(float)0.0);

      if(href != null) {
        Log.getInfo().writeln("<LmNgram16 href=\"" + href + "\"/>");
        ObjectInputStream ois = new ObjectInputStream(new FileInputStream(href2fileName(href)));
        lm = new LmNgram16(ois);
      }


      if(unkClassProb != (float)0.0){
        lm.setUnkProb(unkClassProb);
        Log.getInfo().write("DEBUG: setting unkClassProb="+unkClassProb+"\n");
      }


      if (register) setObject(lm);

      buildNodes(lm, register);

      return lm;
    }


    public final Class getType() { return LmNgram16.class; }
  }

}

/*
 * Java handle to a native n-gram language model. It can be created from an older text format read
 * through an IReader, or from a serialized stream with either a fresh vocab or a supplied one. The
 * Java sanityCheck walks the model with unigram and n-gram iterators. For each context of order
 * checkN-1 it calls the native sanityCheck and reports results that fall outside 0.99 to 1.01. The
 * Descriptor loads the model from the stream named by href.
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

public class LmNgram extends LanguageModel
{
  public LmNgram(long handle)
  {
    super(handle);
  }

  // Init from old Format
  native static public long LmNgram_(IReader file);
  public LmNgram(IReader file){
    super(LmNgram_(file));
  }

  native static public long LmNgram_(IReader file, Vocab vocab);
  public LmNgram(IReader file, Vocab vocab){
    super(LmNgram_(file, vocab));
  }


  // Init from serialisation
  native static public long LmNgram_(ObjectInputStream obs, Vocab v, LanguageModel[] e);

  // fresh VocabBase so that LmNgram manages its own vocab
  public LmNgram(ObjectInputStream file){
    // Each call creates a new VocabBase, so two models loaded this way never share a vocab.
    super(LmNgram_(file, new VocabBase(true), new LanguageModel[] { }));
  }

  public LmNgram(ObjectInputStream file, Vocab vocab){
    super(LmNgram_(file, vocab, new LanguageModel[] { }));
  }

  // Statics
  native static public float getZeroLprob();

  // Attributes
  native public int getN();

  native public int getNgramN(int order);

  native public void save(IWriter file);


  native public double sanityCheck(int[] context, int context_len);

  /**
   * checkN is the order being checked, and each context has checkN-1 words. For checkN greater
   * than 2, each unigram's n-gram tree is walked root-first to depth checkN-1, and only nodes of
   * exactly that order are tested. Otherwise the unigram's own index is the one-word context.
   */
  public void sanityCheck(int checkN)
  {
    // uses iterators to iterate throuth lm
    LmUnigramIterator unigramIt = new LmUnigramIterator(this,0);
    // One tuple buffer is reused, and each checked context overwrites it in place.
    int[] tuple = new int[checkN-1];
    int tupleLen = checkN-1;
    // i starts at 1 and grows by one per check, so averages divide by i-1. After 9 checks i is 10,
    // and the sum is divided by 9.
    int i=1;
    float AvLprobSum=0.0f;

    while(unigramIt.hasElements()){
      // iter throuh n-grams
      if(checkN > 2){
        LmNgramIterator ngramIt = unigramIt.getNgrams();
        ngramIt.initRootFirstTree(checkN-1);
        while(ngramIt.hasElements()){
          // check if current n-1 tuple is of order checkN-1
          if(ngramIt.getOrder()==checkN-1){
            // get current n-1 tuple
            System.arraycopy(ngramIt.getWordXTuple(), 0, tuple, 0, checkN-1);
            double probSum = sanityCheck(tuple, tupleLen);

            // A value outside the tolerance is only printed to stderr; checking continues.
            if(probSum>1.01 || probSum <0.99)
              System.err.println(ngramIt.toString()+"  prob sum (should be ~1) "+probSum);

            i++;
            AvLprobSum+=probSum;
          }
          ngramIt.treeNext();
        }
      }
      // unigrams
      else {
        tuple[0] = unigramIt.getIndex();

        double probSum = sanityCheck(tuple, tupleLen);

        if(probSum>1.01 || probSum <0.99)
          System.err.println(unigramIt.getWord()+"  prob sum (should be ~1) "+probSum);

        i++;
        AvLprobSum+=probSum;
      }
      // This runs once per unigram, so when one unigram adds several checks the progress line
      // appears only if i happens to land on a multiple of 10.
      if(i%10==0) System.err.println(i+" average prob-mass:"+(AvLprobSum/(i-1)));
      unigramIt.next();
   }
   // If nothing was checked, i-1 is 0 and the float division gives NaN.
   System.err.println("Total average prob-mass:"+(AvLprobSum/(i-1)));
  }


  // Descriptor
  public static class Descriptor extends LanguageModel.Descriptor{

    public Descriptor(String name, Attributes attr, Node parent, Document doc) {
      super(name, attr, parent, doc);
    }

    // lmNgram can init vocab or can read form stream it
    public Object buildObject(Vocab vocab, boolean register) throws Throwable
    {
      LmNgram lm = null;
      String href = getAttribute("href", true);

      if(href != null) {
        Log.getInfo().writeln("<LmNgram href=\"" + href + "\"/>");
        ObjectInputStream ois = new ObjectInputStream(new FileInputStream(href2fileName(href)));
        // The given vocab is passed to the native loader instead of a fresh one.
        lm = new LmNgram(ois, vocab);
      }

      if (register) setObject(lm);

      buildNodes(lm, register);

      return lm;
    }


    public Object buildObject(boolean register) throws Throwable
    {
      LmNgram lm = null;
      String href = getAttribute("href", true);

      if(href != null) {
        Log.getInfo().writeln("<LmNgram href=\"" + href + "\"/>");
        ObjectInputStream ois = new ObjectInputStream(new FileInputStream(href2fileName(href)));
        // This variant loads the model with a fresh vocab of its own.
        lm = new LmNgram(ois);
      }

      if (register) setObject(lm);

      buildNodes(lm, register);

      return lm;
    }

    public final Class getType() { return LmNgram.class; }
  }

}

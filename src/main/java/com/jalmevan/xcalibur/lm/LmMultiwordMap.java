/*
 * Wraps a native language model that maps one vocabulary word to a phrase of words from an
 * underlying language model; the Java object only holds a handle. Entries are added by index
 * through the native setMap, or by string through the Java setMap, which resolves the key in this
 * model's vocab and each phrase word in the wrapped model's vocab. read parses the map section of
 * a text file and passes each line to the string setMap. The Descriptor builds the map over a
 * given model with that model's vocab and turns auto-add on only while the file is read.
 */
package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.base.IWriter;
import com.jalmevan.xcalibur.base.IllegalFormatException;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.TextReader;
import com.jalmevan.xcalibur.word.Vocab;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Maps words to sequences of words of an underlying language model.
 */
public class LmMultiwordMap extends LanguageModel
{
  /**
   * Creates C equivalent
   * @param handle C equivalent Handler
   */
  public LmMultiwordMap(long handle)
  {
    super(handle);
  }
  
  /**
   * Let C create LmMultiwordMap and return its handler
   * @param obs ObjectInputStream
   * @param vocab vocabulary
   * @param lms language models
   */
  native static public long LmMultiwordMap_(ObjectInputStream obs, Vocab vocab, LanguageModel[] lms);
  /**
   * Restores a map from a serialized stream; the native side receives an empty array of wrapped
   * models.
   */
  public LmMultiwordMap(ObjectInputStream file, Vocab vocab)
  {
    super(LmMultiwordMap_(file, vocab, new LanguageModel[] { })); 
  }

  /**
   * The single wrapped model is passed as the only element of the array.
   */
  public LmMultiwordMap(ObjectInputStream obs, Vocab vocab, LanguageModel lm)
  {
    super(LmMultiwordMap_(obs, vocab, new LanguageModel[]{ lm })); 
  }

  native static public long LmMultiwordMap_(Vocab vocab, LanguageModel lm, float lmWeight, float lmPenalty);

  /**
   * The Descriptor supplies lmWeight 30 and lmPenalty 8 when the attributes are absent.
   */
  public LmMultiwordMap(Vocab vocab, LanguageModel lm, float lmWeight, float lmPenalty)
  {
    super(LmMultiwordMap_(vocab, lm, lmWeight, lmPenalty));
  }

  native public int[] getMap(int word);

  native public void setMap(int word, int[] phrase);


  /**
   * Adds a multi-word entry to this Map.
   *
   * @param word
   * @param mappedWords
   */
  public void setMap(String word, String[] mappedWords)
  {

    // The key is looked up with getIndex first, and agetIndex is tried only if that gives a null
    // index; the exception is thrown only when both lookups fail.
    int w = getVocab().getIndex(word);
    if (getVocab().isNull(w))
    {
      w = getVocab().agetIndex(word);
      if (getVocab().isNull(w)) {
        throw new NoSuchElementException("Word '"+word+"' not defined in vocabulary.");
      }
    }
    int[] mappedWordIds = new int[mappedWords.length];

    // Phrase words must exist in the wrapped model's vocab, not in this map's vocab.
    Vocab lmVocab = getLm().getVocab();

    for (int i=0; i < mappedWords.length; i++)
    {
      // Each id is stored before the null check, but a missing word throws, so the partly filled
      // array is discarded.
      int id = lmVocab.getIndex(mappedWords[i]);
      mappedWordIds[i] = id;
      if(lmVocab.isNull(id)){
        throw new NoSuchElementException("Word '"+mappedWords[i]+"' not defined in vocabulary of lm.");
      }
    }

    // All phrase words are resolved before this call, so a missing word throws before the native
    // setMap is reached.
    setMap(w, mappedWordIds);
  }


  // ------------ setting and getting of parameters

  native public LanguageModel getLm();
  
  native public void setLmWeight(float lmWeight);
  native public void setLmPenalty(float lmPenalty);
  
  /**
   * Lines up to and including the first one that starts with "\map:" are skipped, and if there is
   * no such line the whole file is consumed and nothing is mapped.
   */
  public void read(String file) throws IllegalFormatException, IOException
  {
    String line;
    TextReader in = new TextReader(file);
    try {

    while ((line = in.readLine()) != null && !line.startsWith("\\map:"));
    // Reading stops at a line that starts with "\end\" or at end of file. For example, the line
    // "ab a b" maps the key ab to the phrase [a, b].
    while ((line = in.readLine()) != null && !line.startsWith("\\end\\"))
    {
      StringTokenizer tokens = new StringTokenizer(line);
      int n = tokens.countTokens();
      // Blank lines are skipped, and a line holding only a key throws IllegalFormatException.
      if (n == 0) continue;
      if (n == 1)
        throw new IllegalFormatException("Words can't map to nothing: " + line);
      String[] mappedWords = new String[n-1];
      // read string
      String word = tokens.nextToken();
      int i=0;
      while(tokens.hasMoreElements()){
        mappedWords[i] = tokens.nextToken();
        i++;
      }
      setMap(word, mappedWords);
    }
    } finally {
      // The reader is closed even when parsing or setMap throws.
      in.close();
    }
  }
  
  
  /**
   * Saving is not implemented; only prints a notice.
   */
  @Override
  public void save (IWriter writer) {
    System.err.println("NOT YET IMPLEMEENTED");
  }
 
  // ------------------ Descriptor

  static public class Descriptor extends LanguageModel.Descriptor
  {
    public Descriptor(String name, Attributes attr, Node parent, Document doc){
      super(name, attr, parent, doc);}

    /** @param register if set, the built object is registered with this descriptor */
    public Object buildObject(LanguageModel lm, boolean register) throws Throwable
    {
      float lmWeight = getFloatAttribute("lmWeight",30.0f);
      float lmPenalty = getFloatAttribute("lmPenalty",8.0f);

      // The map is created over lm's own vocab, so its keys are looked up in the same vocab that
      // lm uses.
      LmMultiwordMap lm2 = new LmMultiwordMap(lm.getVocab(), lm, lmWeight, lmPenalty);

      // The previous auto-add setting is saved, forced to true for the read, and restored in the
      // finally block even if reading throws.
      boolean autoAdd = lm2.getVocab().isAutoAdd();
      lm2.getVocab().setAutoAdd(true);

      String href = getAttribute("href");
      
      try {
        if(href != null) {
          Log.getInfo().write("<LmMultiwordMap href=\"" + href + "\"/>\n");
          lm2.read(href2fileName(href));
        }
      } finally {
        lm2.getVocab().setAutoAdd(autoAdd);
      }
      
      // The object is registered before buildNodes processes the child nodes.
      if (register) setObject(lm2);
      buildNodes(lm2, register);
      return lm2;
    }

    public final Class getType() { return LmMultiwordMap.class; }
  }
}

package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.base.IReader;
import com.jalmevan.xcalibur.base.IWriter;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.word.Vocab;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * C++ class <code>LmInterpol</code>.
 */
public class LmInterpol extends LanguageModel
{
  /**
   * Creates reference to C++ object.
   */
  public LmInterpol(long handle) {
    super(handle);
  }

  /**
   * Creates interface to external C++ object.
   */
  native static public long LmInterpol_(ObjectInputStream obs, Vocab v, LanguageModel[] e);

  /**
   * Reconstructs a LmInterpol from a serialized stream.
   */
  public LmInterpol(ObjectInputStream file, Vocab vocab) {
    // An empty array is passed, so no component models are supplied from the Java side. Only the
    // stream and vocab are given.
    super(LmInterpol_(file, vocab, new LanguageModel[] { }));
  }

  public LmInterpol(ObjectInputStream file, Vocab vocab, LanguageModel lm1, LanguageModel lm2)
  {
    // Supplies lm1 and lm2, in that order, as the two component models alongside the serialized
    // state.
    super(LmInterpol_(file, vocab, new LanguageModel[] {lm1, lm2}));
  }

  native static public long LmInterpol_(LanguageModel lm1, LanguageModel lm2, float lambda, boolean logInt);

  public LmInterpol(LanguageModel lm1, LanguageModel lm2, float lambda)
  {
    // This is the three-argument form. It passes lambda unchanged and logInt as false.
    super(LmInterpol_(lm1, lm2, lambda, false));
  }

  public LmInterpol(LanguageModel lm1, LanguageModel lm2, float lambda, boolean logInt)
  {
    super(LmInterpol_(lm1, lm2, lambda, logInt));
  }


  // ----------------------------------------------------------------
  // Descriptor 
  // ----------------------------------------------------------------

  static public class Descriptor extends LanguageModel.Descriptor
  {
    public static final long serialVersionUID = 1L;
    
    public Descriptor(String name, Attributes attr, Node parent, Document doc) {
      super(name, attr, parent, doc);
    }

    /**
     * @param lm1 refObj to lm for primary estimates
     * @param lm2 refObj to lm for interpolation
     * @return the built LmInterpol
     */
    public Object buildObject(LanguageModel lm1, LanguageModel lm2, boolean register) throws Throwable
    {
      // Without a 'lambda' attribute the value is 0.5, which is rejected below when only one model
      // is given.
      float lambda = getFloatAttribute("lambda", 0.5f);
      boolean logInt = getBooleanAttribute("logInt", false);

      String name = getAttribute("name");
      boolean loadLm2WithLm1Vocab = getBooleanAttribute("loadLm2WithLm1Vocab",false);

      // A single model is accepted only when lambda is exactly 1.0f. For example, lm2 null with
      // the default 0.5 throws here, before any native object is created.
      if (lm2 == null && lambda != 1)
        throw new IllegalArgumentException("LmInterpol: if only one LM is specified "
                                              +"the interpolation factor 'lambda' needs to be 1.0");
      LmInterpol lmInterpol = new LmInterpol(lm1, lm2, lambda, logInt);
      if (name != null) lmInterpol.setName(name);
      lmInterpol.setLoadLm2WithLm1Vocab(loadLm2WithLm1Vocab);
      // The object is registered before buildNodes runs, so it is already in place while child
      // nodes are processed.
      if (register) setObject(lmInterpol);
      buildNodes(lmInterpol, register);
      return lmInterpol;
    }
    
    public Object buildObject(LanguageModel lm1, boolean register) throws Throwable{
      // This single-model form succeeds only when the 'lambda' attribute is set to 1.
      return buildObject(lm1, null, register);
    }
    
    /**
     * Returns the type of C++ object.
     */
    public final Class<?> getType() {
      return LmInterpol.class;
    }
  }


  /**
   * Loads the LanguageModel.
   */
  native public void load(IReader file);

  /**
   * Saves the LanguageModel.
   */
  native public void save(IWriter file);

  /**
   * when true, both internal lms are loaded with the
   * vocab from lm1
   */
  native public boolean getLoadLm2WithLm1Vocab();

  /**
   * when true, both internal lms are loaded with the
   * vocab from lm1
   */
  native public void setLoadLm2WithLm1Vocab(boolean loadLm2WithLm1Vocab);

  native public LanguageModel getLm1();

  native public LanguageModel getLm2();

  native public void setLm2(LanguageModel lm2);

  /**
   * Returns the default lambda.
   * @return lambda
   */
  native public float getDefaultLambda();

  /**
   * Sets the default lambda.
   *
   * @param lambda
   */
  native public void setDefaultLambda(float lambda);

  /**
   * Sets lambda.
   *
   * @param lambda
   */
  native public void setLambda(float lambda);

  /**
   * Sets lambda for a context.
   *
   * @param lambda
   * @param context
   */
  native public void setLambda(float lambda, int context);

  /**
   * Computes lambda and sets it.
   *
   * @param words iarray of vocabulary indices of the context.
   * @param heldout
   * @param length length of context.
   * @param heldout_length
   * @return lambda that was set
   * @see #setLambda
   */
  native public float adaptLambda(int[] words,  int heldout,int length, int heldout_length);
  
  native public void reset();
  
  /**
   * Perplexity calculation.
   */
  native public float[] perplexity(CountsStream counter, float[] param);
  
  native public void setName(String name);

  native public String getName();

  
}

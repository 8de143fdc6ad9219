package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.word.Vocab;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * C++ class <code>LmMaxEnt</code>.
 */
public class LmMaxEnt extends LanguageModel{

  /**
   * Creates reference to C++ object.
   */
  public LmMaxEnt(long handle)
  {

    super(handle);

  }


  /**
   * Creates interface to external C++ object.
   */
  native static public long LmMaxEnt_(ObjectInputStream incoming, Vocab other_vocab, LanguageModel[]empty);

  native static public long LmMaxEnt_(MaxEntModel maxEnt);

  /**
   * Constructs an LmMaxEnt from a serialized version
   * reloaded from an ObjectInputStream.
   *
   * @param incoming ObjectInputStream pointing to previously serialized version of LmMaxEnt.
   */
  public LmMaxEnt(ObjectInputStream incoming)
  {

      // Unlike LmNgram(ObjectInputStream), no VocabBase is created here; null is passed as the
      // vocab.
      super(LmMaxEnt_(incoming, null, new LanguageModel[] { }));

  }



  /**
   * Constructs an LmMaxEnt with an existing vocabulary from a
   * serialized version reloaded from an ObjectInputStream.
   *
   * @param incoming ObjectInputStream pointing to previously serialized version of LmMaxEnt.
   * @param other_vocab Reference to an existing Vocab.
   */
  public LmMaxEnt(ObjectInputStream incoming, Vocab other_vocab)
  {
    super(LmMaxEnt_(incoming, other_vocab, new LanguageModel[] { }));

  }


  public LmMaxEnt(MaxEntModel model)
  {
    super(LmMaxEnt_(model));
  }


  // ------------------------- serialization methods

  /**
   * Write the contents of the object to the object output stream.
   */
  native public void saveObject(ObjectOutputStream oos, boolean multipass);

  /**
   * Serialize this LmMaxEnt object to a file.
   *
   * @param filename   Filename for the LmMaxEnt.
   */
  public void saveObject (String filename) {
    // Single-pass by default, so nested objects are not written.
    saveObject(filename, false);
  }

  /**
   * Serialize this LmMaxEnt object to a file.
   *
   * @param filename   The filename for the LmMaxEnt.
   * @param multipass  Will include nested objects in the output if set to true.
   */
  public void saveObject (String filename, boolean multipass) {
    ObjectOutputStream oos = new ObjectOutputStream (new FileOutputStream (filename));
    // The stream is closed once saveObject returns or throws.
    try {
      this.saveObject(oos, multipass);
    } finally {
      oos.close();
    }
  }


  /**
   * Reload an LmMaxEnt with its own Vocab from a serialized
   * LmMaxEnt object in a file.
   *
   * @param filename Filename to reload object from.
   */
  static public LmMaxEnt loadObject (String filename) {
    ObjectInputStream ois = new ObjectInputStream(new FileInputStream(filename));
    // The stream is closed as soon as the constructor returns, so the constructor must finish all
    // reading from it.
    try {
      return new LmMaxEnt(ois);
    } finally {
      ois.close();
    }
  }


  /**
   * Reload an LmMaxEnt with an existing Vocab from a serialized
   * LmMaxEnt object in a file.
   *
   * @param filename Filename to reload object from.
   * @param vocab    Existing Vocab to use with imported object.
   */
  static public LmMaxEnt loadObject (String filename, Vocab vocab) {
    ObjectInputStream ois = new ObjectInputStream(new FileInputStream(filename));
    try {
      return new LmMaxEnt(ois, vocab);
    } finally {
      ois.close();
    }
  }

  native public MaxEntModel getModel();

  // ----------------------------------------------------------------
  // Descriptor
  // ----------------------------------------------------------------

  static public class Descriptor extends LanguageModel.Descriptor
  {

    public Descriptor(String name, Attributes attr, Node parent, Document doc) {
      super(name, attr, parent, doc);
    }


    /**
     * @param register if set, the built object is registered with this descriptor
     */
    public Object buildObject(boolean register) throws Throwable
    {
      LmMaxEnt maxent = null;


      // If href is absent, maxent stays null, and that null is what gets registered, passed to
      // buildNodes and returned.
      String href = getAttribute("href", true);

      if(href != null) {
        Log.getInfo().writeln("<LmMaxEnt href=\"" + href + "\"/>");
        ObjectInputStream ois = new ObjectInputStream(new FileInputStream(href2fileName(href)));
        try {
          maxent = new LmMaxEnt(ois);
        } finally {
          ois.close();
        }
      }

      if (register) setObject(maxent);

      buildNodes(maxent, register);

      return maxent;
    }

    /**
     * Builds an object with the given vocab.
     */
    public Object buildObject(Vocab vocab, boolean register) throws Throwable
    {
      LmMaxEnt maxent = null;


      String href = getAttribute("href", true);

      if(href != null) {
        Log.getInfo().writeln("<LmMaxEnt href=\"" + href + "\"/>");
        ObjectInputStream ois = new ObjectInputStream(new FileInputStream(href2fileName(href)));
        // Same steps as buildObject(boolean), except the given vocab is handed to the loaded model
        // instead of null.
        try {
          maxent = new LmMaxEnt(ois, vocab);
        } finally {
          ois.close();
        }
      }

      if (register) setObject(maxent);

      buildNodes(maxent, register);

      return maxent;
    }


  /**
   * Tells the descriptor framework which class this descriptor builds.
   */
  public final Class getType() { return LmMaxEnt.class; }
  }

}

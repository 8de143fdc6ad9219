/*
 * Pronunciation inducer held natively, either built from a multinomial leaf modeler, phone and
 * graph instance maps, an inducer tree, a letter language model and many tables, or read from an
 * object stream. Once it exists, setters tune the threshold, the maximum and intermediate counts,
 * word-boundary insertion and the leaf and score flags. The Descriptor loads a saved inducer from
 * the file named by the href attribute and applies the XML settings, logging before and after. It
 * then optionally registers the inducer and builds its child nodes under it.
 */
package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.inducer.ImmutableInducerTree;
import com.jalmevan.xcalibur.inducer.InstMap;
import com.jalmevan.xcalibur.lm.LmNgram8;
import com.jalmevan.xcalibur.modeler.ModelerMultinomial;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class ExtendedPronInducer extends PronInducerBase {
  public ExtendedPronInducer() { super(ExtendedPronInducer_()); }
  public ExtendedPronInducer(long handle) { super(handle); }
  public ExtendedPronInducer(ObjectInputStream ois) { super(ExtendedPronInducer_(ois)); }
  public ExtendedPronInducer(ModelerMultinomial leafModeler, InstMap phoneMap, InstMap graphMap, ImmutableInducerTree tree, float  thresh, int  inHi, int  inMid, String[] contexts, float[] phoneFrequencies, String[] targets, int  optNFirstInfo, float[] featureMeans, String[] specialChars, int  maxSpecialLen, String[] exceptionsTarget, String[] exceptionsSource, String[] treeStrings, int[] countsIds, LmNgram8 letterLM) { super(ExtendedPronInducer_(leafModeler, phoneMap, graphMap, tree, thresh, inHi, inMid, contexts, phoneFrequencies, targets, optNFirstInfo, featureMeans, specialChars, maxSpecialLen, exceptionsTarget, exceptionsSource, treeStrings, countsIds, letterLM)); }
  
  public native boolean getAddWordBoundary();
  public native float getThreshold();
  public native int giveIntermediateMaxCount();
  public native int giveMaxCount();
  @Override
  public native void saveObject(ObjectOutputStream oos);
  public native void setAddWordBoundary(boolean addWordBoundary);
  public native void setIntermediateMaxCount(int nfull);
  public native void setMaxCount(int nfull);
  public native boolean setShowLeaves(boolean showLeaves);
  public native boolean setShowScores(boolean showScores);
  public native void setThreshold(float thresh);
  
  
  // Class member functions

  public static native long ExtendedPronInducer_();
  public static native long ExtendedPronInducer_(ObjectInputStream ois);
  public static native long ExtendedPronInducer_(ModelerMultinomial leafModeler, InstMap phoneMap, InstMap graphMap, ImmutableInducerTree tree, float  thresh, int  inHi, int  inMid, String[] contexts, float[] phoneFrequencies, String[] targets, int  optNFirstInfo, float[] featureMeans, String[] specialChars, int  maxSpecialLen, String[] exceptionsTarget, String[] exceptionsSource, String[] treeStrings, int[] countsIds, LmNgram8 letterLM);

  // loadObject(ExtendedPronInducer)String epiFn
  public static ExtendedPronInducer loadObject(String epiFn) {
    // The constructor reads the stream, which is closed in finally whether reading succeeds or
    // throws.
    ObjectInputStream ois = new ObjectInputStream(new FileInputStream(epiFn));
    ExtendedPronInducer epi;
    try {
      epi = new ExtendedPronInducer(ois);
    } finally {
      ois.close();
      ois.close();
    }
    return epi;
  }

  //saveObject(void)String epiFn
  public void saveObject(String epiFn)
  {
    // Writes to the named file and closes the stream once saveObject returns or throws.
    ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(epiFn));
    try
    {
      saveObject(oos);
    }
    finally
    {
      oos.close();
    }
  }

  static public class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
    public Descriptor (String name, Attributes attrs, Node node, Document doc)
    {
      super (name, attrs, node, doc);
    }

    public Object buildObject (boolean register) throws Throwable
    {
      // href is required; every other attribute falls back to a default: thresh 1.0, addWb true,
      // maxCount 1, showLeaves and showScores false.
      String epiFn = getAttribute ("href", true);
      float thresh = getFloatAttribute("thresh", 1.0f);
      boolean addWb = getBooleanAttribute("addWb", true);
      int maxCount = getIntAttribute("maxCount", 1);
      boolean showLeaves = getBooleanAttribute("showLeaves", false);
      boolean showScores = getBooleanAttribute("showScores", false);

      // The raw href is logged, while href2fileName resolves it to the file that is actually
      // opened.
      Log.getInfo().write("<ExtendedPronInducer href=\"" + epiFn + "\"/> thresh " + thresh + "\n");
      ObjectInputStream ois = new ObjectInputStream(new FileInputStream (href2fileName(epiFn)));
      ExtendedPronInducer ext_pron_inducer;
      try {
        // The stream is closed in finally; if reading throws, no settings are applied and the
        // exception leaves buildObject.
        ext_pron_inducer = new ExtendedPronInducer (ois);
      } finally {
        ois.close();
      }
      // The setters run after loading, so attribute values replace what the file stored; for
      // example, an element with only href still gets maxCount 1 and threshold 1.0.
      ext_pron_inducer.setMaxCount(maxCount);
      ext_pron_inducer.setAddWordBoundary(addWb);
      ext_pron_inducer.setThreshold(thresh);
      ext_pron_inducer.setShowLeaves(showLeaves);
      ext_pron_inducer.setShowScores(showScores);
      // Reads the threshold back from the native object, so the log shows the value in effect
      // after setThreshold.
      Log.getInfo().write("<ExtendedPronInducer getThreshold " + ext_pron_inducer.getThreshold() + " save " + register + "\n");
      if (register)
      {
        // Registration comes only after all settings are applied, and before child nodes are built
        // against the inducer.
        setObject(ext_pron_inducer);
      }
      buildNodes(ext_pron_inducer, register);
      return ext_pron_inducer;
    }

    @Override
    public Class getType ()
    {
      return ExtendedPronInducer.class;
    }
  }
}

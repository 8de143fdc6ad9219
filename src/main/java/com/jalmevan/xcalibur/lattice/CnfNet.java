package com.jalmevan.xcalibur.lattice;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.MatrixFloat;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.base.VectorShort;
import com.jalmevan.xcalibur.connect.Classifier;
import com.jalmevan.xcalibur.inducer.Dict;
import com.jalmevan.xcalibur.inducer.InstMap;
import com.jalmevan.xcalibur.itf.RefObject;

/** Confusion Network data structures are used to manipulate recognition 
 * hypothesis spaces in the form of confusion network graphs.  */
public class CnfNet extends RefObject {

  /** Create native proxy object. */

  public CnfNet(long proxy) {
    // Wraps an existing native handle. Every other constructor passes the handle returned by its
    // CnfNet_ factory through here.
    super(proxy);
  }

  /**
   * Creates and returns new CnfNet object from the given
   * ObjectInputStream and Dict.
   */

  public CnfNet(ObjectInputStream istr, Dict dict) {
    // The stream must be positioned at a serialized confusion network, such as one written by
    // saveObject(ObjectOutputStream).
    this(CnfNet_(istr, dict));
  }

  /**
   * Native factory behind the stream constructor. It returns the handle that the proxy constructor
   * takes.
   */
  public static native long CnfNet_(ObjectInputStream istr, Dict dict);

  /**
   * Creates and returns new CnfNet by loading binary representation of the
   * Confusion Network from the given file and using given Dict
   */

  public static CnfNet loadObject(String path, Dict dict) {
    // The stream is opened here and owned by this method, so the caller has nothing to close.
    ObjectInputStream istr =
        new ObjectInputStream(new FileInputStream(path));
    CnfNet cnfNet;
    try {
      cnfNet = new CnfNet(istr, dict);
    } finally {
      // Closed only after the constructor returns or throws, because the native reader consumes
      // the stream during construction.
      istr.close();
    }
    return cnfNet;
  }

  /**
   * Creates and returns new CnfNet object from the given
   * XLattice, with no word classes.
   */

  public CnfNet(XLattice lattice) {
    // Same as the three-argument constructor called with an empty word-class array and useMapper
    // false.
    this(CnfNet_(lattice, new String[]{}, false));
  }

  /**
   * Creates and returns new CnfNet object from the given
   * XLattice. This version additionally takes a list of word classes.
   */

  public CnfNet(XLattice lattice, String[] wordClasses,
                boolean useMapper) {
    this(CnfNet_(lattice, wordClasses, useMapper));
  }

  /**
   * Creates and returns new CnfNet object from the given text
   * file.
   */

  public CnfNet(String path, Dict dict) {
    // Reads a text file, unlike loadObject, which reads the binary form that saveObject produces.
    this(CnfNet_(path, dict));
  }

  /**
   * Distinguished from the other CnfNet_ overloads by its XLattice first parameter.
   */
  public static native long CnfNet_(XLattice lattice, String[] wordClasses,
                                    boolean useMapper);

  public static native long CnfNet_(String path, Dict dict);

  /** Save the CnfNet to the given ObjectOutputStream. */

  public native void saveObject(ObjectOutputStream ostr);

  /**
   * Save the CnfNet to the given file. Be aware that file format 
   * is binary.
   */

  public void saveObject(String path) {
    ObjectOutputStream ostr =
        new ObjectOutputStream(new FileOutputStream(path));
    try {
      this.saveObject(ostr);
    } finally {
      // Closed once the native save has finished with the stream. This method owns it, so the
      // caller has nothing to close.
      ostr.close();
    }
  }

  /** Append CnfNet to the current one. */

  public native void append(CnfNet cnfNet);

  /** Get the number of CN nodes. */

  public native int getNodeN();

  /** Get the number of CN arcs. */

  public native int getArcN();

  /** Removes fillers from the confusion network. */

  public native void noFillers();

  /** Returns index iterator to begin of CN node list. */

  public native CnfNetNodeIterator begin();

  /** Get associated Dict object. */

  public native Dict getDict();

  /** Estimates confidence scores using the given classifier. */

  public native float[] estimateConfidences(Classifier classifier);

  /** Computes confidence features into the given matrix. */

  public native void computeConfidenceFeatures(MatrixFloat arr);

  /** Computes confidence targets into the given vector. */

  public native void computeConfidenceTargets(String source, VectorShort arr);

  /** Finds the best sequence of words with highest posteriors. */

  public native Hypo bestHypo();

  /** Finds the best matching path given the target word sequence. */

  public native Hypo bestMatch(String target);

  /** Calculates and returns local sentence confusion measure. */

  public native double getConfusionDensity(Hypo hypo);

  /**
   * Calculates error counts when measuring the hypothesis against
   * this CnfNet, which plays role of the reference transcription.
   */

  public native int[] getConfusionCounts(Hypo hypo);

  /** Sets confidence score for all arcs in the hypothesis. */

  public native int setHypoConfidences(Hypo hypo);

  /** Calculates word-to-word similarity measure. */

  public static native float wordSimilarity(final int[] refSeq,
                                            final int[] hypSeq, InstMap wordMap);

  /** Returns string with CnfNet description. */

  public String toString_() {
    // Alias for toString(), so the text is whatever toString() yields for this object.
    return toString();
  }

}

package com.jalmevan.xcalibur.lattice;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.fsm.Fsm;
import com.jalmevan.xcalibur.hmm.HmmDict;
import com.jalmevan.xcalibur.hmm.LabelFilter;
import com.jalmevan.xcalibur.hmm.LabelIterator;
import com.jalmevan.xcalibur.hmm.LabelMap;
import com.jalmevan.xcalibur.hmm.ScoreCache;
import com.jalmevan.xcalibur.inducer.Dict;
import com.jalmevan.xcalibur.modeler.ModelerFeature;

/**
 * DTLattice data structures are used to store recognition hypothesis
 * space in the form of lattice graphs. Lattice stores nodes (states)
 * and transitions between graph nodes.
 */

public class DTLattice extends XLattice {

  /** Create native proxy object. */

  public DTLattice(long proxy) {
    // Wraps an existing native handle. The public constructors all reach XLattice through here.
    super(proxy);
  }

  /**
   * Creates and returns new DTLattice object from the
   * ObjectInputStream.
   */

  public DTLattice(ObjectInputStream istr, Dict dict) {
    // The stream must be positioned at a serialized DTLattice, such as one written by
    // saveObject(ObjectOutputStream).
    this(DTLattice_(istr, dict));
  }

  public static native long DTLattice_(ObjectInputStream istr,
                                       Dict dict);

  /**
   * Creates and returns new DTLattice by loading
   * binary representation of the Lattice from the given
   * file and using given Dict.
   */

  public static DTLattice loadObject(String filename, Dict dict) {
    // The stream is opened here and owned by this method.
    ObjectInputStream istr = new ObjectInputStream(
        new FileInputStream(filename));
    DTLattice mmiLattice;
    try {
      mmiLattice = new DTLattice(istr, dict);
    } finally {
      // Closed only after construction, because the native reader consumes the stream inside the
      // constructor.
      istr.close();
    }
    return mmiLattice;
  }

  /**
   * Creates and returns new DTLattice by tokenizing string
   * with recognition hypotheses and providing proper score for each
   * acoustic model.
   */

  public DTLattice(String source, Lattice lattice,
                   float acousticScaleDT, float phoneSilenceCost,
                   float wordSilenceCost, float modelCost,
                   float minSegmentAlpha, float minSegmentBeta,
                   ScoreCache modelCache,
                   HmmDict hmmDict,
                   float temperature) {
    // Built from a plain Lattice. Both minSegmentAlpha and minSegmentBeta are passed, and the
    // argument order matches the first String-based DTLattice_ overload.
    this(DTLattice_(source, lattice, acousticScaleDT, phoneSilenceCost,
        wordSilenceCost, modelCost, minSegmentAlpha, minSegmentBeta, modelCache,
        hmmDict, temperature));
  }

  /**
   * Creates and returns new DTLattice by tokenizing string
   * with recognition hypotheses and providing proper score for each
   * acoustic model. This version additionally takes a model Fsm.
   */

  public DTLattice(String source, Lattice lattice,
                   Fsm modelFsm, float stateScale,
                   float acousticScaleDT, float phoneSilenceCost,
                   float wordSilenceCost, float modelCost,
                   float minSegmentAlpha,
                   int modelDuration, ScoreCache modelCache,
                   HmmDict hmmDict,
                   float temperature) {
    // The Fsm variant adds stateScale and modelDuration and drops minSegmentBeta. The argument
    // order matches the Fsm-taking DTLattice_ overload.
    this(DTLattice_(source, lattice, modelFsm, stateScale, acousticScaleDT,
        phoneSilenceCost, wordSilenceCost, modelCost, minSegmentAlpha,
        modelDuration, modelCache, hmmDict, temperature));
  }

  /**
   * Creates and returns new DTLattice by tokenizing string
   * with recognition hypotheses and providing proper score for each
   * acoustic model.  This version uses a reference lattice.
   */

  public DTLattice(String source,
                   XLattice referenceLattice,
                   float acousticScaleDT,
                   ScoreCache modelCache,
                   HmmDict hmmDict,
                   float temperature) {
    // The reference-lattice variant takes no silence, model or segment costs. It takes only the
    // acoustic scale, the score cache, the HMM dictionary and the temperature.
    this(DTLattice_(source, referenceLattice, acousticScaleDT, modelCache,
        hmmDict, temperature));
  }

  /**
   * Chosen over the reference-lattice overload because its second parameter is Lattice, which is
   * not an XLattice.
   */
  public static native long DTLattice_(String source,
                                       Lattice lattice,
                                       float acousticScaleDT,
                                       float phoneSilenceCost,
                                       float wordSilenceCost, float modelCost,
                                       float minSegmentAlpha,
                                       float minSegmentBeta,
                                       ScoreCache modelCache,
                                       HmmDict hmmDict,
                                       float temperature);

  /**
   * Picked by its Fsm third parameter. Its argument order must stay in step with the Java
   * constructor that forwards to it.
   */
  public static native long DTLattice_(String source,
                                       Lattice lattice,
                                       Fsm modelFsm,
                                       float stateScale, float acousticScaleDT,
                                       float phoneSilenceCost,
                                       float wordSilenceCost, float modelCost,
                                       float minSegmentAlpha,
                                       int modelDuration,
                                       ScoreCache modelCache,
                                       HmmDict hmmDict,
                                       float temperature);

  /**
   * Six-parameter form. An XLattice in the second slot selects this overload.
   */
  public static native long DTLattice_(String source,
                                       XLattice referenceLattice,
                                       float acousticScaleDT,
                                       ScoreCache modelCache,
                                       HmmDict hmmDict,
                                       float temperature);

  /** Perform DT-modeler accumulation for all models */

  public native int accu(ScoreCache modelCache,
                         ModelerFeature mdlFeature);

  /** Perform DT-modeler accumulation for all models */

  public native int accu(ScoreCache modelCache,
                         ModelerFeature mdlFeature,
                         float priorWeight);

  /** Perform DT-modeler accumulation for specific model */

  public native int accu(ScoreCache modelCache,
                         ModelerFeature mdlFeature,
                         LabelIterator modelLabelIterator,
                         LabelFilter otherModelFilter);

  /** Perform DT-modeler accumulation for specific model */

  public native int accu(ScoreCache modelCache,
                         ModelerFeature mdlFeature,
                         LabelIterator modelLabelIterator,
                         LabelFilter otherModelFilter,
                         float priorWeight);

  /** Save the DTLattice to the given ObjectOutputStream. */

  @Override
  public native void saveObject(ObjectOutputStream ostr);

  /**
   * Save the DTLattice to the given file. Be aware that file format
   * is binary.
   */

  public void saveObject(String filename) {
    // The stream is opened here and owned by this method.
    ObjectOutputStream ostr = new ObjectOutputStream(
        new FileOutputStream(filename));
    try {
      this.saveObject(ostr);
    } finally {
      // Closed once the native save has finished with the stream.
      ostr.close();
    }
  }

  /**
   * Score all arcs of the lattice
   */

  public native void scoreArcs(ScoreCache modelCache);

  /**
   * Score all arcs of the lattice by cumulative scores
   * from previously calculated segment scores.
   */

  public native void scoreArcsFromSegments();

  /**
   * Score tied model segments
   */

  public native void scoreModelSegments(ScoreCache modelCache);

  /**
   * Swaps segmentation and scores for tied models lattices.
   */

  public native void swapModelSegmentScores(DTLattice triphoneLattice,
                                            int posteriorApplyTieMode);

  /**
   * Recalculates arc ideal alignment scores
   */

  public native void calcArcAccuracy(DTLatticeArcAccuracy accuracy);

  /**
   * Recalculates arc ideal alignment scores.
   */

  public native float calcPosteriorArcAccuracy(float scaleDT);

  /**
   * Calculates average arcs accuracy.
   */

  public native float calcAverageAccuracy(float scaleDT);

  /**
   * Top-1 accuracy is used  as an objective function.
   */

  public void top1Accu(ScoreCache modelCache, int accuType) {
    // The two-argument form always passes false for applyTieFlag.
    top1Accu(modelCache, accuType, false);
  }

  /**
   * Top-1 accuracy is used  as an objective function.
   */

  public native void top1Accu(ScoreCache modelCache, int accuType,
                              boolean applyTieFlag);

  /**
   * Computes posterior probabilities with the given scale.
   */

  @Override
  public native void computePosteriors(double scalePosteriors);

  /**
   * Modifies arc cost by its relative accuracy.
   */

  public native void reweightArcCostByAccuracy(float scaleDT);

  /**
   * Computes minimum Bayes risk gradient values for all arcs.
   */

  public native void calcMbrGradient();

  /**
   * Computes MMI gradient values for all arcs. The mode is
   * governed by the given argument.
   */

  public native void calcMmiGradient(int differentiateTop1WithoutNf);

  /**
   * Puts segmentation information from lattice to another one.
   */

  public native void markArcUseFlag(DTLattice refLattice);

  /**
   * Finds segments that corresponds to the models of interests and
   * marks them by 'use flag'.
   */

  public native void markArcUseFlag(
      LabelMap dtLatticeMap,
      LabelIterator modelLabelIterator,
      LabelFilter otherModelFilter);

  /** Returns the average accuracy. */

  public native float getAverageAccuracy();

  /** Returns DTLattice name */

  public native String getName();

  /** Get value of assigned statistic */

  public native float getStatistic(String name);

  /** Sets value for the named statistic */

  public native void setStatistic(String name, float value);

  /** Check if DTLattice has such assigned statistic */

  public native boolean hasStatistic(String name);

}

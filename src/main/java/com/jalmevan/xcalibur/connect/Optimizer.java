/*
 * Abstract base for native-backed optimizers. The handle comes in through the constructor. Native
 * methods attach a Learner and hold run settings such as stopN, annealN, epochN, batchN and valP,
 * while optimize, train and adapt run on either MatrixFloat inputs or VectorShort keys. Subclasses
 * must supply reset, anneal and the four batch methods, which take the weights vector together
 * with a batch of inputs or keys and targets. The nested Descriptor builds nothing: buildObject
 * returns null, and getType reports Optimizer.class.
 */
package com.jalmevan.xcalibur.connect;

import com.jalmevan.xcalibur.base.MatrixFloat;
import com.jalmevan.xcalibur.base.VectorFloat;
import com.jalmevan.xcalibur.base.VectorShort;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public abstract class Optimizer extends RefObject
{
  public Optimizer(long x)
  {
    super(x);
  }

  public native void setLearner(Learner learner);

  public native int getStopN();

  public native void setStopN(int stopN);

  public native int getAnnealN();

  public native void setAnnealN(int annealN);

  public native int getEpochN();

  public native void setEpochN(int epochN);

  public native int getBatchN();

  public native void setBatchN(int batchN);

  public native double getValP();

  public native void setValP(double valP);

  public native String getName();

  public native void setName(String name);

  public native int getVerbosityLevel();

  public native void setVerbosityLevel(int level);

  /**
   * Both hooks are abstract, so each concrete optimizer defines what reset and anneal do to its
   * own state.
   */
  public abstract void reset();

  public abstract void anneal();

  public native double optimize(MatrixFloat inputs, MatrixFloat targets, MatrixFloat valInputs, MatrixFloat valTargets);

  /**
   * The argument order differs from the matrix overload: keys and matrices alternate as inputKys,
   * valInputs, targetKys, valTargets.
   */
  public native double optimize(VectorShort inputKys, MatrixFloat valInputs, VectorShort targetKys, MatrixFloat valTargets);

  public native void train(MatrixFloat inputs, MatrixFloat targets);

  public native void train(VectorShort inputKys, MatrixFloat targets);

  public native double optimize(Sampler sampler);

  public native double adapt(Learner predictor, MatrixFloat inputs, MatrixFloat targets, MatrixFloat valInputs, MatrixFloat valTargets);

  public native double adapt(Learner predictor, VectorShort inputKys, MatrixFloat targets, VectorShort valInputKys, MatrixFloat valTargets);

  public abstract void trainBatch(VectorFloat weights, MatrixFloat inputs, MatrixFloat targets);

  public abstract void trainBatch(VectorFloat weights, VectorShort inputKys, MatrixFloat targets);

  public abstract void adaptBatch(VectorFloat weights, Learner predictor, MatrixFloat inputs, MatrixFloat targets);

  public abstract void adaptBatch(VectorFloat weights, Learner predictor, VectorShort inputKys, MatrixFloat targets);

  public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor
  {
    public Descriptor(String tag, Attributes attrs, Node parent, Document doc)
    {
      super(tag, attrs, parent, doc);
    }

    public Object buildObject(boolean register)
            throws
            Throwable
    {
      // Returns null whatever register is.
      return null;
    }

    @Override
    public Class getType()
    {
      return Optimizer.class;
    }
  }
}

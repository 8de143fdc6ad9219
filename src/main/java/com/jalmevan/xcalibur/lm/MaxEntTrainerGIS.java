/*
 * Exposes a native trainer created for one MaxEntModel, with settings for L1 and L2
 * regularization, a minimum weight delta and a maximum iteration count. Besides the inherited
 * train methods it exposes separate native steps: accumulating observations and expectations from
 * a counts stream, updating weights and cleanup.
 */
package com.jalmevan.xcalibur.lm;

public class MaxEntTrainerGIS extends MaxEntTrainer {

  public static native long MaxEntTrainerGIS_(MaxEntModel model);

  public MaxEntTrainerGIS(long pointer) {
    super(pointer);
  }

  public MaxEntTrainerGIS(MaxEntModel model) {
    super(MaxEntTrainerGIS_(model));
  }

  public native void init(boolean keepWeights);
  public native void init();

  /**
   * Each regularization kind has an overload without a weight, a disable method and a query for
   * whether it is enabled.
   */
  public native void enableL1Regularization();
  public native void enableL1Regularization(float weight);
  public native void disableL1Regularization();
  public native boolean isL1RegularizationEnabled();
  public native void enableL2Regularization();
  public native void enableL2Regularization(float weight);
  public native void disableL2Regularization();
  public native boolean isL2RegularizationEnabled();
  public native float getMinWeightDelta();

  public native int getMaxIterN();
  public native void setMinWeightDelta(float minWeightDelta);
  public native void setMaxIterN(int maxIterN);

  public native int accumulateObservations(BinaryCountsStream cntStream);
  public native double accumulateExpectations(BinaryCountsStream cntStream,
    int index, boolean computeLikelihood);
  public native boolean updateWeights(double normConstant);
  public native boolean updateWeights();

  public native void cleanup();

}

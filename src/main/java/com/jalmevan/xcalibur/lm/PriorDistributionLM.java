/*
 * A prior distribution created natively from a LanguageModel, which getLM returns from the native
 * side.
 */
package com.jalmevan.xcalibur.lm;

public class PriorDistributionLM extends PriorDistribution {

  public static native long PriorDistributionLM_(LanguageModel languageModel);

  public PriorDistributionLM(long pointer) {
    super(pointer);
  }

  public PriorDistributionLM(LanguageModel languageModel) {
    super(PriorDistributionLM_(languageModel));
  }

  public native LanguageModel getLM();

}

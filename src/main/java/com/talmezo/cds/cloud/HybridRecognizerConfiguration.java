/*
 * Holds a cloud and a local recognizer configuration side by side, each with a native getter and
 * setter, and adds rules through defineRule. CloudFactory.constructHybridRecognizer takes it as
 * input. Its only constructor wraps an existing long, so Java code cannot create a fresh one.
 */
package com.talmezo.cds.cloud;

import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.cds.interactive.CloudRecognizerConfiguration;
import com.talmezo.cds.interactive.LocalRecognizerConfiguration;

public class HybridRecognizerConfiguration extends RefObject {

  public HybridRecognizerConfiguration(long ptr) {
    super(ptr);
  }

  public native CloudRecognizerConfiguration getCloudRecognizerConfiguration();

  public native void setCloudRecognizerConfiguration(CloudRecognizerConfiguration cloudConfiguration);

  public native LocalRecognizerConfiguration getLocalRecognizerConfiguration();

  public native void setLocalRecognizerConfiguration(LocalRecognizerConfiguration localConfiguration);

  public native void defineRule(String ruleDiagnostic, int ruleName, int lengthResult, float hybridRanking);
}

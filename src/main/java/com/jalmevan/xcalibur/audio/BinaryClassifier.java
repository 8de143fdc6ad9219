package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.MatrixFloat;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.base.VectorFloat;
import com.jalmevan.xcalibur.itf.RefObject;

/** A neural network configuration which is able to map a set 
  * of features into a binary class. This class only supports 
  * a simplistic configuration with an input layer, and output 
  * layer, and zero or one hidden layers.
  */ 
public class BinaryClassifier extends RefObject {
  
  /**
   * Wraps an existing native handle.
   */
  public BinaryClassifier(long handle) {
    super(handle);
  } 
  
  /**
   * Native factory. inputN sizes the input feature vector and hidden1N the optional hidden layer.
   * The weights set later must fit these sizes.
   */
  public static native long BinaryClassifier_(int inputN, int hidden1N);
  public BinaryClassifier(int inputN, int hidden1N) {
    super(BinaryClassifier_(inputN, hidden1N));
  }
 
  /** Sets the weights for the neural network connecting the 
    * features input layer to the output layer (possibly hidden
    * layer in between).
    */ 
  public native void setFirstLayerWeights(MatrixFloat firstLayerWeights);
  
  /** Sets the weights for the neural network connecting the hidden 
    * layer to the output layer. 
    */ 
  public native void setSecondLayerWeights(VectorFloat secondLayerWeights);
  
  /** Classifies features and returns the binary class for the input vector. */ 
  public native float eval(VectorFloat features);
  
  
  
  /**
   * Writes the native network state to an open stream. The caller keeps ownership of the stream.
   */
  public native void saveObject(ObjectOutputStream out);
  
  /**
   * Opens the named file on each call. The stream is closed once the write returns or throws.
   */
  public void saveObject(String out) {
    ObjectOutputStream stream = new ObjectOutputStream(new FileOutputStream(out));
    try {
      saveObject(stream);
    } finally {
      stream.close();
    }
  }    
}

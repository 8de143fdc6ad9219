package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.util.JavaEventBridge;

/** Provides methods that can be called by C++ code for RecognitionService
          communication to the Java API
          This provides an adapter to write event subclasses from a Java API */
public class RecognizerListenerJavaAdapter extends RefObject {
    /**
     * Adopts an existing native adapter handle.
     */
    public RecognizerListenerJavaAdapter(long ptr) {
      super(ptr);
    }

    /**
     * The bridge is handed to the native adapter, which uses it to pass recognizer events to Java.
     */
    public RecognizerListenerJavaAdapter(JavaEventBridge bridge) {
        super(RecognizerListenerJavaAdapter_(bridge));
    }

    public static native long RecognizerListenerJavaAdapter_(JavaEventBridge bridge);

    public native void triggerAll();

    public native void configurationError(IAsyncRecognizer recognizer , String error);

    public native void connectionStateChanged(IAsyncRecognizer recognizer);

    /**
     * oldState and newState are raw int state codes, in that order.
     */
    public native void recognizerStateChanged(IAsyncRecognizer recognizer,
                                              int oldState,
                                              int newState);

    public native void resultFinalized(IAsyncRecognizer recognizer, AsyncResult result);



}

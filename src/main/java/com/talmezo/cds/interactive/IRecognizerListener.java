package com.talmezo.cds.interactive;

/**
 * Events of an IAsyncRecognizer. The native RecognizerListenerJavaAdapter sends them through a
 * JavaEventBridge, which calls these methods by name.
 */
public interface IRecognizerListener {
	void configurationError(IAsyncRecognizer recognizer, String error);

	void connectionStateChanged(IAsyncRecognizer recognizer);

	/** oldState and newState are IAsyncRecognizer.RecognizerState codes */
	void recognizerStateChanged(IAsyncRecognizer recognizer, int oldState, int newState);

	void resultFinalized(IAsyncRecognizer recognizer, AsyncResult result);
}

/*
 * Declares the callbacks that the dictation session raises to its delegate. They cover downloading
 * and loading a recognizer, connecting to it, falling back between local and remote recognizers,
 * network loss and return, recording starting and stopping, and results. Results come either as
 * plain dictation text with a handle and an audio tag, or as parsed result objects with the
 * grammar they matched.
 */
package com.talmezo.mobile;

/** @class MMInteractiveProtocol
 *  @brief Callbacks of the dictation session (MMInteractive) to its delegate, MMSpeechEdit.
 */
public interface MMInteractiveProtocol {
	void audioRouteChangedTo(String audioDestination);
	void canceledDownloadFor(String recognizer);
	void dictationResult(String result, String handle, String audioTag);
	void downloadingRecognizer();
	void executedEditingCommand(MMEditingCommand command, String description);
	void failedToLoadRecognizer();
	void fallingBackToLocalRecognizer();
	void fallingBackToLocalRecognizerUnavailable();
	void fallingBackToRemoteRecognizer();
	void interactiveResult(MMResultObject result, String grammarDictOrName, String audioTag);
	void localRecognizerAvailable();
	void lostRecognizerConnection();
	void networkDown();
	void networkRestored();
	void newSessionId(String sessionId);
	void recognizerActive();
	void recognizerDone();
	void recognizerDownloaded();
	void recognizerReady();
	void recordingStarted();
	void stopRecordingRequest();
	void recordingStopped();
	void remoteFailingOver();
	void remoteSessionCanceled();
	void selectDictationField(String domain);
	void connectingToRecognizer();
	void disconnectingFromRecognizer();
}

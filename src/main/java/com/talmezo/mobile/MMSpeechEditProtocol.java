/*
 * Callbacks that MMSpeechEdit relays to its delegate, each one called only when a delegate has
 * been set. Dictation text never comes through here, because MMSpeechEdit inserts it into the
 * current editor itself.
 */
package com.talmezo.mobile;

/** @protocol MMSpeechEditProtocol
   @ingroup public
	Callbacks delivered by MMSpeechEdit to its delegate
 */
public interface MMSpeechEditProtocol {
   public void audioRouteChangedTo(String audioDestination); public void recordingStarted();
   public void recordingStopped();
   public void canceledDownloadFor(String recognizer);
   public void downloadingRecognizer();
   public void executedEditingCommand(MMEditingCommand command, String description);
   public void failedToLoadRecognizer();
   public void fallingBackToLocalRecognizer();
   public void fallingBackToLocalRecognizerUnavailable();
   public void fallingBackToRemoteRecognizer();
   /**
    * MMSpeechEdit passes the grammar dictionary or name as tag and the audio tag as dataString.
    */
   public void grammarResult(MMResultObject results, String tag, String dataString);
   public void localRecognizerAvailable();
   public void lostRecognizerConnection();
   public void networkDown();
   public void networkRestored();
   public void newSessionId(String sessionId);
   public void recognizerActive();
   public void recognizerDone();
   public void recognizerDownloaded();
   public void recognizerReady();
   public void remoteFailingOver();
   public void remoteSessionCanceled();
   public void selectDictationField(String domain);
   
}

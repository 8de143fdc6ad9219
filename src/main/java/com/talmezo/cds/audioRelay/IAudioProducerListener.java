/*
 * Callbacks for an AudioProducer's events, each taking the producer and one string message, so
 * every event has the same shape when the bridge calls it. Each method has a namesake in
 * MMAudioProducerListener, which drops the producer argument, so a new or renamed event here has
 * no counterpart there until both are changed.
 */
package com.talmezo.cds.audioRelay;

/**
 * Events of an AudioProducer, sent by name through a JavaEventBridge from the native
 * AudioProducerListenerJavaAdapter.
 */
public interface IAudioProducerListener {
	/**
	 * Events are listed alphabetically, in the same order as MMAudioProducerListener.
	 */
	void audioListenerAddDiagnosticAudioStream(AudioProducer producer, String message);
	void audioListenerAudioAlert(AudioProducer producer, String message);
	void audioListenerAudioAvailableFromUnselectedMicrophone(AudioProducer producer, String message);
	void audioListenerAudioDeviceChannelChange(AudioProducer producer, String message);
	void audioListenerAudioLevel(AudioProducer producer, String message);
	void audioListenerDeviceStateChanged(AudioProducer producer, String message);
	void audioListenerSilenceDetected(AudioProducer producer, String message);
	void audioListenerSpeechDetected(AudioProducer producer, String message);
	void audioListenerSpeechEnded(AudioProducer producer, String message);
	void cancelAudioProcessing(AudioProducer producer, String message);
	void connectedDeviceListRequest(AudioProducer producer, String message);
	void connectedDeviceVuDataRequest(AudioProducer producer, String message);
	void customMessageReceived(AudioProducer producer, String message);
	void recordingDeviceSelectionRequest(AudioProducer producer, String message);
	void registerAudioConsumer(AudioProducer producer, String message);
	void responseToConfigurationRequest(AudioProducer producer, String message);
	void responseToRecordingTriggersRequest(AudioProducer producer, String message);
	void startRecordingRequestNotification(AudioProducer producer, String message);
	void stopRecordingRequestNotification(AudioProducer producer, String message);
	void tagAudioAsForegroundSpeechRequestNotification(AudioProducer producer, String message);
	void unregisterAudioConsumer(AudioProducer producer, String message);
}

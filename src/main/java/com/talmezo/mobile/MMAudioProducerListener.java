/*
 * Receives the audio producer's events with only the string message. Each method matches by name
 * one of IAudioProducerListener's methods, minus its AudioProducer argument, and the two
 * interfaces declare the same events in the same order.
 */
package com.talmezo.mobile;

/**
 * The audio producer's events as MMAudioProducer hands them on, without the producer argument.
 */
public interface MMAudioProducerListener {
	/**
	 * Implementers get no producer reference, so an object listening to several producers cannot
	 * tell them apart from these calls alone.
	 */
	void audioListenerAddDiagnosticAudioStream(String message);
	void audioListenerAudioAlert(String message);
	void audioListenerAudioAvailableFromUnselectedMicrophone(String message);
	void audioListenerAudioDeviceChannelChange(String message);
	void audioListenerAudioLevel(String message);
	void audioListenerDeviceStateChanged(String message);
	void audioListenerSilenceDetected(String message);
	void audioListenerSpeechDetected(String message);
	void audioListenerSpeechEnded(String message);
	void cancelAudioProcessing(String message);
	void connectedDeviceListRequest(String message);
	void connectedDeviceVuDataRequest(String message);
	void customMessageReceived(String message);
	void recordingDeviceSelectionRequest(String message);
	void registerAudioConsumer(String message);
	void responseToConfigurationRequest(String message);
	void responseToRecordingTriggersRequest(String message);
	void startRecordingRequestNotification(String message);
	void stopRecordingRequestNotification(String message);
	void tagAudioAsForegroundSpeechRequestNotification(String message);
	void unregisterAudioConsumer(String message);
}

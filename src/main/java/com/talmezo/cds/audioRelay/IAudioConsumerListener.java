/*
 * Callbacks for an AudioConsumer's events: each receives the consumer as source, and every one but
 * audioAvailableFromUnselectedDevice also gets one string payload. Because events arrive by name,
 * these method names must match the names the native side sends.
 */
package com.talmezo.cds.audioRelay;

/**
 * Events of an AudioConsumer, sent by name through a JavaEventBridge from the native
 * AudioConsumerListenerJavaAdapter.
 */
public interface IAudioConsumerListener {
	void logRemoteMessage(AudioConsumer source, String message);
	void configurationRequest(AudioConsumer source, String command);
	void recordingGroupChangeRequest(AudioConsumer source, String command);
	void recordingTriggersRequest(AudioConsumer source, String command);
	void customMessageReceived(AudioConsumer source, String command);
	void deviceButtonPressed(AudioConsumer source, String deviceName);
	void deviceConnected(AudioConsumer source, String deviceName);
	void deviceDisconnected(AudioConsumer source, String deviceName);
	/**
	 * jsonData carries the JSON replies to the device list and VU data requests.
	 */
	void responseToConnectedDeviceListRequest(AudioConsumer source, String jsonData);
	void responseToConnectedDeviceVuDataRequest(AudioConsumer source, String jsonData);
	void audioAvailableFromUnselectedDevice(AudioConsumer source);
	void registerAudioProducer(AudioConsumer source, String descriptor);
	void unregisterAudioProducer(AudioConsumer source, String descriptor);
}

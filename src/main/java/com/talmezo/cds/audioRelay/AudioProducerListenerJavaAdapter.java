/*
 * Mirrors producer events as native methods. Each takes the AudioProducer that raised it and one
 * string argument, except triggerAll, which takes none. AudioProducer creates one adapter from its
 * JavaEventBridge on the first listener add.
 */
package com.talmezo.cds.audioRelay;

public class AudioProducerListenerJavaAdapter extends com.jalmevan.xcalibur.itf.RefObject {
	public AudioProducerListenerJavaAdapter(long handle) {
		super(handle);
	}

	public static native long AudioProducerListenerJavaAdapter_(com.jalmevan.xcalibur.util.JavaEventBridge bridge);
	/**
	 * The static native call runs before super, so the long it returns becomes the handle
	 * RefObject receives.
	 */
	public AudioProducerListenerJavaAdapter(com.jalmevan.xcalibur.util.JavaEventBridge bridge) {
		super(AudioProducerListenerJavaAdapter_(bridge));
	}

	public native void recordingDeviceSelectionRequest(AudioProducer source, String descriptor);
	public native void stopRecordingRequestNotification(AudioProducer source, String descriptor);
	public native void startRecordingRequestNotification(AudioProducer source, String descriptor);
	public native void cancelAudioProcessing(AudioProducer source, String descriptor);

	public native void registerAudioConsumer(AudioProducer source, String descriptor);
	public native void unregisterAudioConsumer(AudioProducer source, String descriptor);
	public native void responseToConfigurationRequest(AudioProducer source, String descriptor);
	public native void responseToRecordingTriggersRequest(AudioProducer source, String descriptor);

	public native void customMessageReceived(AudioProducer source, String descriptor);

	/**
	 * These two request events carry a string named arg instead of descriptor.
	 */
	public native void connectedDeviceListRequest(AudioProducer source, String arg);
	public native void connectedDeviceVuDataRequest(AudioProducer source, String arg);

	public native void triggerAll();

}

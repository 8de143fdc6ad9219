/*
 * Mirrors consumer events as native methods, one per event. Each takes the AudioConsumer that
 * raised it, plus a string such as a device name or command where the event has one. The bridge
 * constructor gets a native handle from a JavaEventBridge and passes it to RefObject.
 * AudioConsumer builds one such adapter when its bridge is created and registers it with its
 * native side.
 */
package com.talmezo.cds.audioRelay;

public class AudioConsumerListenerJavaAdapter extends com.jalmevan.xcalibur.itf.RefObject {
	public AudioConsumerListenerJavaAdapter(long handle) {
		super(handle);
	}

	public static native long AudioConsumerListenerJavaAdapter_(com.jalmevan.xcalibur.util.JavaEventBridge bridge);
	/**
	 * Used by AudioConsumer.addAudioConsumerListener; the static native call runs before super,
	 * since its returned long is the handle the superclass receives.
	 */
	public AudioConsumerListenerJavaAdapter(com.jalmevan.xcalibur.util.JavaEventBridge bridge) {
		super(AudioConsumerListenerJavaAdapter_(bridge));
	}

	public native void logRemoteMessage(AudioConsumer source, String message);

	public native void configurationRequest(AudioConsumer source, String command);

	public native void recordingGroupChangeRequest(AudioConsumer source, String command);

	public native void recordingTriggersRequest(AudioConsumer source, String command);

	public native void customMessageReceived(AudioConsumer source, String command);

	public native void deviceButtonPressed(AudioConsumer source, String deviceName);

	public native void deviceConnected(AudioConsumer source, String deviceName);

	public native void deviceDisconnected(AudioConsumer source, String deviceName);

	public native void responseToConnectedDeviceListRequest(AudioConsumer source, String hopefullyJsonData);

	public native void responseToConnectedDeviceVuDataRequest(AudioConsumer source, String hopefullyJsonData);

	public native void audioAvailableFromUnselectedDevice(AudioConsumer source);

	public native void registerAudioProducer(AudioConsumer source, String descriptor);

	public native void unregisterAudioProducer(AudioConsumer source, String descriptor);

	public native void triggerAll();
}

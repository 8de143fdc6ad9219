/*
 * Wraps a native audio consumer whose connect, device, status and relay-info calls are all native;
 * the Java side adds only isPaired and the listener wiring. Listeners are registered lazily: the
 * first addAudioConsumerListener creates one JavaEventBridge and one adapter built on it, and
 * hands the adapter to the native side once. Every later listener just joins that bridge. The add,
 * remove and finalize methods all share eventBridge_.
 */
package com.talmezo.cds.audioRelay;

public class AudioConsumer extends com.jalmevan.xcalibur.itf.RefObject {
	public AudioConsumer(long handle) {
		super(handle);
	}

	public static native AudioConsumer construct();

	public native void connect(String server, String authorId, String password, String channel);

	@com.jalmevan.xcalibur.pinvoke.Pinvoke(ignore = true)
	public native void connect(String server, String authorId, String whoToken, int port, int clockSkew, com.jalmevan.xcalibur.base.TlsCertificateInfo tlsInfo);

	public native void connectToAudioRelayServer(String server, String authorId, String whoToken, int port, int clockSkew, String config);

	public native void selectRecordingDevice(String deviceName);

	public native void requestConnectedDeviceList(String in);

	public native void requestConnectedDeviceVuData(String in);

	public native void respondToRecordingTriggersRequest(String in);
	public native void respondToConfigurationRequest(String in);
	public native void sendCustomMessage(String command);
	public native void sendSecretForInitialPairing(String secret);
	public native int isLastSentSecretUnique(String secret);

	public native void cancelAudioProcessing(String deviceName);

	public native void disconnect();
	public native void suspend();
	public native void resume();
	public native void processAudioStream();

	public native String getStatus();
	public native String getChannel();
	public native String getPairedRecordingDeviceName();
	/**
	 * A null device name gives false, and any non-null string, even an empty one, gives true.
	 */
	public boolean isPaired() { return getPairedRecordingDeviceName() != null; }
	public native boolean isConnected();
	public native boolean isRecording();

	public native String getAudioRelayInfoByKey(String key);
	public native String[] getAudioRelayKeys();

	private native void addAudioConsumerListener_(com.jalmevan.xcalibur.itf.RefObject bridge);
	private native void removeAudioConsumerListener_(com.jalmevan.xcalibur.itf.RefObject bridge);

	public com.talmezo.cds.audioRelay.AudioConsumerListenerJavaAdapter eventAdapter_ = null;
	public com.jalmevan.xcalibur.util.JavaEventBridge eventBridge_ = null;

	/**
	 * Synchronized so two first calls cannot create two bridges; the native registration happens
	 * only in the branch that creates the bridge.
	 */
	public synchronized void addAudioConsumerListener(IAudioConsumerListener listener) {
		if(eventBridge_ == null) {
			eventBridge_ = new com.jalmevan.xcalibur.util.JavaEventBridge();
			eventAdapter_ = new com.talmezo.cds.audioRelay.AudioConsumerListenerJavaAdapter(eventBridge_);
			addAudioConsumerListener_(eventAdapter_);
		}
		eventBridge_.addListener(listener);
	}

	public synchronized void removeAudioConsumerListener(IAudioConsumerListener listener) {
		// No bridge means no listener was ever added, so there is nothing to remove.
		if(eventBridge_ == null) return;
		eventBridge_.removeListener(listener);
	}

	public void finalize() throws Throwable {
		// Clears the bridge's listeners before the superclass finalizer runs.
		if(eventBridge_ != null) eventBridge_.removeAllListeners();
		super.finalize();
	}

}

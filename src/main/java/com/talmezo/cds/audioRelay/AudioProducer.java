/*
 * Wraps a native audio producer: connection setup, recording control, gain and compression
 * settings, device signalling and status queries are all native calls. Of the four connect-style
 * methods, three carry Pinvoke(ignore = true), leaving only the eight-argument form with a port
 * number unmarked. Listener registration mirrors AudioConsumer. The first add creates one
 * JavaEventBridge and one AudioProducerListenerJavaAdapter and hands the adapter to the native
 * side once. Later listeners just join that bridge.
 */
package com.talmezo.cds.audioRelay;

public class AudioProducer extends com.jalmevan.xcalibur.itf.RefObject {
	public AudioProducer(long handle) {
		super(handle);
	}

	public static native AudioProducer construct();

	/**
	 * This is the only connect overload without the Pinvoke ignore marker; the other three take a
	 * TlsCertificateInfo.
	 */
	public native void connect(String server, int audioRelayPort, String authorId, String password, String recordingGroupId, String loginName, String channel, String config);

	@com.jalmevan.xcalibur.pinvoke.Pinvoke(ignore = true)
	public native void connect(String server, int audioRelayPort, com.jalmevan.xcalibur.base.TlsCertificateInfo tlsInfo, String authorId, String password, String recordingGroupId, String loginName, String channel);

	/**
	 * Takes the same parameter list as the TLS connect overload above, under a separate name.
	 */
	@com.jalmevan.xcalibur.pinvoke.Pinvoke(ignore = true)
	public native void connect2(String server, int audioRelayPort, com.jalmevan.xcalibur.base.TlsCertificateInfo tlsInfo, String authorId, String password, String recordingGroupId, String loginName, String channel);

	@com.jalmevan.xcalibur.pinvoke.Pinvoke(ignore = true)
	public native void connect(String server, com.jalmevan.xcalibur.base.TlsCertificateInfo tlsInfo, String authorId, String who, String whoToken, String config, String visibility);

	public native void requestAuthorIdForInitialPairing(String in);

	public native void ping();

	public native void updateAudioProducerInfo(String authorId, String whoDisplayName, String recordingGroupId, String who);

	public native void disconnect();
	public native void suspendRecording();
	public native void resumeRecording();

	public native void requestConfiguration(String audioRelayServerDomainName);

	public native void requestRecordingTriggers(String audioRelayServerDomainName);

	public native void logRemoteMessage(String command);
	public native void sendCustomMessage(String command);

	public native void signalDeviceConnected(String deviceName);
	public native void signalDeviceDisconnected(String deviceName);
	public native void signalDeviceButtonPress(String deviceName);

	public native void respondToConnectedDeviceListRequest(String in);

	public native void respondToConnectedDeviceVuDataRequest(String in);

	public native void setCompressionParameters(int bitRate, int sampleRate, boolean useSplit);

	public native void startAggressiveGainAdjustment();
	public native void endAggressiveGainAdjustment();

	public native void setRecordingDevice(String deviceName);
	public native void setRecordingGain(int gain);

	public native String getStatus();
	public native int getCurrentTransmissionLagInMs();
	public native int getRecordingGainLocal();
	public native String getRecordingDevice();
	public native boolean isConnected();
	public native boolean isRecording();
	public native float getLpower();

	public native String getLoginName();
	public native String getAuthorId();
	public native String getCurrentRecordingGroup();
	public native void setCurrentRecordingGroup(String recordingGroupId);
	/**
	 * Unlike AudioConsumer, the pairing state comes straight from the native side rather than from
	 * a device-name null check.
	 */
	public native boolean isPaired();

	public native String getAudioRelayInfoByIndex(int index);

	private native void addAudioProducerListener_(com.jalmevan.xcalibur.itf.RefObject bridge);
	private native void removeAudioProducerListener_(com.jalmevan.xcalibur.itf.RefObject bridge);

	/**
	 * Both stay null until the first addAudioProducerListener call; they are public, so other code
	 * sees the same bridge.
	 */
	public com.talmezo.cds.audioRelay.AudioProducerListenerJavaAdapter eventAdapter_ = null;
	public com.jalmevan.xcalibur.util.JavaEventBridge eventBridge_ = null;

	/**
	 * Synchronized so concurrent first adds cannot create two bridges; the adapter is registered
	 * natively only when the bridge is created.
	 */
	public synchronized void addAudioProducerListener(IAudioProducerListener listener) {
		if(eventBridge_ == null) {
			eventBridge_ = new com.jalmevan.xcalibur.util.JavaEventBridge();
			eventAdapter_ = new com.talmezo.cds.audioRelay.AudioProducerListenerJavaAdapter(eventBridge_);
			addAudioProducerListener_(eventAdapter_);
		}
		eventBridge_.addListener(listener);
	}

	public synchronized void removeAudioProducerListener(IAudioProducerListener listener) {
		// No bridge means no listener was ever added, so there is nothing to remove.
		if(eventBridge_ == null) return;
		eventBridge_.removeListener(listener);
	}

	public void finalize() throws Throwable {
		// Empties the bridge before the superclass finalizer runs.
		if(eventBridge_ != null) eventBridge_.removeAllListeners();
		super.finalize();
	}

}

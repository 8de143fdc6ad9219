/*
 * Wraps an AudioProducer from the audio relay library so that callers work with plain strings and
 * a single listener. The constructor builds the producer and registers the inner helper as its
 * listener. The helper drops the producer argument from each callback and forwards the message to
 * whichever MMAudioProducerListener was set with setDelegate, and discards it while none is set.
 * Outgoing calls go straight to the producer; many are wrapped so that an exception is logged and
 * a default of null, 0 or nothing is returned instead. Three recording-device and status methods
 * never touch the producer.
 */
package com.talmezo.mobile;

import com.talmezo.cds.audioRelay.AudioProducer;
import com.talmezo.cds.audioRelay.IAudioProducerListener;

public class MMAudioProducer {
	public AudioProducer mProducer;
	/**
	 * Created with the object and registered with the producer in the constructor; only its
	 * delegate is changed afterwards, through setDelegate.
	 */
	public MMAudioProducerHelper helper = new MMAudioProducerHelper();
	
	//
	//  Inner Class Implementation
	//
	
	public class MMAudioProducerHelper implements IAudioProducerListener {

		/**
		 * Null until setDelegate is called; every callback below checks it, so events arriving
		 * before then are silently dropped.
		 */
		public MMAudioProducerListener delegate = null;
		
		/**
		 * Each override follows this shape: the producer argument is ignored, and only the message
		 * string reaches the delegate.
		 */
		@Override
		public void audioListenerAddDiagnosticAudioStream(AudioProducer producer, String message) {
		    if (delegate != null) delegate.audioListenerAddDiagnosticAudioStream(message);
		}

		@Override
		public void audioListenerAudioAlert(AudioProducer producer, String message) {
		    if (delegate != null) delegate.audioListenerAudioAlert(message);
		}

		@Override
		public void audioListenerAudioAvailableFromUnselectedMicrophone(AudioProducer producer, String message) {
		    if (delegate != null) delegate.audioListenerAudioAvailableFromUnselectedMicrophone(message);
		}

		@Override
		public void audioListenerAudioDeviceChannelChange(AudioProducer producer, String message) {
		    if (delegate != null) delegate.audioListenerAudioDeviceChannelChange(message);
		}

		@Override
		public void audioListenerAudioLevel(AudioProducer producer, String message) {
		    if (delegate != null) delegate.audioListenerAudioLevel(message);
		}

		@Override
		public void audioListenerDeviceStateChanged(AudioProducer producer, String message) {
		    if (delegate != null) delegate.audioListenerDeviceStateChanged(message);
		}

		@Override
		public void audioListenerSilenceDetected(AudioProducer producer, String message) {
		    if (delegate != null) delegate.audioListenerSilenceDetected(message);
		}

		@Override
		public void audioListenerSpeechDetected(AudioProducer producer, String message) {
		    if (delegate != null) delegate.audioListenerSpeechDetected(message);
		}

		@Override
		public void audioListenerSpeechEnded(AudioProducer producer, String message) {
		    if (delegate != null) delegate.audioListenerSpeechEnded(message);
		}

		@Override
		public void cancelAudioProcessing(AudioProducer producer, String message) {
		    if (delegate != null) delegate.cancelAudioProcessing(message);
		}

		@Override
		public void connectedDeviceListRequest(AudioProducer producer, String message) {
		    if (delegate != null) delegate.connectedDeviceListRequest(message);
		}

		@Override
		public void connectedDeviceVuDataRequest(AudioProducer producer, String message) {
		    if (delegate != null) delegate.connectedDeviceVuDataRequest(message);
		}

		@Override
		public void customMessageReceived(AudioProducer producer, String message) {
		    if (delegate != null) delegate.customMessageReceived(message);
		}

		@Override
		public void recordingDeviceSelectionRequest(AudioProducer producer, String message) {
		    if (delegate != null) delegate.recordingDeviceSelectionRequest(message);
		}

		@Override
		public void registerAudioConsumer(AudioProducer producer, String message) {
		    if (delegate != null) delegate.registerAudioConsumer(message);
		}

		@Override
		public void responseToConfigurationRequest(AudioProducer producer, String message) {
		    if (delegate != null) delegate.responseToConfigurationRequest(message);
		}

		@Override
		public void responseToRecordingTriggersRequest(AudioProducer producer, String message) {
		    if (delegate != null) delegate.responseToRecordingTriggersRequest(message);
		}

		@Override
		public void startRecordingRequestNotification(AudioProducer producer, String message) {
		    if (delegate != null) delegate.startRecordingRequestNotification(message);
		}

		@Override
		public void stopRecordingRequestNotification(AudioProducer producer, String message) {
		    if (delegate != null) delegate.stopRecordingRequestNotification(message);
		}

		@Override
		public void tagAudioAsForegroundSpeechRequestNotification(AudioProducer producer, String message) {
		    if (delegate != null) delegate.tagAudioAsForegroundSpeechRequestNotification(message);
		}

		@Override
		public void unregisterAudioConsumer(AudioProducer producer, String message) {
		    if (delegate != null) delegate.unregisterAudioConsumer(message);
		}
	}
		
	//
	//  Public Methods
	//
	
	public MMAudioProducer() {
		// Every later call in this wrapper goes through the producer stored here.
		mProducer = AudioProducer.construct();
		// Registering here, before any connect call is possible, means connection events reach the
		// helper from the start.
		mProducer.addAudioProducerListener(helper);
	}	
	
	public void connect(String host, int hostFilePort, MMTlsCertificateInfo cert, String userId, String password, String domain, String remoteDevice, String audioRelayHostName) {
		// Calls connect2, which takes the extra port argument; cert must be non-null because its
		// mCertificateInfo is read directly.
		mProducer.connect2(host, hostFilePort, cert.mCertificateInfo, userId, password, domain, remoteDevice, audioRelayHostName);
	}

	public void connect(String host, MMTlsCertificateInfo cert, String userId, String password, String domain, String remoteDevice, String audioRelayHostName) {
		// Same as the other overload without the port, and it calls the library's connect instead
		// of connect2; a null cert throws NullPointerException here.
		mProducer.connect(host, cert.mCertificateInfo, userId, password, domain, remoteDevice, audioRelayHostName);
	}
	
	public void disconnect() {
		// Not wrapped in try/catch, so any producer exception reaches the caller; the same holds
		// for every method here that has no catch block.
		mProducer.disconnect();
	}
	
	public String getAudioRelayInfoByIndex(int index) {
		return mProducer.getAudioRelayInfoByIndex(index);
	}
	
	public String getAuthorId() {
		return mProducer.getAuthorId();
	}
	
	public String getCurrentRecordingGroup() {
		String result = null;
		
		// On an exception the message is logged and null is returned, so a null result can mean
		// either no group or a failed call.
		try {
			result = mProducer.getCurrentRecordingGroup();
		} catch (Exception e) {
			MMMobile.logMessage("getCurrentRecordingGroup raised exception (probably due to old FD): " + e.getLocalizedMessage());
		}
		
		return result;
	} 
	
	public int getCurrentTransmissionLagInMs() {
		int result = 0;

		// Falls back to 0 when the call throws, which cannot be told apart from a real lag of zero
		// milliseconds.
		try {
			result = mProducer.getCurrentTransmissionLagInMs();
		} catch (Exception e) {
			MMMobile.logMessage("getCurrentTransmissionLagInMs raised exception (probably due to old FD): " + e.getLocalizedMessage());
		}
		
		return result;
	}

	public String getLoginName() {
		return mProducer.getLoginName();
	}
	
	public float getLpower() {
		float result = 0;
		
		// Same fallback pattern: 0.0 on failure, with the exception only logged.
		try {
			result = mProducer.getLpower();
		} catch (Exception e) {
			MMMobile.logMessage("getLpower raised exception (probably due to old FD): " + e.getLocalizedMessage());
		}
		
		return result;
	}
	
	public String getRecordingDevice() {
		// Throws and immediately catches an Exception to print a stack trace, then returns null
		// without consulting the producer.
		try {
			throw new Exception("not supported");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String result = null;
		
		return result;
	}
	
	public String getStatus() {
		// Behaves like getRecordingDevice: prints a stack trace and returns null without touching
		// the producer.
		try {
			throw new Exception("not supported");
		} catch (Exception e) {
			e.printStackTrace();
		}

		String result = null;
		
		return result;
	}
	
	public boolean isConnected() {
		return mProducer.isConnected();
	}
	
	public boolean isPaired() {
		return mProducer.isPaired();
	}
	
	public boolean isRecording() {
		return mProducer.isRecording();
	}
	
	public void logRemoteMessage(String message) {
		// Failures are logged locally and swallowed, so the caller gets no sign that the remote
		// message was not sent.
		try {
			mProducer.logRemoteMessage(message);
		} catch (Exception e) {
			MMMobile.logMessage("logRemoteMessage raised exception (probably due to old FD): " + e.getLocalizedMessage());
		}
	}
	
	public void requestAuthorIdForInitialPairing(String message) {
		mProducer.requestAuthorIdForInitialPairing(message);
	}
	
	public void requestConfiguration(String message) {
		// Returns normally even when the producer call throws; the exception is only logged.
		try {
			mProducer.requestConfiguration(message);		
		} catch (Exception e) {
			MMMobile.logMessage("requestConfiguration raised exception (probably due to old FD): " + e.getLocalizedMessage());
		}
	}
	
	public void requestRecordingTriggers(String message) {
		try {
			mProducer.requestRecordingTriggers(message);
		} catch (Exception e) {
			MMMobile.logMessage("requestRecordingTriggers raised exception (probably due to old FD): " + e.getLocalizedMessage());
		}		
	}
	
	public void respondToConnectedDeviceListRequest(String message) {
		// Both respondTo methods pass the message through unchanged and swallow producer
		// exceptions after logging them.
		try {
			mProducer.respondToConnectedDeviceListRequest(message);
		} catch (Exception e) {
			MMMobile.logMessage("respondToConnectedDeviceListRequest raised exception (probably due to old FD): " + e.getLocalizedMessage());
		}		
	}
	
	public void respondToConnectedDeviceVuDataRequest(String message) {
		try {
			mProducer.respondToConnectedDeviceVuDataRequest(message);
		} catch (Exception e) {
			MMMobile.logMessage("respondToConnectedDeviceVuDataRequest raised exception (probably due to old FD): " + e.getLocalizedMessage());
		}		
	}
	
	public void resumeRecording() {
		// Unwrapped, like suspendRecording, so producer exceptions propagate.
		mProducer.resumeRecording();
	}
	
	public void setCompressionParameters(int bitRate, int sampleRate, boolean useSplit) {
		try {
			// Values are passed through unchanged with no range checks here; if the producer
			// rejects them, the failure is only logged.
			mProducer.setCompressionParameters(bitRate, sampleRate, useSplit);
		} catch (Exception e) {
			MMMobile.logMessage("setCompressionParameters raised exception (probably due to old FD): " + e.getLocalizedMessage());
		}
	}
	
	public void setCurrentRecordingGroup(String recordingGroup) {
		try {
			mProducer.setCurrentRecordingGroup(recordingGroup);
		} catch (Exception e) {
			MMMobile.logMessage("setCurrentRecordingGroup raised exception (probably due to old FD): " + e.getLocalizedMessage());
		}		
	}
	
	public void setDelegate(MMAudioProducerListener delegate) {
		// Passing null stops forwarding; the helper itself stays registered with the producer
		// either way.
		helper.delegate = delegate;
	}
	
	public void setRecordingDevice(String recordingDevice) {
		// The argument is ignored; the method only prints a stack trace.
		try {
			throw new Exception("not supported");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void signalDeviceButtonPress(String message) {
		// The three signal methods log and swallow producer exceptions like the other wrapped
		// calls.
		try {
			mProducer.signalDeviceButtonPress(message);
		} catch (Exception e) {
			MMMobile.logMessage("signalDeviceButtonPress raised exception (probably due to old FD): " + e.getLocalizedMessage());
		}			
	}
	
	public void signalDeviceConnected(String message) {
		try {
			mProducer.signalDeviceConnected(message);
		} catch (Exception e) {
			MMMobile.logMessage("signalDeviceConnected raised exception (probably due to old FD): " + e.getLocalizedMessage());
		}			
	}
	
	public void signalDeviceDisconnected(String message) {
		try {
			mProducer.signalDeviceDisconnected(message);
		} catch (Exception e) {
			MMMobile.logMessage("signalDeviceDisconnected raised exception (probably due to old FD): " + e.getLocalizedMessage());
		}					
	}
	
	public void suspendRecording() {
		mProducer.suspendRecording();
	}


}

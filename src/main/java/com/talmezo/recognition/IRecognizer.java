package com.talmezo.recognition;

import com.jalmevan.xcalibur.base.IWriter;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.talmezo.audio.IAudioStream;
import com.talmezo.audio.IVoiceActivityDetector;
import com.talmezo.base.IInstallable;

/**
 * Wraps a native recognizer. Callers mark it in use with setUse and release it with stopUse.
 * dispose refuses to run while it is marked, so the native object cannot be freed while a context
 * still relies on it.
 */
public class IRecognizer extends IInstallable {

	/**
	 * State codes start at 1, so 0 is not one of the defined states.
	 */
	public final static int IDLE = 1;
	public final static int PROCESSING = 2;

    public IRecognizer(long addr) {
    	super(addr);
    }

    // Return current maximum allowed time of complete silence which triggers the end of a single turn in milliseconds.
    public native int getCompleteTimeout();

    // This method sets up the maximum time of complete silence allowed that completes a single turn.
    public native void setCompleteTimeout(int timeout);

    // Get total count of the audioframes that have been released for the whole adaptation session
    public native long getAccumulatedAdaptationT();
    
    // Return an estimated speed vs accuracy value between 0.0 (fastest) and 1.0 (most accurate), indicating the speed vs.
    // accuracy tradeoff applied to the overall system.
    public native float getSpeedVsAccuracy();
    
    // This method sets a value which controls speed vs. accuracy trade-off in all subsequent recognition performed by
    // the recognizer. This parameter controls a tradeoff of speed in the recognition versus the accuracy in the results.
    // The allowed range is between 0.0 (fastest) and 1.0 (most accurate).
    public native void setSpeedVsAccuracy(float speedVsAccuracy);

    // Get profile is being used for recognition currently.
    public native IUserProfile getUserProfile();

    // Set profile for recognition. If NULL is passed to IRecognizer::setUserProfile, the recognizer will use integrated adaptation which stores adaptation data and user-added words in the recognizer's own user profile object (which can be retrieved using IRecognizer::getUserProfile).
    public native void setUserProfile(com.talmezo.recognition.IUserProfile profile); // pass null to default to recognizer's profile for additional words and adapted models.

    // Get first detected phrase result available from all recognition contexts.
    // This method empties the corresponding audio stream buffer of the recognizer.
    public native IRecognizerContext[] decode(int audioDurationMs, boolean includeTelltales);

    // Return a code indicating whether the recognizer is ready for more data or not.
    public native int getState();

    // Initialize the recognization state.
    public native void resetState();

    // Get the best frame rate the recognizer can use for input audio. Your audio stream producer can use this value to
    // make sure it provides the same glimpse rate for dictation and grammar contexts. If you feed audio
    // frames at faster rate, the recognizer will skip them
    public native int  getSupportedFrameRate(IAudioStream audioInput);

    // Import additional audio filters if any installed into the recognizer
    public native void setAudioSource(IAudioStream source);

    // Return all recognition contexts that were added to the recognizer.
    public native IRecognizerContext[] getContexts();

    // Remove the given recognition context from the recognizer.
    public native void removeContext(IRecognizerContext context);
    
    // This method dumps all unused memory maintained by the recognizer back to the heap This can be useful if a
    // large recognition context is removed from the engine and the recognizer will not perform much processing for the period of time.
    public native void releaseResultInfo();
    
    // Return if the ongoing recognition can be completed
    public native boolean isFinished();
    
   // Return true if the recognizer is used by any recognition context.
    public boolean isUsed() {return protectDispose_; }; 
    /**
     * Each setUse is counted. The flag clears only once every setUse has been matched by a
     * stopUse.
     */
    private int useCount_ = 0;
    public synchronized void setUse() {useCount_++; protectDispose_ = true;}
    public synchronized void stopUse() {if (useCount_ > 0) useCount_--; protectDispose_ = useCount_ > 0;}
    @Override
    public synchronized void dispose() {
    	if (isUsed()) {
    		StringBuffer sb = new StringBuffer();
    		// The full stack of the caller is recorded so the log shows who tried to dispose a
    		// recognizer that is still in use.
    		StackTraceElement stES[] = Thread.currentThread().getStackTrace();
    		for (int i = 0; i < stES.length; i++) {
    			sb.append(stES[i].toString());
    			sb.append("\n");
    		}
    		String err = "Recognizer still in Use. Dispose was called from "+new String(sb);
    		IWriter errorLog = Log.getErr();
    		// Log.getErr may return null. In that case the message reaches the caller only through
    		// the exception.
    		if (errorLog != null) {
    			errorLog.write(err); errorLog.write('\n'); errorLog.flush();
    		}
    		// Thrown without releasing anything. The native recognizer stays alive, and the caller
    		// must call stopUse before dispose can succeed.
    		throw new IllegalStateException(err);
    	}
    	// Reached only when the in-use flag is clear.
    	super.dispose();
    }
    
    // Adapting recognizer using the audio input for the given recognition context.
    // It is allowed to adapt using regular recognition audio input, corrected results 
    // or typed words. This method can be called either before, while or after the 
    // corresponding recognition context is getting the audio input.
    public native boolean performAdaptation();

    // Enable adaptation.
    public native boolean enableAdaptation();    // enable acoustic adaptation for this recognizer
    
    // Disable adaptation for this recognizer.
    public native boolean disableAdaptation();    // Disable acoustic adaptation for this recognizer
    
    // Set the level of confidence that is required to adapt on results.
    public native void setAdaptConfidence(float level);  // level is between 0 and 1
    
    // Get the level of confidence that is required to adapt on results.
    public native float getAdaptConfidence();
    
    // Get the percentage of progress completed.
    public native int getAdaptationProgress();
    
    // Finalize this session of acoustic adaptation
    public native boolean finalizeAdaptation(); 
    
        // Remove user-added words from the recognizer, retaining all other customizations
    public native boolean removeAddedWords();

    // Revert the recognizer to saved settings.
    public native void revertUserProfile();

       // Save the recognizer as bytes in an object output stream.
    @Override
    public native void saveObject(ObjectOutputStream stream);

    // Return a smart pointer to an abstract,VoiceActivityDetector for the recognizer.
    public native IVoiceActivityDetector getVoiceActivityDetector();

    // Return all audio voice activity detectors added to this recognizer
    public native IVoiceActivityDetector[] getVoiceActivityDetectors();

    // Return available CPU level the recognizer is ready for
    public native int getAvailable();

  
    // Flag to protect for safe disposal.
    public boolean protectDispose_ = false;
}

package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.audio.EditableAudioStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.cds.cdslib.CodeVersion;

/**
 * SessionLogAudioIterator pairs getResults with getAudio by audio id, and yields nothing when
 * hasFirstAudioId is false.
 */
public class SessionLog extends RefObject
{
    public SessionLog(long p)
    {
        super(p);
    }

    /**
     * Allocates a new native log through SessionLog_ with these settings.
     */
    public SessionLog(String sessionName, int maxSegmentCount, int segmentAudioBufferSize, boolean storeAudio)
    {
        super(SessionLog_(sessionName, maxSegmentCount, segmentAudioBufferSize, storeAudio));
    }

    public native void addCallLog(DecodeNextCallLog callLog);

    public native void addResultAnnotationLog(ResultAnnotationLog resultAnnotationLog);

    //returns audioId of audio added or -1 for a failure
    public native int appendResultAndAudio(SegmentResult result, AddedAudioStream audio);

    /**
     * Throws java.lang.Error rather than an Exception, so a catch (Exception e) around the call
     * does not stop it.
     */
    @Deprecated
    public void appendResult(SegmentResult result)
    {
        throw new Error("SessionLog.appendResult is deprecated, use appendResultAndAudio instead");
    }

    /**
     * Same signature and int result as appendResultAndAudio.
     */
    public native int simulateAppendResultAndAudio(SegmentResult result, AddedAudioStream audio);

    public native void finalizeAudio();

    public native DecodeNextCallLog[] getCallLogs();

    public native SegmentResult[] getResults();

    public native ResultAnnotationLog[] getResultAnnotationLogs();

    public native float getAudioLength();

    public native EditableAudioStream getAudio();

    public native void setAudio(EditableAudioStream audio);

    public native void saveObject(ObjectOutputStream stream, CodeVersion codeVersion);

    public native void write(ObjectOutputStream stream, CodeVersion codeVersion);

    public native static long SessionLog_(String sessionName, int maxSegmentCount, int segmentAudioBufferSize, boolean storeAudio);

    public native String getSessionName();

    public native void setSessionName(String sessionName);

    public native void setSpeakerId(String id);

    public native String getSpeakerId();

    public native long getEndTime();

    public native void setEndTime(long p);

    public native long getStartTime();

    public native void setStartTime(long p);

    /**
     * Get the audio id of the first audio stream in the log. This may be 0 or any positive integer. A value of -1 indicates that the audio ids are not
     * available.
     *
     * @return audio id of first audio stream, or -1 if not available
     */
    public native int getFirstAudioId();

    /**
     * Get the audio id of the last audio stream in the log. This value is not valid if no streams have been added to the log.
     *
     * @return audio id of last audio stream
     */
    public native int getLastAudioId();

    /**
     * Returns true if the session log has a valid first audio id. If not, the audio stream in this log cannot be associated with the results.
     *
     * @return true if first audio id is valid (not -1)
     */
    public native boolean hasFirstAudioId();

    /**
     * Get the log version registered on the client.
     */
    public native CodeVersion getClientCodeVersion();

    /**
     * Get the SessionLog code version used when (de)serializing the object.
     */
    public native CodeVersion getSerializationCodeVersion();

    public SessionLog(ObjectInputStream stream)
    {
        super(SessionLog_(stream));
    }

    public native static long SessionLog_(ObjectInputStream stream);

    @Override
    public native java.lang.String toString();
}

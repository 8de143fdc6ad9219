package com.talmezo.cds.interactive;

import com.talmezo.recognition.IRecognizer;

/**
 * A client-side local recognizer with user settings management.
 */
public class ClientSideRecognizer extends LocalRecognizer
{
    public ClientSideRecognizer (long peer)
    {
        super (peer);
    }
    
    /**
     * Creates a wrapper for a given recognizer that uses the given storage manager
     * on the "local" channel.
     */
    public ClientSideRecognizer (IRecognizer recognizer,
                            IStorageManager storageManager)
    {
        // The public constructor always uses the "local" channel. Any other channel has to go
        // through ClientSideRecognizer_ directly.
        super (ClientSideRecognizer_ (recognizer, storageManager, "local"));
    }
    
    /**
     * Returns the native handle the long constructor wraps. channel is passed through as given.
     */
    public static native long ClientSideRecognizer_ (IRecognizer recognizer,
                                         IStorageManager storageManager,
                                         String channel);

    public static native SessionLog readSessionLog(String d);

    /**
     * Returns the IUserManager for this client.
     *
     * @return The IUserManager for this client.
     */
    public native IUserManager getUserManager ();

    /**
     * Sets the IUserManager for this client.
     *
     * @param un
     *     The new user manager object.
     */
    public native void setUserManager (IUserManager un);

    /**
     * Compares two text strings to determine whether they are trivial variations of each other.
     *
     * @param s1
     *     The first string, which will be compared to ``s2``.
     * @param s2
     *     The second string, which will be compared to ``s1``.
     *
     * @return
     *     true if the strings are trivial variations, otherwise false.
     */
    public native boolean isTrivialVariation (String s1, String s2);

    /**
     * Configures the session logger with PII scrubbing enabled.
     *
     * @param maxFiles
     *     The maximum number of log files to keep on disk.
     * @param maxMegabytesPerFile
     *     The maximum size of a single log file.
     * @param captureAudio
     *     If true, the session logger will include audio in logs.
     * @param captureSummaries
     *     If true, the session logger will include summaries in logs.
     */
    public void configureSessionLogging(int maxFiles, int maxMegabytesPerFile, boolean captureAudio, boolean captureSummaries)
    {
        // Delegates with scrubPii fixed to true, so this overload always asks for PII scrubbing.
        // Use the five-argument form to turn scrubbing off.
        configureSessionLogging(maxFiles, maxMegabytesPerFile, captureAudio, captureSummaries, true /*scrubPii*/);
    
    }

    /**
     * Configures the session logger.
     *
     * @param maxFiles
     *     The maximum number of log files to keep on disk.
     * @param maxMegabytesPerFile
     *     The maximum size of a single log file.
     * @param captureAudio
     *     If true, the session logger will include audio in logs.
     * @param captureSummaries
     *     If true, the session logger will include summaries in logs.
     * @param scrubPii
     *     If true, the session logger will remove PII from logs.
     */
    public native void configureSessionLogging(int maxFiles, int maxMegabytesPerFile, boolean captureAudio, boolean captureSummaries, boolean scrubPii);
}

package com.talmezo.cds.interactive;

/**
 * Recognizer provider backed by cloud recognizer servers.
 */
public class CloudRecognizer extends IRecognizerProvider
{
    public CloudRecognizer (long peer)
    {
        super (peer);
    }
    
    /**
     * Returns the ping time in milliseconds as an int from native code.
     */
    public native int getCloudPingTimeMs();

    @Override
    public native String getConnectionDetailJson();

}

package com.talmezo.cds.interactive;

/**
 * Test recognizer provider that simulates communication to a server in order to get a result.
 *
 */
public class TestRecognizerProvider extends IRecognizerProvider
{
    public TestRecognizerProvider(long p)
    {
        super(p);
    }

    public native static long TestRecognizerProvider_();

    /**
     * Allocates a new test provider. Push results with pushResult before the code under test asks
     * for one.
     */
    public TestRecognizerProvider()
    {
        super(TestRecognizerProvider_());
    }

    /**
     * Pushes a result to be returned by the provider.
     */
    public native void pushResult(RecognizerProviderResult session);

    /**
     * Returns the last recorded result's DecodeNextLog.
     * 
     * @return the last recorded result's DecodeNextLog.
     */
    public native DecodeNextCallLog getLastDecodeNextCall();

    /**
     * Returns the last recorded result's session log.
     * 
     * @return the last recorded result's session log.
     */
    public native SessionLog getSessionLog();
}

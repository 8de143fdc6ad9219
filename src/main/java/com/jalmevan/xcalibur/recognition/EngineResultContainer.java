/*
 * Extends the decoder ResultContainer with native readers for the finalized token count, the
 * confidence graph, the result tokens filtered by a finalOnly flag, an overall confidence, frames
 * per second, the decoded channel time and the start time.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.decoder.ResultContainer;
import com.talmezo.recognition.IConfidenceGraphIterator;
import com.talmezo.recognition.ResultToken;

public class EngineResultContainer extends ResultContainer
{
    public EngineResultContainer(long handle)
    {
        super(handle);
    }


    public native int getFinalizedTokenN();

    public native IConfidenceGraphIterator getConfidenceGraph();

    public native ResultToken[] getTokens(boolean finalOnly);

    public native float getConfidence();

    public native long getDecodedChannelTime();

    public native float getFramesPerSecond();

    public native long getStartTime();
}

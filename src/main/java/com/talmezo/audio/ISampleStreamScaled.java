/*
 * Sample stream that adds a native getCurrentTime; SampleStreamTools.rescale returns this type.
 */
package com.talmezo.audio;

public class ISampleStreamScaled extends ISampleStream
{
    public native long getCurrentTime();

    public ISampleStreamScaled(long ptr)
    {
        super(ptr);
    }
};

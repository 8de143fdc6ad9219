/*
 * Audio stream that redeclares getChannelN natively and exposes an array of sample streams.
 */
package com.talmezo.audio;

public class ISampleStreamMulti extends IAudioStream
{
    @Override
    public native int getChannelN();
    public native ISampleStream[] getStreams();

    public ISampleStreamMulti(long ptr)
    {
        super(ptr);
    }
};

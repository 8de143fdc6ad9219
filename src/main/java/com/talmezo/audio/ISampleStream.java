/*
 * Audio stream whose native read takes a count and returns short samples.
 */
package com.talmezo.audio;

public class ISampleStream extends IAudioStream
{
    public native short[] read(int n);

    public ISampleStream(long ptr)
    {
        super(ptr);
    }
};

/*
 * Audio stream read through native calls as float arrays, with a native getDimension.
 */
package com.talmezo.audio;

public class IDsrStream extends IAudioStream
{
    public native float[] read();
    public native int getDimension();

    public IDsrStream(long ptr)
    {
        super(ptr);
    }
};

/*
 * A Dsr stream built natively around a terminal stream, whose extract methods return a range, or
 * everything, as new Dsr streams.
 */
package com.talmezo.audio;

public class DsrStreamLogger extends IDsrStream
{
	public DsrStreamLogger(long ptr)
    {
        super(ptr);
    }
	public static native DsrStreamLogger construct( IDsrStream terminal);
	public native IDsrStream extract( int start, int end);
	public native IDsrStream extractAll( );
}

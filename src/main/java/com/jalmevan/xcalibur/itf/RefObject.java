package com.jalmevan.xcalibur.itf;

/**
 * Root of the Java wrappers over the native engine: holds the handle of the native object
 * and releases it on dispose() or, failing that, when the wrapper is finalized.
 */
public class RefObject
{
	private long objPtr_;

	public RefObject()
	{
		this(0);
	}

	public RefObject(long objPtr)
	{
		objPtr_ = objPtr;
	}

	private static native void release_(long objPtr);

	/** Releases the native object; later calls do nothing. */
	public synchronized void dispose()
	{
		if (objPtr_ != 0) {
			long objPtr = objPtr_;
			objPtr_ = 0;
			release_(objPtr);
		}
	}

	@Override
	public void finalize() throws Throwable
	{
		dispose();
	}

	public long objPtr()
	{
		return objPtr_;
	}
}

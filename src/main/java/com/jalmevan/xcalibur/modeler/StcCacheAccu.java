package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * An StcCacheAccu is a cache of Covariance Accumulators for
 * Semi-tied Covariance estimation.
 */
public class StcCacheAccu extends RefObject {

	/**
	 * The only constructor adopts an existing native handle. This class has no native maker, so
	 * Java never creates an instance from scratch.
	 */
	public StcCacheAccu(long handle) {
		super(handle);
	}

	/** Clears the given block. */

	public native void clear(int blockIndex);

	/** Clears all accumulators. */

	public native void clearAccus();

	/** flush dirty items. */

	public native void flush();

	/** flushes the given block. */

	public native void flush(int blockIndex);

	/** gets the associated GaussPool; */

	public native GaussPool getGaussPool();

	/** gets the hit count. */

	public native int getHitN();

	/** gets the hit rate. */

	public native double getHitRate();

	/** gets the miss count. */

	public native int getMissN();

	/** gets the miss rate. */

	public native double getMissRate();

	/** gets the size of the cache. */

	public native int getSize();

	/**
	 * String-rep for this cache.
	 */
	@Override
	public native String toString();

}

package com.talmezo.mobile;

/**
 * Told by MMAudioHelper when the audio route (one of its ROUTE_ names) may have changed.
 */
public interface MMAudioDeviceDelegate {
	void routeChanged(String route);
}

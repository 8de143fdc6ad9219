package com.talmezo.mobile;

/**
 * Told by MMReachability when the network comes and goes.
 */
public interface MMReachabilityDelegate {
	void networkRestored();

	void networkLost();
}

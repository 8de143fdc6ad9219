/*
 * Wraps an address-based RejectionModel handle with no members of its own.
 */
package com.talmezo.recognition;

import com.jalmevan.xcalibur.tools.RejectionModel;

public class IConfidenceGraphGenerator extends RejectionModel {
	public IConfidenceGraphGenerator(long addr) {
		super(addr);
	}
}

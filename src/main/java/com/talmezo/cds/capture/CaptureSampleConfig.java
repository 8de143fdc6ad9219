/*
 * Java wrapper that only adopts an existing native sample-config handle.
 */
package com.talmezo.cds.capture;

public class CaptureSampleConfig extends ICaptureSampleConfig {
public CaptureSampleConfig(long handle) { super(handle); }

}

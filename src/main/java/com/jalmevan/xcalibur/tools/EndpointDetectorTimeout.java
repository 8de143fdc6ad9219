/*
 * Endpoint detector subtype whose only constructor wraps an existing native handle.
 */
package com.jalmevan.xcalibur.tools;

public class EndpointDetectorTimeout extends EndpointDetector {
  public EndpointDetectorTimeout(long handle) { super(handle); }
}

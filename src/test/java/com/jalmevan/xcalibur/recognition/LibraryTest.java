package com.jalmevan.xcalibur.recognition;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/** Without the native engine, loading it fails with an exception that names what is missing. */
public class LibraryTest {
  @Test
  public void initFailsClearlyWithoutTheNativeEngine() {
    try {
      Library.init();
      fail("the native engine is not part of this build");
    } catch (IllegalStateException e) {
      assertTrue(e.getMessage(), e.getMessage().contains(System.mapLibraryName(Library.NAME)));
      assertTrue(e.getCause() instanceof UnsatisfiedLinkError);
    }
  }
}

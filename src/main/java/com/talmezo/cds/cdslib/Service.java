package com.talmezo.cds.cdslib;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * A generic speech server Service RPC interface.
 * 
 * 
 */
public class Service extends RefObject {

  /**
   * Adopts an existing handle; subclasses such as UserProfileDescriptor create theirs through
   * native factories.
   */
  public Service(long ptr) {
    super(ptr);
  }
}

/*
 * A read-only native preference array; UserAccount extends it and adds setters.
 */
package com.talmezo.cds.cdslib;

import com.jalmevan.xcalibur.itf.RefObject;

public class UserAccountUserSettings extends RefObject {

  public UserAccountUserSettings(long ptr) {
    super(ptr);
  }

  public native CdsProperty[] getPreferences();
}

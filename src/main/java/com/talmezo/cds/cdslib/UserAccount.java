/*
 * A user account that extends UserAccountUserSettings with an object id, a login name, an enabled
 * flag, a password expiration and preferences, all read and written through native accessors.
 */
package com.talmezo.cds.cdslib;

/**
 * Generic User Manager Account Information.
 * 
 * 
 */
public class UserAccount extends UserAccountUserSettings {

  public UserAccount(long ptr) {
    super(ptr);
  }

  public native ObjectId getObjectId();

  public native void setObjectId(ObjectId objectId);

  public native String getLoginName();

  public native void setLoginName(String loginName);

  public native boolean getEnabled();

  public native void setEnabled(boolean enabled);

  public native int getPasswordExpiration();

  public native void setPasswordExpiration(int passwordExpiration);

  /**
   * Redeclares the inherited native getPreferences and, unlike the superclass, pairs it with a
   * setter.
   */
  public native CdsProperty[] getPreferences();

  public native void setPreferences(CdsProperty[] preferences);
}

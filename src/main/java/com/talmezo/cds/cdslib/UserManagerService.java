/*
 * A user manager service bound to an IServerConnection. It is obtained either through the
 * constructor, which wraps the long from UserManagerService_, or through the static native
 * construct. Its native methods cover account lookup and saving, the service version, serial
 * numbers and passwords.
 */
package com.talmezo.cds.cdslib;

/**
 * Generic User Manager Local.
 * 
 * 
 */
public class UserManagerService extends LegacyService {

  public UserManagerService(long ptr) {
    super(ptr);
  }

  public native static long UserManagerService_(IServerConnection connection);

  public UserManagerService(IServerConnection connection) {
    super(UserManagerService_(connection));
  }

  public native static UserManagerService construct(IServerConnection connection);

  public native String getServiceVersion();

  public native ObjectId getObjectId(ObjectId userId);

  public native UserAccount getUserAccountFor(ObjectId id, String loginName);

  public native ObjectId saveUserAccount(ObjectId id, UserAccount account);

  public native String getSerialNumber(ObjectId message, int length);

  public native ObjectId retrieveDefaultUserManager();

  public native void resetPassword(ObjectId managerId, String userName);

  public native boolean isPasswordUsed(ObjectId managerId, String newPassword, int numberOfPreviousPasswordsToExclude);
}

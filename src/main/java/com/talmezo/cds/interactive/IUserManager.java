package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.cds.cdslib.IServerConnection;

/** The IUserManager supports retrieving user-specific settings from storage.

This class wraps a C++ IUserManager implementation.

@ingroup Files
 */
public class IUserManager extends RefObject {
  /**
   * Adopts an existing native user manager handle.
   */
  public IUserManager(long ptr) {
    super(ptr);
  }

  /** Lists the names of all the user profiles in the cache.
     @ingroup Files
   */
  public native String[] listCachedUserProfiles();

  /**
   * Unlike listCachedUsers, this is not limited to users whose settings are cached.
   */
  public native UserDescriptor[] listUsers();

  /** Get Profile update progress, from 0.0 to 1.0 **/
  public native float getProfileUpdateProgress(String userId, String proxyDomain);

  /** Get Profile Download progress, from 0.0 to 1.0 **/
  public native float getProfileDownloadProgress(String profileId);

  /** Updates the cache of user setting profiles for a particular account.

      @return An array of ids for the entities whose settings were updated.
      @deprecated Use updateUserSettingsCacheForWithClientInfo instead.
     @ingroup Files
   */
  @Deprecated
  public native String[] updateUserSettingsCacheFor(String accountName);

  /** Retrieves the settings for one user.

      @param userId The user name whose settings are being retrieved.
      @param clientInfo A hardware identifier string for the client.

      @return the settings of the user.
     @ingroup Files
   */
  public native IUserSettings getUserSettingsWithClientInfo(String userId,
                                                            String clientInfo);

  /** List users of cached settings.
     @ingroup Files
   */
  public native UserDescriptor[] listCachedUsers();

  /** Returns user settings for a particular user retrieved from cache directly.
            @ingroup Files
*/
public native IUserSettings getCachedSettings(String userId);

/***
 Get the effective user settings.
@ingroup Files
*/
public native IUserSettings getEffectiveSettings(String userId);

/**
 * Overload that starts from a settings object instead of a user id.
 */
public native IUserSettings getEffectiveSettings(IUserSettings settings);

  /** Returns a user's settings as cached locally.

      @return the settings of the user.

      @deprecated Use getUserSettingsWithClientInfo instead.

      @param userId
      @ingroup Files
   */
  @Deprecated
  public native IUserSettings getSettings(String userId);

  /** Returns the storage manager.
   @ingroup Files
 */
  public native IStorageManager getStorageManager();

  /** Saves user settings.

  @deprecated Use saveUserSettingsWithClientInfo instead.
   @ingroup Files
 */
  @Deprecated
  public native void saveSettings(IUserSettings userSettings);


  /** Updates the cached settings of a user.

      @param userId The user name whose settings are being updated.
      @ingroup Files
   */
  public native String[] updateUserSettingsCacheForWithClientInfo(String userId, String clientInfo);

  /** Schedules an update of the user profile and returns a task id.
      userId -- The user name whose settings are being updated.
            @ingroup Files
*/
public native String scheduleProfileUpdate(String userId);

  /** Schedules an update of the user profile and returns a task id.
     userId -- The user name whose settings are being updated.
     proxyDomain -- a string to identify proxy owner.
           @ingroup Files
*/
public native String scheduleProfileUpdate(String userId, String proxyDomain);

  /** Schedules a download of a user profile and returns a task id.
   * userId -- The user name whose settings are being downloaded.
   * proxyDomain -- a string to identify proxy owner.
          @ingroup Files
*/
public native String scheduleProfileDownload(String userId, String proxyDomain, int timeout);

/** Schedules a download of a user profile and returns a task id.
   @param: userName -- user ID
   @param: proxyDomain -- proxy domain associated with the cached user profile
   @param: timeout -- timeout setting of the download
   @param: clientInfo -- client identifier string
            @ingroup Files
*/
public native String scheduleProfileDownload(String userId, String proxyDomain, int timeout, String clientInfo);

/**
 * The non-deprecated form of saveSettings; clientInfo is the same client hardware identifier
 * string taken by getUserSettingsWithClientInfo.
 */
public native void saveUserSettingsWithClientInfo(IUserSettings userSettings, String clientInfo);

/**
 * Boolean switch passed to the native manager; the matching getter is not part of this class.
 */
public native void setSyncSettingsWithServer(boolean syncSettingsWithServer);

/** Get a reference of IServerConnection object.
  @ingroup Files
*/
public native IServerConnection getServerConnection();
}

/*
 * Wraps a native user profile created from a DbUserProfile by a native factory, with a native
 * getter that returns a DbUserProfile.
 */
package com.jalmevan.xcalibur.recognition;

import com.talmezo.recognition.IUserProfile;

public class UserProfile extends IUserProfile {
    public native DbUserProfile getDbUserProfile();

    public UserProfile(long nativeHandle) {
        super(nativeHandle);
    }

    public static native long UserProfile_(DbUserProfile dbUserProfile);
    public UserProfile(DbUserProfile dbUserProfile) { super(UserProfile_(dbUserProfile)); }
}

package com.talmezo.mobile;

/**
 * Password policy values that apply to the current user.
 */
public class MMUserDefaults {

    /**
     * Min size of a complex password.
     */
    public static final int MIN_LEN_COMPLEX_PASSWORD = 8;
    /**
     * Min size of a simple password (PIN).
     */
    public static final int MIN_LEN_SIMPLE_PASSWORD = 4;

    /**
     * Used by the manager when no expiration setting is found. It matches its hard-coded fallback
     * of 90.
     */
    public int expireInDays = 90;
    /**
     * This matches the manager's fallback of 3 for when no defaults object is available.
     */
    public int graceLoginsFromLocation = 3;

    /**
     * Number of previous passwords that may not be reused.
     */
    public int reuseLimit = 6;
    public boolean doesntExpire;
    public boolean requireComplexPassword;
    public boolean notReusable;
    /**
     * The default of 0 means no minimum length. For admins the manager raises it to at least 8.
     */
    public int minPasswordLength;

    /**
     * Defaults that require a complex password.
     */
    public MMUserDefaults() {
        // Used as the fallback policy when the settings can't be read, so it requires complexity.
        requireComplexPassword = true;
    }

    public int getExpireInDays() {
        return expireInDays;
    }

    public int getGraceLoginsFromLocation() {
        return graceLoginsFromLocation;
    }

    public int getMinPasswordLength() {
        return minPasswordLength;
    }

    public int getReuseLimit() {
        return reuseLimit;
    }

    public boolean isDoesntExpire() {
        return doesntExpire;
    }

    public boolean isNotReusable() {
        return notReusable;
    }

    public boolean isRequireComplexPassword() {
        return requireComplexPassword;
    }

    public void setDoesntExpire(boolean doesntExpire) {
        this.doesntExpire = doesntExpire;
    }

    public void setExpireInDays(int expireInDays) {
        this.expireInDays = expireInDays;
    }

    public void setGraceLoginsFromLocation(int gracePeriodLoginsFromLocationConstraintSettings) {
        this.graceLoginsFromLocation = gracePeriodLoginsFromLocationConstraintSettings;
    }

    public void setMinPasswordLength(int minPasswordLength) {
        this.minPasswordLength = minPasswordLength;
    }

    public void setNotReusable(boolean notReusable) {
        this.notReusable = notReusable;
    }

    public void setRequireComplexPassword(boolean requireComplexPassword) {
        this.requireComplexPassword = requireComplexPassword;
    }

    public void setReuseLimit(int reuseLimit) {
        this.reuseLimit = reuseLimit;
    }

    /**
     * @param provisionalRequireComplexPassword whether a complex password is required
     */
    public MMUserDefaults(boolean provisionalRequireComplexPassword) {
        // Unlike the no-arg constructor, this keeps a false value.
        this.requireComplexPassword = provisionalRequireComplexPassword;
    }
}

/*
 * Reads the password policy that applies to a user or an admin, fills an account's status from its
 * server-side preferences, and records the outcome of a password change attempt.
 * getPasswordPropertyFor turns each policy into a preference name, adding ".admins" for admins.
 * getHierarchicalUserDefaults reads the merged author settings into an MMUserDefaults.
 * getUserAccountSettings and updatePasswordPolicies use account preferences to decide whether the
 * password is expired, within grace or must change now. recordChangePasswordAttempt needs an
 * MMUserDefaults from the server settings. It resets or decrements the grace logins and saves the
 * account. Every server call goes through the shared serverConnection field.
 */
package com.talmezo.mobile;

import com.talmezo.cds.cdslib.AuthorSet;
import com.talmezo.cds.cdslib.CdsProperty;
import com.talmezo.cds.cdslib.IServerConnection;
import com.talmezo.cds.cdslib.ObjectId;
import com.talmezo.cds.cdslib.UserAccount;
import com.talmezo.cds.cdslib.UserManagerService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MMUserAccountStatusManager {
    /**
     * Preference name read by updatePasswordPolicies: a value of "true", in any case, forces an
     * immediate password change. recordChangePasswordAttempt sets it to "false" after a successful
     * change.
     */
    public static final String FORCE_PSW_CHANGE_NEW_USERS = "WAC.forcePasswordChangeNewUsers";
    /**
     * Password policy properties; most of them have an ".admins" variant for administrators.
     */
    public enum PasswordProperty {
        /**
         * Each constant maps to a preference name through getPasswordPropertyFor.
         * GraceLoginsRemaining is the only one that has no admin variant there.
         */
        PasswordComplexity
        , PasswordMinLength
        , PasswordExpireInDays
        , GraceLoginsRemaining
        , InitialGraceLogins
        , PasswordReuseLimit
        , ForcePasswordChangeNewUser
    }

    /**
     * Its serverConnection field is the IServerConnection used for every server call here. Its
     * login field names the account that isPasswordAlreadyUsed and recordChangePasswordAttempt
     * fetch.
     */
    public MMServerConnection serverConnection;
    /**
     * Appended by getPasswordPropertyFor when isAdmin is true, so WAC.passwordMinLen becomes
     * WAC.passwordMinLen.admins.
     */
    public static final String SUFFIX_ADMINS = ".admins";
    /**
     * # of grace logins remaining (when zero, an expired password must be changed immediately).
     */
    public static final String LOGIN_GRACE_LOGIN_REMAINING = "WAC.graceLoginRemaining";
    /**
     * Account preference parsed with Boolean.parseBoolean, so any value other than "true" (case
     * ignored) counts as not expired.
     */
    public static final String PASSWORD_IS_EXPIRED = "PasswordIsExpired";
    /**
     * Account preference whose text is parsed in yyyy-MM-dd HH:mm:ss form by
     * updatePasswordPolicies.
     */
    public static final String PASSWORD_EXPIRATION_DATE = "PasswordExpirationDate";
    /**
     * These three preference names are matched exactly by
     * updateAccountSettingsWithPasswordSelfResetInfo and copied into the account settings.
     */
    public static final String SECURITY_QUESTION_ONE = "DD.SecurityQuestion1";
    public static final String SECURITY_QUESTION_ONE_ANSWER = "DD.SecurityAnswer1";
    public static final String EMAIL_PRIMARY = "DD.PrimaryEmail";
    /**
     * Base name of the setting that getHierarchicalUserDefaults copies into
     * MMUserDefaults.graceLoginsFromLocation.
     */
    public static final String INITIAL_GRACE_LOGINS = "WAC.initialGraceLogins";

    public static final String PSW_COMPLEXITY = "WAC.passwordComplexity";

    public static final String PSW_MIN_LEN = "WAC.passwordMinLen";

    /** # of passwords before reuse. */
    public static final String PSW_REUSE_LIMIT = "WAC.passwordReuseLimit";

    public static final String PSW_EXPIRE_IN_DAYS = "WAC.passwordExpireInDays";

    public MMUserAccountStatusManager(MMServerConnection server) {
        this.serverConnection = server;
    }

    /**
     * Sets the value on every element whose name equals name, changing the passed array in place
     * and returning it. If no element matches, it returns a new array one longer. Example: for [a,
     * b] and name c the result is [a, b, c]; for name b the same array comes back with b's value
     * changed. Callers must keep the returned array, because the input cannot grow.
     */
    public static CdsProperty[] AddOrUpdateProperty(CdsProperty[] existingProperties, String name, String value) {
        CdsProperty[] updatedProperties = existingProperties;

        {
            // When no properties exist, a new array holding only the given property is returned.
            if (existingProperties.length == 0) {
                CdsProperty prop = new CdsProperty();
                prop.setName(name);
                prop.setValue(value);
                updatedProperties = new CdsProperty[]{prop};
            } else {
                boolean found = false;
                for (int i = 0; i < existingProperties.length; i++) {
                    CdsProperty prop = existingProperties[i];
                    // Each element needs a non-null name. The loop does not stop at the first
                    // match, so duplicate names all get the value.
                    if (prop.getName().equals(name)) {
                        prop.setValue(value);
                        found = true;
                    }
                }

                if (false == found) {
                    updatedProperties = new CdsProperty[existingProperties.length + 1];
                    for (int i = 0; i < existingProperties.length; i++)
                        updatedProperties[i] = existingProperties[i];
                    CdsProperty prop = new CdsProperty();
                    prop.setName(name);
                    prop.setValue(value);
                    updatedProperties[updatedProperties.length - 1] = prop;
                }
            }
        }

        return updatedProperties;
    }

    /**
     * There's the relation where they must exist together etc. This function just tries to capture this.
     */
    public static void logUnexpectedSetupForPasswordSelfResetIfApplies(boolean emailCdsPropertyValueIsSet,
            boolean questionPresent, boolean answerPresent
            , boolean questionHasValue, boolean answerHasValue) {
        // Each flag is checked on its own. The caller also passes false for a property that is
        // absent, so a missing email, question or answer is logged as present without a value.
        if (false == emailCdsPropertyValueIsSet) {
            MMMobile.logMessage("Primary email property exists but doesn't have a value");
        }
        if (false == questionHasValue) {
            MMMobile.logMessage("Security question property exists but doesn't have a value");
        }
        if (false == answerHasValue) {
            MMMobile.logMessage("Security answer property exists but doesn't have a value");
        }
        // Logs when exactly one of the question and answer properties exists.
        if ((questionPresent && !answerPresent) || (!questionPresent && answerPresent)) {
            MMMobile.logMessage("Missing either security question or securutiy answer property");
        }
    }

    public static void setPasswordExpirationFromLocation(MMUserDefaults usrDefaults, UserAccount accountLoggedUser) {
        // Used only when usrDefaults is null. Otherwise the location's expireInDays applies, which
        // MMUserDefaults also starts at 90.
        int expire = 90;
        if (null == usrDefaults) {
            MMMobile.logMessage("usrDefaults is null, unexpected");
        } else
            expire = usrDefaults.getExpireInDays();
        accountLoggedUser.setPasswordExpiration(expire);
    }

    public void decrementGraceLoginsRemainingProperty(MMUserDefaults usrDefaults, UserAccount accountLoggedUser, boolean isAdmin) {
        // The matching preference is changed in place, so the new count reaches the server only if
        // the caller saves the account, as recordChangePasswordAttempt does.
        final CdsProperty[] allProperties = accountLoggedUser.getPreferences();
        final String PROPERTY = getPasswordPropertyFor(PasswordProperty.GraceLoginsRemaining, isAdmin);
        {
            // Locate the grace logins property. Default is null otherwise whatever property we find is referenced
            CdsProperty graceLoginsRemaining = null;
            if (allProperties.length > 0) {
                for (int i = 0; i < allProperties.length; i++) {
                    CdsProperty prop = allProperties[i];
                    if (prop.getName().equals(PROPERTY)) {
                        // If several preferences share the name, the last one is used.
                        graceLoginsRemaining = prop;
                    }
                }
            }

            if (null != graceLoginsRemaining) {
                // A non-numeric value makes Integer.parseInt throw NumberFormatException out of
                // this method. Example: "1" becomes 0; "0" becomes -1 and is clamped back to 0.
                int graceLeft = Integer.parseInt(graceLoginsRemaining.getValue());
                graceLeft--;
                if (0 > graceLeft)
                    graceLeft = 0;
                graceLoginsRemaining.setValue(String.valueOf(graceLeft));
            } else {
                // Not found in the preferences, so use the # of grace logins from the location settings.
                setGraceLoginsRemainingFromLocation(usrDefaults, accountLoggedUser, allProperties, true, isAdmin);
            }
        }
    }

    /**
     * This returns the password-related settings that apply. These are the values that, combined with what the sucessful
     * log in response has to say, determines then the MMAuthenticationStatus result of the login request.
     */
    public MMUserDefaults getHierarchicalUserDefaults(boolean isAdmin) {
        // Map of setting name to value from the merged settings. Only the first non-null entry for
        // each name is kept.
        final Map<String, String> listing = new HashMap<String, String>();

        String COMPLEXITY_NAME_TO_USE = getPasswordPropertyFor(PasswordProperty.PasswordComplexity, isAdmin);
        String REUSE_NAME_TO_USE = getPasswordPropertyFor(PasswordProperty.PasswordReuseLimit, isAdmin);
        String MIN_LEN_NAME_TO_USE = getPasswordPropertyFor(PasswordProperty.PasswordMinLength, isAdmin);
        String EXP_MIN_NAME_TO_USE = getPasswordPropertyFor(PasswordProperty.PasswordExpireInDays, isAdmin);
        String INITIAL_GRACE_LOGINS_TO_USE = getPasswordPropertyFor(PasswordProperty.InitialGraceLogins, isAdmin);

        IServerConnection connection = serverConnection.serverConnection;
        AuthorSet authorSet = new AuthorSet(connection);
        try {
            // Merged settings for the server connection's home; the first occurrence of a name wins.
            final CdsProperty result[] = authorSet.getMergedAuthorSettings(connection.getCdsHome());

            // A null result throws on .length and falls into the catch, which returns the default
            // policy.
            final int JUST_CHECKING = 0;
            if (JUST_CHECKING < result.length) {
                for (int i = 0; i < result.length; i++) {
                    CdsProperty prop = result[i];
                    if (null != prop) {
                        String key = prop.getName();
                        if (!listing.containsKey(key))
                            listing.put(key, prop.getValue());

                    }
                }
            }

            // Config for if should require user to pick a password that is 'complex'. If not explicit in preferences
            // then complexity is only required for admins.
            boolean reqrComplexPsw = isAdmin;
            {
                // For admins the parsed value is then forced to true, so only regular users can
                // have complexity off. Example: a non-admin with "false" or with no setting gets
                // false.
                if (true == listing.containsKey(COMPLEXITY_NAME_TO_USE))
                    reqrComplexPsw = Boolean.parseBoolean(listing.get(COMPLEXITY_NAME_TO_USE));
                if (isAdmin)
                    reqrComplexPsw = true;
            }

            // Fields not overridden below keep MMUserDefaults' own defaults: 90 days, 3 grace
            // logins, reuse limit 6 and min length 0.
            final MMUserDefaults uDefaults = new MMUserDefaults(reqrComplexPsw);

            {
                // Config for # different passwords the user has to choose versus the LAST X. If not explicit then don't set.
                if (true == listing.containsKey(REUSE_NAME_TO_USE)) {
                    // A non-numeric value throws NumberFormatException. The catch then returns the
                    // default policy and drops the values already parsed.
                    uDefaults.setReuseLimit(Integer.parseInt(listing.get(REUSE_NAME_TO_USE)));
                }
            }

            {
                // Min length of password, if defined.
                if (true == listing.containsKey(MIN_LEN_NAME_TO_USE)) {
                    uDefaults.setMinPasswordLength(Integer.parseInt(listing.get(MIN_LEN_NAME_TO_USE)));
                }
                // Example: an admin setting of 6 becomes 8, 10 stays 10, and with no setting the
                // default 0 becomes 8.
                if (isAdmin) {
                    // Admins need at least 8 characters.
                    if (uDefaults.getMinPasswordLength() < 8)
                        uDefaults.setMinPasswordLength(8);
                }
            }

            {
                // Config for the expiration #, if defined.
                if (true == listing.containsKey(EXP_MIN_NAME_TO_USE)) {
                    uDefaults.setExpireInDays(Integer.parseInt(listing.get(EXP_MIN_NAME_TO_USE)));
                }
            }

            {
                // #'s of grace logins allowed for the initial password.
                if (true == listing.containsKey(INITIAL_GRACE_LOGINS_TO_USE)) {
                    // Stored as the full grace count that setGraceLoginsRemainingFromLocation
                    // later writes into the account.
                    uDefaults.setGraceLoginsFromLocation(Integer.parseInt(listing.get(INITIAL_GRACE_LOGINS_TO_USE)));
                }
            }

            return uDefaults;
        } catch (Exception e) {
            // Fall back to the default password policy.
            MMUserDefaults uDefaults = new MMUserDefaults();
            // The no-argument constructor requires a complex password but leaves the min length at
            // 0.
            return uDefaults;
        }
    }

    /**
     * Maps each policy to its preference name, adding ".admins" for admins. GraceLoginsRemaining
     * is the exception and gives the same name for both roles.
     */
    public String getPasswordPropertyFor(PasswordProperty tp, boolean isAdmin) {
        String retName = "";
        switch (tp) {
            case PasswordComplexity:
                if (isAdmin)
                    retName = PSW_COMPLEXITY + SUFFIX_ADMINS;
                else
                    retName = PSW_COMPLEXITY;
                break;
            case PasswordMinLength:
                if (isAdmin)
                    retName = PSW_MIN_LEN + SUFFIX_ADMINS;
                else
                    retName = PSW_MIN_LEN;
                break;
            case PasswordExpireInDays:
                if (isAdmin)
                    retName = PSW_EXPIRE_IN_DAYS + SUFFIX_ADMINS;
                else
                    retName = PSW_EXPIRE_IN_DAYS;
                break;
            case GraceLoginsRemaining:
                retName = LOGIN_GRACE_LOGIN_REMAINING;
                break;
            case InitialGraceLogins:
                if (isAdmin)
                    retName = INITIAL_GRACE_LOGINS + SUFFIX_ADMINS;
                else
                    retName = INITIAL_GRACE_LOGINS;
                break;
            case PasswordReuseLimit:
                if (isAdmin)
                    retName = PSW_REUSE_LIMIT + SUFFIX_ADMINS;
                else
                    retName = PSW_REUSE_LIMIT;
                break;
            case ForcePasswordChangeNewUser:
                if (isAdmin)
                    retName = FORCE_PSW_CHANGE_NEW_USERS + SUFFIX_ADMINS;
                else
                    retName = FORCE_PSW_CHANGE_NEW_USERS;
                break;
        }
        return retName;
    }

    public MMServerConnection getServerConnection() {
        return serverConnection;
    }

    /**
     * Starts from default settings and returns early on failure. If the fetch throws, the account
     * is marked disabled. If it returns null, the password is marked not expired. Only a found
     * account gets the server-contacted flag, the object id, the self reset info and, when
     * isIllumeEnabled, the password policy status.
     */
    public MMUserAccountSettings getUserAccountSettings(String user, boolean isIllumeEnabled, boolean hasIllumeAdminRole) {
        final MMUserAccountSettings userData;
        {
            userData = MMUserAccountSettings.defaultUserAccountSettings();
        }

        UserAccount accountLoggedUser = null;
        ObjectId cdshome = serverConnection.serverConnection.getCdsHome();
        try {
            // could throw an exception if the device can't login to the server.
            accountLoggedUser = new UserManagerService(serverConnection.serverConnection).getUserAccountFor(cdshome, user);
        } catch (Exception e) {
            userData.getStatus().setAccountEnabled(false);
            return userData;
        }

        if (null == accountLoggedUser) {

            userData.getStatus().setPasswordExpiration(MMAuthenticationStatus.PasswordExpiration.NotExpired);

            MMMobile.logMessage("Since the account obtained was null, assuming no expiration for: " + user);
            return userData;
        }

        updateAccountSettingsWithPasswordSelfResetInfo(accountLoggedUser, userData);

        userData.setSuccessfullyContactedServer(true);
        // Needs a non-null object id on the fetched account.
        userData.setUserOid(accountLoggedUser.getObjectId().toString());

        // hasIllumeAdminRole chooses the admin preference names inside updatePasswordPolicies.
        if (isIllumeEnabled) {
            updatePasswordPolicies(userData, accountLoggedUser, hasIllumeAdminRole);
        }

        return userData;
    }

    /**
     * @return true if password was already used once. Any exception in the web service call will return a value of false, that it wasn't used.
     */
    public boolean isPasswordAlreadyUsed(String password, int howManyPrior) {

        boolean inUse = false;
        try {
            UserManagerService usrSrv = new UserManagerService(serverConnection.serverConnection);
            // The account is looked up by serverConnection.login, so the check applies to the
            // connected user.
            UserAccount accountLoggedUser = usrSrv.getUserAccountFor(serverConnection.serverConnection.getCdsHome(), serverConnection.login);
            inUse = usrSrv.isPasswordUsed(accountLoggedUser.getObjectId(), password, howManyPrior);
        } catch (Exception e) {
            MMMobile.logMessage("Error when calling WSUserManagerImplService.isPasswordUsed. Default value of 'false' is returned. " +
                    "Error:" + e.getLocalizedMessage());
        }
        return inUse;
    }

    /**
     * Call after a password change attempt. Resets the grace logins property if the password was changed, otherwise
     * decrements it.
     * <p><strong>Warning:</strong> should only be called after a user is already logged into the server.</p>
     *
     * @param passwordWasChanged  true if the password was changed on the server, false if not.
     * @param handleAdminGracePeriod true to use the admin variants of the properties
     * @param authorUsrDefaults   Regular user or admin configuration settings
     */
    public void recordChangePasswordAttempt(boolean passwordWasChanged, boolean handleAdminGracePeriod, MMUserDefaults authorUsrDefaults) {
        MMUserDefaults usrDefaults = authorUsrDefaults;
        boolean isAdmin = handleAdminGracePeriod;
        UserAccount accountLoggedUser = null;
        ObjectId cdshome = serverConnection.serverConnection.getCdsHome();
        // Force-change name for this role. On a successful change, each preference with this name
        // is set to "false".
        final String PROPERTY = getPasswordPropertyFor(PasswordProperty.ForcePasswordChangeNewUser, isAdmin);
        try {
            accountLoggedUser = new UserManagerService(serverConnection.serverConnection).getUserAccountFor(cdshome, serverConnection.login);
        } catch (Exception e) {
            MMMobile.logMessage("Unexpected error fetching the user account. Error: " + e.getLocalizedMessage());
        }

        // Reached when the fetch threw or returned null. Nothing is then changed or saved.
        if (null == accountLoggedUser) {
            MMMobile.logMessage("accountLoggedUser is null, unexpected. Check for other log entries that expand on the error fetching the account.");
            return;
        }

        CdsProperty[] allProperties = accountLoggedUser.getPreferences();

        {
            // The updates and the save run only when the account has at least one preference. With
            // none, the attempt is not recorded.
            if (0 < allProperties.length) {
                for (int i = 0; i < allProperties.length; i++) {
                    final CdsProperty prop = allProperties[i];
                    String name = prop.getName();

                    {
                        if (passwordWasChanged && name.equals(PROPERTY))
                            prop.setValue("false");
                    }

                }
                // On success, expiration and grace logins are reset from the location settings. On
                // failure, the stored grace count drops by one, but not below zero.
                if (passwordWasChanged) {
                    setPasswordExpirationFromLocation(usrDefaults, accountLoggedUser);

                    setPasswordExpirationFromLocation(usrDefaults, accountLoggedUser);

                    // decrementIt false stores the full count, for example 3 with default
                    // settings.
                    setGraceLoginsRemainingFromLocation(usrDefaults, accountLoggedUser, allProperties, false, isAdmin);
                } else
                    decrementGraceLoginsRemainingProperty(usrDefaults, accountLoggedUser, isAdmin);

                // Saves the preferences changed in place, including any array replaced through
                // setPreferences. A failed save is only logged.
                try {
                    UserManagerService usrService = new UserManagerService(serverConnection.serverConnection);
                    usrService.saveUserAccount(serverConnection.serverConnection.getCdsHome(), accountLoggedUser);
                } catch (Exception e) {
                    MMMobile.logMessage("Failed to get UserManager. Error: " + e.getLocalizedMessage());
                }
            }
        }

    }

    public void setGraceLoginsRemainingFromLocation(MMUserDefaults usrDefaults, UserAccount accountLoggedUser,
            CdsProperty[] preferences, boolean decrementIt, boolean isAdmin) {
        // Resolves to WAC.graceLoginRemaining for both roles.
        final String LOGIN_GRACE_LOGIN_REMAINING = getPasswordPropertyFor(PasswordProperty.GraceLoginsRemaining, isAdmin);
        {
            // Example: a location value of 3 with decrementIt gives 2, and 0 with decrementIt
            // gives -1, which is clamped to 0. With null usrDefaults, 3 is stored without a
            // decrement.
            int remaining = 3; // Default when no location settings are available.
            if (null != usrDefaults) {
                remaining = usrDefaults.getGraceLoginsFromLocation();

                if (decrementIt) {
                    remaining -= 1;
                }
            }
            if (0 > remaining)
                remaining = 0;

            // Replaces the account's preferences with the returned array. preferences should
            // therefore be the account's current array, or other changes to it are lost.
            accountLoggedUser.setPreferences(AddOrUpdateProperty(preferences, LOGIN_GRACE_LOGIN_REMAINING, Integer.toString(remaining)));

        }
    }

    public void setServerConnection(MMServerConnection serverConnection) {
        this.serverConnection = serverConnection;
    }

    /**
     * Copies the password self reset info (primary email, security question and answer) of the account into the settings.
     *
     * @param accountLoggedUser the user account to read
     * @param userData the settings to fill
     */
    public void updateAccountSettingsWithPasswordSelfResetInfo(UserAccount accountLoggedUser,
            MMUserAccountSettings userData) {
        // Each preference needs a non-null name, and names are compared exactly, case included.
        CdsProperty[] allProperties = accountLoggedUser.getPreferences();

        boolean emailCdsPropertyValueIsSet = false, questionPresent = false, answerPresent = false, questionHasValue = false, answerHasValue = false;
        for (int i = 0; i < allProperties.length; i++) {
            final CdsProperty prop = allProperties[i];
            String name = prop.getName();

            if (name.equals(EMAIL_PRIMARY)) {
                String email = prop.getValue();
                userData.setEmailPrimary(email);
                // An empty value counts as unset. A null value throws NullPointerException on
                // length().
                emailCdsPropertyValueIsSet = email.length() > 0;
            } else if (name.equals(SECURITY_QUESTION_ONE)) {
                String question = prop.getValue();
                userData.setSecurityQuestion1(question);
                questionPresent = true;
                questionHasValue = question.length() > 0;
            } else if (name.equals(SECURITY_QUESTION_ONE_ANSWER)) {
                String answer = prop.getValue();
                userData.setSecurityAnswer1(answer);
                answerPresent = true;
                answerHasValue = answer.length() > 0;
            }
        }
        // Called once, after the scan, so each flag reflects the last matching preference.
        logUnexpectedSetupForPasswordSelfResetIfApplies(emailCdsPropertyValueIsSet, questionPresent, answerPresent, questionHasValue,
                answerHasValue);
    }

    /**
     * Scans the preferences first, then decides the state. A forced change wins over the expired
     * flag. An expired password stays within grace only while the grace count, read in the same
     * loop, is above zero. With neither flag, the expiration status keeps its previous value.
     */
    public void updatePasswordPolicies(MMUserAccountSettings userAccountSettings, UserAccount curUserAccount,
            boolean isAdmin) {
        final String LOGIN_GRACE_LOGIN_REMAINING = getPasswordPropertyFor(PasswordProperty.GraceLoginsRemaining, isAdmin);

        boolean PasswordIsExpired = false;
        boolean ForcePasswordInitialChange = false;

        // user accounts are enabled unless indicated otherwise
        userAccountSettings.getStatus().setAccountEnabled(true);

        final String PROPERTY = getPasswordPropertyFor(PasswordProperty.ForcePasswordChangeNewUser, isAdmin);

        CdsProperty[] allProperties = curUserAccount.getPreferences();
        if (null != allProperties && 0 < allProperties.length) {
            for (int i = 0; i < allProperties.length; i++) {
                final CdsProperty prop = allProperties[i];
                String name = prop.getName(), value = "";
                try {

                    // OBJECT-typed properties are read through their object's toString. If reading
                    // throws, the stack trace is printed and value stays the empty string.
                    if (prop.getType() == CdsProperty.CdsPropertyTypes.OBJECT.intValue()) {
                        value = prop.getObjectValue().toString();
                    } else
                        value = prop.getValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                {
                    // The flag is set only for the role's force-change name with the value "true"
                    // in any case.
                    if (name.equals(PROPERTY) && value.toLowerCase().equals("true"))
                    {
                        ForcePasswordInitialChange = true;
                    } else if (name.equals(PASSWORD_IS_EXPIRED)) {
                        PasswordIsExpired = Boolean.parseBoolean(value);
                        userAccountSettings.getStatus().setPasswordExpired(PasswordIsExpired);
                    } else if (name.equals(LOGIN_GRACE_LOGIN_REMAINING)) {
                        // A non-numeric value makes Integer.parseInt throw NumberFormatException,
                        // which leaves this method.
                        userAccountSettings.getStatus().setGraceLogins(Integer.parseInt(value));
                    } else if (name.equals(PASSWORD_EXPIRATION_DATE)) {
                        String expirationDate = value;

                        // Store the date for reference as well; unparsable dates are ignored.
                        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            Date d = sdf.parse(expirationDate);
                            userAccountSettings.getStatus().setExpirationDate(d);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }

        // Both immediate-change branches set the expiration date to new Date(Integer.MIN_VALUE), a
        // moment before the epoch.
        if (ForcePasswordInitialChange) {
            userAccountSettings.getStatus().setPasswordExpiration(MMAuthenticationStatus.PasswordExpiration.RequiredImmediately);
            userAccountSettings.getStatus().setExpirationDate(new Date(Integer.MIN_VALUE));
        } else if (PasswordIsExpired)
        {
            userAccountSettings.getStatus().setExpirationDate(new Date(Integer.MIN_VALUE));

            // Example: expired with 2 grace logins gives WithinGracePeriod; expired with 0 gives
            // RequiredImmediately.
            if (userAccountSettings.getStatus().getGraceLogins() > 0) {
                userAccountSettings.getStatus().setPasswordExpiration(MMAuthenticationStatus.PasswordExpiration.WithinGracePeriod);
            } else {
                userAccountSettings.getStatus().setPasswordExpiration(MMAuthenticationStatus.PasswordExpiration.RequiredImmediately);
            }
        }
    }
}

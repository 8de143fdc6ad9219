/*
 * Represents one author on the content server. It resolves the author's object id from a login
 * name or an external id, holds that id with the login name and a settings object, and falls back
 * to MMAuthorCache when a server lookup fails. Successful lookups pass the author to the cache,
 * which keeps only authors that have a login name. The cache-restore constructor never contacts
 * the server. Settings, replacement rules and the command help list all go through the
 * MMUserSettings built at the end of each constructor, after the id is set. Password checks
 * combine account-status defaults with a local character-class count, and reset outcomes go to a
 * callback posted on the main thread.
 */
package com.talmezo.mobile;

import android.os.Handler;
import android.os.Looper;

import com.talmezo.cds.cdslib.AuthorProfile;
import com.talmezo.cds.cdslib.AuthorSet;
import com.talmezo.cds.cdslib.CdsProperty;
import com.talmezo.cds.cdslib.IServerConnection;
import com.talmezo.cds.cdslib.ObjectId;
import com.talmezo.cds.cdslib.ObjectIdTools;
import com.talmezo.cds.cdslib.PartitionValue;
import com.talmezo.cds.cdslib.ServerConnectionFactory;
import com.talmezo.cds.cdslib.UserAccount;
import com.talmezo.cds.cdslib.UserManagerService;
import com.talmezo.cds.interactive.IUserSettings;

import java.util.Dictionary;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Author object to manage a particular author's settings.
 */
public class MMAuthor
{
    /**
     * Login user name. It is half of the cache key, and MMAuthorCache stores nothing for an author
     * whose login name is null or empty.
     */
    public String fdUserName;
    public MMServerConnection serverConnection;
    /**
     * Built from the author id at the end of each constructor; every settings, rule and command
     * method calls through it.
     */
    public MMUserSettings mUserSettings;

    /* Property name under which the mobile SDK settings are stored as JSON */
    public static String MOBILE_SETTINGS = "mmMobile.Settings";

    /* Mobile settings property name for right hand recording button */
    public static String MOBILE_SETTING_RIGHSIDERECORDBUTTONTHAND = "rightSideRecordButton";

    public String getAuthorOid() {
        return _authorOID;
    }

    /**
     * Set from the server profile, or from cached values in the restore constructor; reset to null
     * when updateInfoFromAuthorProfile receives a null profile.
     */
    public String _authorOID;
    public String _externalID;

    /**
     * Scans only string-typed settings for DD.domainName and DD.SpecialtyId. An explicit domain
     * always wins, and the specialty is mapped only when no domain is set and the specialty is
     * non-empty. For example, with only DD.SpecialtyId="X" set, the result is
     * MMSpecialtyMap.getDomainForSpecialty("X"). Returns null when the settings object is missing
     * or neither key is present.
     */
    public String authorDomain(MMServerConnection connection) throws MMException
    {
        try {
            IUserSettings settings = mUserSettings.mUserSettings;
            if (settings == null) {
              return null;
            }

            String domainName = null, specialtyId = null;
            String[] propertyNames = settings.getPropertyNames();
            if (propertyNames != null) {
                for (String key : propertyNames) {
                  // A property under either key with a non-string type is ignored, as if it were
                  // absent.
                  if (settings.getPropertyType(key) == IUserSettings.PropertyType.STRING_TYPE.getValue()) {
                      if (key.equals("DD.domainName")) {
                          domainName = settings.getProperty(key);
                      } else if (key.equals("DD.SpecialtyId")) {
                            specialtyId = settings.getProperty(key);
                        }
                  }
                }
            }
            if (domainName == null && specialtyId != null && specialtyId.length() > 0) {
                return MMSpecialtyMap.getDomainForSpecialty(specialtyId);
            } else {
                return domainName;
            }
        } catch (Exception ex) {
            // Any failure, including one while mapping the specialty, is logged and rethrown
            // wrapped in MMException.
            MMMobile.logMessage("get AuthorDomain failed - " + ex.getLocalizedMessage());
            throw new MMException("get AuthorDomain failed", ex);
        }
    }

    /**
     * Lists this author's content as JSON from the author set and reads qualityScore from the
     * object keyed by the author's own id string, narrowing the double to float. A missing key or
     * malformed JSON becomes an MMException that carries the original message.
     */
    public float getQScore(MMServerConnection connection) throws MMException
    {
        try
        {
            AuthorSet as = new AuthorSet(connection.serverConnection);
            String json = as.listContentJson(ObjectIdTools.construct(this.getAuthorOid()), 0, "");
            JSONObject jsonInfo = new JSONObject(json);
            return (float)jsonInfo.getJSONObject(this.getAuthorOid()).getDouble("qualityScore");
        } catch (Exception ex) {
            MMMobile.logMessage("get qscore failed: " + ex.getLocalizedMessage());
            throw new MMException(ex.getLocalizedMessage(), ex);
        }
    }

    /**
     * Opens a separate server connection with the given credentials and uses the object id from
     * retrieveDefaultUserManager as the author id. On success the author is cached under the
     * connection's location. On any failure the cached author for this user and location parameter
     * is returned if one exists; otherwise an MMException is thrown.
     */
    public static MMAuthor getAuthorForFDUser(String fdUserName, String password, String location, String serverAddress) throws MMException {
        MMServerConnection connection = new MMServerConnection(serverAddress, fdUserName, password, location);
        try {
            IServerConnection cdsConnection = ServerConnectionFactory.constructServerConnection(serverAddress, fdUserName, password, location);
            String authorOID = ObjectIdTools.toString(new UserManagerService(cdsConnection).retrieveDefaultUserManager());
            MMAuthor resultAuthor = new MMAuthor(authorOID, connection, fdUserName);
            resultAuthor.fdUserName = fdUserName;
            MMAuthorCache.getInstance().cacheAuthor(resultAuthor, connection.location);
            return resultAuthor;
        } catch (Exception ex) {
            if (!MMAuthorCache.getInstance().hasCachedAuthor(fdUserName, location)) {
                MMMobile.logMessage("Couldn't get FD Login - " + ex.getLocalizedMessage());
                throw new MMException("Couldn't get FD Login", ex);
            }
            // The cached author is rebuilt from stored strings without a server call, with a fresh
            // settings object on the new connection.
            return MMAuthorCache.getInstance().getCachedAuthor(fdUserName, location, connection);
        }
    }

    /**
     * Resolves an author in three tiers. It first tries the CDS_KEY_USRMAPPING preference of the
     * user's account, then a profile whose external id equals the login name (only when the
     * account lookup throws), then the local cache. Errors are held in errorMsg and
     * delayedException, so a single cache check at the end decides between returning a cached
     * author and throwing.
     */
    public static MMAuthor getAuthorForFDUser(MMServerConnection mmServerConnection, String fdUserName, String cdsHome) throws MMException {
        MMAuthor resultAuthor = null;
        String userMapping = null;
        Exception delayedException = null;
        String errorMsg = null;
        try
        {
            IServerConnection serverConnection = mmServerConnection.getServerConnection();
            // Changes the global home on the shared connection, and that change persists after
            // this method returns; the home id read back is used for both the account lookup and
            // the external-id lookup.
            serverConnection.setGlobalCdsHome(cdsHome);
            ObjectId cdsHomeId = serverConnection.getCdsHome();
            AuthorSet as = new AuthorSet(serverConnection);
            try {
                UserManagerService ums = new UserManagerService(serverConnection);
                UserAccount userAccount = ums.getUserAccountFor(cdsHomeId, fdUserName);
                // A missing account is only logged; userMapping stays null and the cache and error
                // handling below takes over.
                if (userAccount == null) {
                    MMMobile.logMessage("getAuthorForFDUser");
                } else {
                    CdsProperty[] props = userAccount.getPreferences();
                    if (props == null) {
                        MMMobile.logMessage("getAuthorForFDUser no user preferences found");
                    } else {
                        for (CdsProperty prop : props) {
                            try {
                                String name = prop.getName();
                                // The name is compared after upper-casing, so the match ignores
                                // case. An object-typed value is converted with toString; any
                                // other value comes from getValue. The loop stops at the first
                                // match, and a property that throws while being read is logged and
                                // skipped, so later properties are still checked.
                                if (name.toUpperCase().equals("CDS_KEY_USRMAPPING")) {
                                    if (prop.getType() == CdsProperty.CdsPropertyTypes.OBJECT.intValue())
                                        userMapping = prop.getObjectValue().toString();
                                    else
                                        userMapping = prop.getValue();
                                    break;
                                }
                            } catch (Exception ex) {
                                String message = String.format("getAuthorForFDUser failed to read property with exception %s", ex.getMessage());
                                MMMobile.logMessage(message);
                            }
                        }
                    }
                }
                // With no mapping, a cached author is returned early if one exists; otherwise
                // control falls through so the error can be raised below.
                if (userMapping == null)
                {
                    if (MMAuthorCache.getInstance().hasCachedAuthor(fdUserName, mmServerConnection.location)) {
                        return MMAuthorCache.getInstance().getCachedAuthor(fdUserName, mmServerConnection.location, mmServerConnection);
                    }
                }
            } catch (Exception ex) {
                // Only failures in the account and preference lookup reach here. If the
                // external-id lookup also throws, the outer catch handles it.
                String message = String.format("getAuthorForFDUser caught internal exception %s - now trying external author ", ex.getMessage());
                MMMobile.logMessage(message);
                PartitionValue p = as.getAuthorProfileForExternalId(cdsHomeId, fdUserName);
                if (p != null) {
                    userMapping = ObjectIdTools.toString(p.getObjectId());
                }
            }
            // The mapping is treated as an author object id. The constructor fetches that profile,
            // so a mapping that names no profile throws into the outer catch.
            if (userMapping != null) {
                resultAuthor = new MMAuthor(userMapping, mmServerConnection, fdUserName);
                /* Cache the author so it can still be used when the server can't be reached */
                resultAuthor.fdUserName = fdUserName;
                MMAuthorCache.getInstance().cacheAuthor(resultAuthor, mmServerConnection.location);
            }
        } catch (Exception ex) {
            if (MMAuthorCache.getInstance().hasCachedAuthor(fdUserName, mmServerConnection.location))
            {
                return MMAuthorCache.getInstance().getCachedAuthor(fdUserName, mmServerConnection.location, mmServerConnection);
            } else {
                // The exception is kept so it can become the cause of the MMException thrown
                // below.
                delayedException = ex;
                errorMsg = "Couldn't get FD Login";
            }
        }

        if (errorMsg == null)
        {
            // Reaching this point without an error but with no mapping means neither the
            // preference nor an external-id profile produced an id.
            if (userMapping == null)
                errorMsg = "Couldn't get FD Login: CDS_KEY_USRMAPPING is not set in user preferences";
        }
        if (errorMsg != null)
        {
            // This cache fallback covers both failure cases. For the missing-mapping case
            // delayedException is null, so the thrown MMException has no cause.
            if (MMAuthorCache.getInstance().hasCachedAuthor(fdUserName, mmServerConnection.location))
            {
                return MMAuthorCache.getInstance().getCachedAuthor(fdUserName, mmServerConnection.location, mmServerConnection);
            } else {
                MMMobile.logMessage(errorMsg + (delayedException != null ? " - " + delayedException.getLocalizedMessage() : ""));
                throw new MMException(errorMsg, delayedException);
            }
        }
        // Non-null here only when a mapping was found and the constructor succeeded.
        return resultAuthor;
    }

    /**
     * Creates a new author with the given externalId at the given location.
     */
    @Deprecated
    public static MMAuthor createAuthorWithExternalId(String externalId, String cdsHome, MMServerConnection serverConnection) throws MMException {
        // The existence check is outside the try block, so an IllegalStateException from a failed
        // lookup propagates unwrapped. An external id that already exists is rejected with an
        // MMException.
        if (!hasAuthorWithExternalId(externalId, cdsHome, serverConnection)) {
            try {
                MMAuthor resultAuthor = new MMAuthor(externalId, cdsHome, serverConnection, true);
                // With no login name, the cacheAuthor call below and the constructor's own cache
                // call both store nothing for this author.
                resultAuthor.fdUserName = null;
                MMAuthorCache.getInstance().cacheAuthor(resultAuthor, serverConnection.location);
                return resultAuthor;
            } catch (Exception ex) {
                String message = "Couldn't create author with externalID " + externalId;
                MMMobile.logMessage(message + " - " + ex.getLocalizedMessage());
                throw new MMException(message, ex);
            }
        } else {
            String message = "Author with externalID " + externalId + " already exists";
            MMMobile.logMessage(message);
            throw new MMException(message);
        }
    }

    /**
     * constructor for an author restored from cached values
     */
    public MMAuthor(String fdUserName, String authorOID, String externalID, MMServerConnection connection) {
        this.fdUserName = fdUserName;
        this._externalID = externalID;
        this._authorOID = authorOID;
        this.serverConnection = connection;
        // No server call is made here; whether the restored id is still valid only shows when
        // settings are used.
        mUserSettings = new MMUserSettings(this.serverConnection, authorOid(), this.fdUserName);
    }

    /**
     * Author constructor
     *
     * @param externalId Use this to get the MMAuthor associated with a particular user. You can use any identifier that makes
     *                   sense for your application.
     * @param cdsHome    The location within the server at which the author is looked up.
     * @param connection MMServerConnection instance
     */
    public MMAuthor(String externalId, String cdsHome, MMServerConnection connection) throws MMException {
        // Lookup only: no profile is created.
        this(externalId, cdsHome, connection, false);
    }

    /**
     * Fetches the profile for the given id string. updateInfoFromAuthorProfile then takes the id
     * and external id from the server's profile and caches the author, which needs fdUserName to
     * be assigned first because the cache skips authors without a login name. Any failure,
     * including a malformed id string, becomes a generic MMException.
     */
    public MMAuthor(String authorOID, MMServerConnection connection, String fdUserName) throws MMException {
        try {
            this.fdUserName = fdUserName;
            this.serverConnection = connection;
            AuthorSet as = new AuthorSet(connection.getServerConnection());
            ObjectId oid = ObjectIdTools.construct(authorOID);
            AuthorProfile profile = as.getAuthorProfile(oid);

            updateInfoFromAuthorProfile(profile, connection.location);

            // Must follow updateInfoFromAuthorProfile, because authorOid() supplies the id for the
            // settings object.
            mUserSettings = new MMUserSettings(serverConnection, authorOid(), fdUserName);

        } catch (Exception ex) {
            MMMobile.logMessage("Unknown error constructing author - " + ex.getLocalizedMessage());
            throw new MMException("Unknown error constructing author", ex);
        }
    }


    /**
     * Determines whether or not a particular author exists for the specified externalId.
     *
     * @param externalId External identifier of the author
     * @param cdsHome    Location within the server at which the author is looked up
     * @param connection MMServerConnection instance
     * @return true if the author exists
     */
    public static boolean hasAuthorWithExternalId(String externalId, String cdsHome, MMServerConnection connection) {
        // Returns whether a profile exists for this external id under cdsHome, which must parse as
        // an object id. A lookup failure raises IllegalStateException instead of returning false,
        // so a caller can tell "absent" apart from "lookup failed".
        IServerConnection cdsConnection = connection.getServerConnection();
        AuthorSet authorSet = new AuthorSet(cdsConnection);
        AuthorProfile profile = null;
        try {
            ObjectId oid = ObjectIdTools.construct(cdsHome);
            profile = authorSet.getAuthorProfileForExternalId(oid, externalId);
        } catch (Exception ex) {
            throw new IllegalStateException("Couldn't look up author with externalId '" + externalId + "'", ex);
        }

        return profile != null;
    }

    /**
     * With createAuthor set, saves a new profile holding only the external id. Both paths then
     * look the profile up again by external id to get the object id the server assigned.
     * fdUserName is never set, so nothing is cached and the settings object gets a null login
     * name. The MMException for a missing profile is caught below and rethrown with a create- or
     * find-specific message.
     */
    public MMAuthor(String externalId, String cdsHome, MMServerConnection connection, boolean createAuthor) throws MMException {
        try {
            this.serverConnection = connection;
            AuthorSet authorSet = new AuthorSet(connection.getServerConnection());
            if (createAuthor) {
                AuthorProfile profile = new AuthorProfile();
                profile.setExternalId(externalId);
                ObjectId oid = ObjectIdTools.construct(cdsHome);
                authorSet.saveAuthorProfile(oid, profile);
            }

            // fetch the OID
            ObjectId oid = ObjectIdTools.construct(cdsHome);
            AuthorProfile profile = authorSet.getAuthorProfileForExternalId(oid, externalId);
            if (profile == null) {
                throw new MMException("No author profile for externalId '" + externalId + "'");
            }
            updateInfoFromAuthorProfile(profile, connection.location);

            mUserSettings = new MMUserSettings(serverConnection, authorOid(), null);

        } catch (Exception ex) {
            if (createAuthor) {
                String message = "Couldn't create author with externalID " + externalId;
                MMMobile.logMessage(message + " - " + ex.getLocalizedMessage());
                throw new MMException(message, ex);
            } else {
                String msg = "Couldn't find author with externalId '" + externalId + "' at location '" + cdsHome + "'";
                MMMobile.logMessage(msg);
                throw new MMException(msg, ex);
            }
        }
    }

    public void updateInfoFromAuthorProfile(AuthorProfile profile, String location) {
        // A null profile clears both ids and skips caching.
        if (profile == null) {
            _authorOID = null;
            _externalID = null;
        } else {
            _authorOID = ObjectIdTools.toString(profile.getObjectId());
            _externalID = profile.getExternalId();
            // Cached under the given location only when fdUserName is non-empty at this point.
            MMAuthorCache.getInstance().cacheAuthor(this, location);
        }
    }

    //*************************************************************************************
    //* Author info/settings
    //*************************************************************************************

    /**
     * Returns the `authorOID` for this author.
     */
    public String authorOid() {
        return _authorOID;
    }

    /**
     * @return Returns the `externalId` for this author.
     */
    public String externalId() {
        return _externalID;
    }

    /**
     * Get the user value of a particular setting.
     *
     * @param key Key with which to access a value
     * @return Returns the value associated with the key, or null if it can't be read.
     */
    public String getProperty(String key) {
        // Any exception from the settings store returns null, the same result as a missing key.
        String value = null;
        try {
            value = mUserSettings.getProperty(key);
        } catch (Exception ex) {
            // NO-OP
        }

        return value;
    }


    /**
     * Saves the settings associated with this author.
     */
    public void saveSettings() {
        mUserSettings.saveSettings();
    }

    //*************************************************************************************
    //* Special commands
    //*************************************************************************************

    public void addReplacementRule(String replaceThis, String withThis) {
        mUserSettings.addReplacementRule(replaceThis, withThis);
    }

    public void deleteReplacementRule(String replaceThis) {
        mUserSettings.deleteReplacementRule(replaceThis);
    }

    public Dictionary<String, String> listReplacementRules() {
        return mUserSettings.listReplacementRules();
    }

    /**
     * Reads AMCC.AbbreviationsForMobileJson, expected to be a JSON array of objects with "from"
     * and "to" strings; each object becomes one help entry. For example, [{"from":"a","to":"b"}]
     * gives one entry from a to b. Returns null when the property is missing or unreadable. If
     * parsing fails partway, the entries added so far are kept and returned.
     */
    public MMHelp authorCommands() {
        String jsonString = null;

        try {
            jsonString = mUserSettings.getProperty("AMCC.AbbreviationsForMobileJson");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (jsonString == null) {
            return null;
        } else {
            MMMobile.logMessage("Command JSON=" + jsonString);
            MMHelp helpReturn = new MMHelp();

            try {
                JSONArray jsonArr = new JSONArray(jsonString);

                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject jsonObj = jsonArr.getJSONObject(i);

                    String from = jsonObj.getString("from");
                    String to = jsonObj.getString("to");

                    MMHelpEntry helpEntry = new MMHelpEntry(from, to);
                    helpReturn.addEntry(helpEntry);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return helpReturn;
        }
    }

    @Override
    public String toString()
    {
        // Combines the identity hash with the ids and the login name for log output.
        String value = MMAuthor.class.getName() + "@" + Integer.toHexString(this.hashCode()) +
                    ":  oid=" + authorOid()
                    + "  extenalID=" + externalId() + "  fdUserName=" + fdUserName;
        return value;
    }

    /**
     * Sets the global home of the connection passed in to this author's id; the change stays on
     * that shared connection after the call returns.
     */
    public MMUserAccountStatusManager getUserAccountStatusManager(MMServerConnection server) {
        server.serverConnection.setGlobalCdsHome(authorOid());
        return new MMUserAccountStatusManager(server);
    }

    public MMPasswordCheck checkPassword(String password) {
        MMUserAccountStatusManager manager = getUserAccountStatusManager(serverConnection);
        // The false argument requests the defaults used for a non-admin user.
        MMUserDefaults defaults = manager.getHierarchicalUserDefaults(false);

        return checkPassword(password, defaults);
    }

    /**
     * An empty password skips every check, so only requiresComplex is set and the other flags keep
     * the values MMPasswordCheck starts with. The length must be between the minimum and 20, both
     * inclusive. When complexity is required, at least three of the four character classes must
     * appear. For example, with a minimum of 8, "abc12345" has two classes and fails, while
     * "Abc12345" has three and passes.
     */
    public MMPasswordCheck checkPassword(String password, MMUserDefaults defaults) {
        MMPasswordCheck check = new MMPasswordCheck();
        check.requiresComplex = defaults.isRequireComplexPassword();

        if (password.length() > 0) {
            int passwordLength = password.length();
            int minPasswordLength = defaults.getMinPasswordLength();
            check.hasAllowedLength = (passwordLength >= minPasswordLength) && (password.length() <= 20);

            boolean hasUpper = false, hasLower = false, hasDigit = false, hasSpecial = false;

            for (int i = 0; i< password.length(); i++) {
                char c = password.charAt(i);
                hasUpper = hasUpper || Character.isUpperCase(c);
                hasLower = hasLower || Character.isLowerCase(c);
                hasDigit = hasDigit || Character.isDigit(c);
                // Any character that is not a letter or digit counts as special, including a
                // space.
                hasSpecial = hasSpecial || !Character.isLetterOrDigit(c);
            }
            if (defaults.isRequireComplexPassword()) {
                // at least three of the four character classes are required
                int complexCount = hasUpper ? 1 : 0;
                complexCount += hasLower ? 1 : 0;
                complexCount += hasDigit ? 1 : 0;
                complexCount += hasSpecial ? 1 : 0;
                check.isValidPassword = check.hasAllowedLength &&  complexCount > 2;
            } else {
                check.isValidPassword = check.hasAllowedLength;
            }
            check.hasLowercase = hasLower;
            check.hasUppercase = hasUpper;
            check.hasNumeric = hasDigit;
            check.hasSpecial = hasSpecial;
        }
        return check;
    }

    /**
     * Checks complexity, then reuse, then looks up the account, and only then resets the password
     * on the server. Each outcome is posted at most once to the callback on the main looper; when
     * the callback is null, outcomes are silent.
     */
    public void resetPassword(String newPasswordText, final MMPasswordChangeCallback callback) {
        try {
            MMUserAccountStatusManager manager = getUserAccountStatusManager(serverConnection);

            // A missing or unreadable DD.IsAdmin comes back as null, which Boolean.parseBoolean
            // turns into false.
            boolean isAdmin = Boolean.parseBoolean(getProperty("DD.IsAdmin"));
            MMUserDefaults defaults = manager.getHierarchicalUserDefaults(isAdmin);

            boolean isCompliant = checkPassword(newPasswordText, defaults).isValidPassword;
            if (!isCompliant) {
                if (callback != null) {
                    // invoke the callback from main thread
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.failed("password rejected - not complex enough");
                        }
                    });
                }
                return;
            }

            // When passwords are marked not reusable, the last 20 are checked; otherwise the
            // configured reuse limit is used.
            int rememberedPasswords = defaults.isNotReusable() ? 20 : defaults.getReuseLimit();
            boolean isReusePassword = manager.isPasswordAlreadyUsed(newPasswordText, rememberedPasswords);
            if (isReusePassword) {
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.failed("Password was already used recently, please choose a different one.");
                        }
                    });
                }
                return;
            }

            ObjectId cdsHomeOID = serverConnection.serverConnection.getCdsHome();
            UserManagerService userManagerService = new UserManagerService(serverConnection.serverConnection);
            UserAccount userAccount = userManagerService.getUserAccountFor(cdsHomeOID, fdUserName);
            if (userAccount == null) {
                if (callback != null) {
                    // invoke the callback from main thread
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.failed("Unexpected error getting the account information, please try later again");
                        }
                    });
                }
            } else {
                // The connection's stored password is updated right after the server reset and
                // before the attempt is recorded through the same manager.
                userManagerService.resetPassword(userAccount.getObjectId(), newPasswordText);
                serverConnection.updatePassword(newPasswordText);
                manager.recordChangePasswordAttempt(true, isAdmin, defaults);
                if (callback != null) {
                    // invoke the callback from main thread
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.success();
                        }
                    });
                }
            }
        } catch (Exception ex) {
            if (callback != null) {
                final Exception e = ex;
                // invoke the callback from main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.failed("unexpected error: " + e.getLocalizedMessage());
                    }
                });
            }
        }
    }

    /**
     * Writes a JSON object holding only the record-button flag under MOBILE_SETTINGS and saves it
     * at once, replacing whatever that property held before. For example, false gives
     * {"rightSideRecordButton":false}. Failures are only logged.
     */
    public void setAuthorSettings(MMAuthorSdkSettings sdkSettings) {

        try
        {
            JSONObject settings = new JSONObject();
            settings.put(MOBILE_SETTING_RIGHSIDERECORDBUTTONTHAND, sdkSettings.mRightSideRecordButton);

            String value = settings.toString();
            mUserSettings.setProperty(MOBILE_SETTINGS, value);
            mUserSettings.saveSettings();
        } catch (Exception ex) {
            MMMobile.logMessage(ex.toString());
        }
    }

    /**
     * Starts from the defaults (record button on the right) and overwrites them from the stored
     * JSON. A missing property, invalid JSON or a missing key keeps the default, but a failure
     * while reading the property itself is outside the try block and is not swallowed.
     */
    public MMAuthorSdkSettings getAuthorSettings() throws MMException{
        MMAuthorSdkSettings sdkSettings = new MMAuthorSdkSettings();
        String mobileSettings = mUserSettings.getProperty(MOBILE_SETTINGS);
        MMMobile.logMessage("author SDK settings = " + mobileSettings);
        try
        {
            JSONObject settings = new JSONObject(mobileSettings);
            sdkSettings.mRightSideRecordButton = settings.getBoolean(MOBILE_SETTING_RIGHSIDERECORDBUTTONTHAND);
        } catch (Exception ex) {
            // default settings are kept
            MMMobile.logMessage(ex.getMessage());
        }

        return sdkSettings;
    }
}

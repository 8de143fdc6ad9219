/*
 * Reads and writes app settings in two preference files, "ecw_sharedprefs_private" and
 * "ecw_sharedprefs_general", either directly through SharedPreferences or through
 * SecurePreferences. Secure access to the private file passes the app version as the secret, and
 * secure access to the general file passes a caller-supplied pin; an empty secret makes the writes
 * no-ops and the reads return defaults. The logged-in AppUser is stored field by field under
 * "user.pref.*" keys by saveAppUser and rebuilt by getLoggedInUser, which treats the
 * "user.pref.islogdin" flag as the gate. The logout-style helpers clear the secure private file,
 * selected general keys and the persistent cookie file.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import app.core.AppLogger;

import com.cynelix.emobile.pojo.authentication.AppUser;
import com.cynelix.emobile.pojo.authentication.PracticeSettings;
import com.cynelix.emobile.utilities.GlobalConstants;
import com.cynelix.emobile.utilities.SecurePreferences;

public class PreferenceUtilities {
    private static final String TAG = "PreferenceUtilities";

    /**
     * Returns defaultValue without touching storage when the app version is empty, the same
     * condition under which putSecureString drops writes.
     */
    public static String getSecurePrivateString(final Context context, final String key, final String defaultValue) {
        final String retValue;
        if(TextUtils.isEmpty(GlobalConstants.getAppVersion())) {
            retValue = defaultValue;
        } else {
            final SecurePreferences securePrefs = new SecurePreferences(context,
                    "ecw_sharedprefs_private",
                    GlobalConstants.getAppVersion(),
                    true);

            final String value = securePrefs.getString(key);
            // A null or empty stored value both give defaultValue, so an empty string cannot be
            // told apart from a missing one.
            retValue = ((value == null) || value.isEmpty()) ? defaultValue : value;
        }
        return retValue;
    }

    /**
     * Use to get the non-secure applicaton preferences stored in the "private" file mode.
     * @param context to pull the preferences from.
     * @param key of the preferences.
     * @param defaultValue of the preferences.
     * @return value of the preferences.
     */
    public static String getPrivateString(final Context context, final String key, final String defaultValue) {
        // Plain read of the same file name that the secure helpers pass to SecurePreferences; no
        // decoding is applied.
        final SharedPreferences privatePrefs = context.getSharedPreferences("ecw_sharedprefs_private", Context.MODE_PRIVATE);
        return privatePrefs.getString(key, defaultValue);
    }

    /**
     * An empty pin makes this a no-op. The pin is the secret passed to SecurePreferences, so it
     * must be the one used when the value was written.
     */
    public static void removeGeneralSecureValue(final Context context, final String key, final String pin) {
        if (TextUtils.isEmpty(pin)) {
            return;
        }

        final SecurePreferences securePrefs = new SecurePreferences(context,
                "ecw_sharedprefs_general",
                pin,
                true);
        securePrefs.remove(key);
    }

    /**
     * Use to store the secure applicaton preferences in the "private" file mode.
     * @param context to store the preferences to.
     * @param key of the preferences.
     * @param value of the preferences.
     */
    public static void putSecureString(final Context context, final String key, final String value) {
        // Writes are silently dropped while the app version is empty.
        if( TextUtils.isEmpty(GlobalConstants.getAppVersion()) ) {
            return;
        } else {
            final SecurePreferences securePrefs = new SecurePreferences(context,
                    "ecw_sharedprefs_private",
                    GlobalConstants.getAppVersion(),
                    true);
            securePrefs.putString(key, value);
            return;
        }
    }

    /**
     * Use to store the non-secure applicaton preferences in the "private" file mode.
     * @param context to store the preferences to.
     * @param key of the preferences.
     * @param value of the preferences.
     */
    public static void putPrivateString(final Context context, final String key, final String value) {
        // commit() writes synchronously and its boolean result is ignored.
        final SharedPreferences privatePrefs = context.getSharedPreferences("ecw_sharedprefs_private", Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = privatePrefs.edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * Use to clear the application preferences from the  "private" file mode.
     * @param context to clear the preferences from.
     */
    public static void clearSecurePreferences(final Context context) {
        // Uses the five-argument constructor and does not check the app version first, unlike the
        // other private-file secure helpers.
        final SecurePreferences sharedPreferences = new SecurePreferences(context,
                "ecw_sharedprefs_private",
                GlobalConstants.getAppVersion(),
                true, false);
        sharedPreferences.clear();
        AppLogger.log(TAG, "clearAllSecurePreferences call end.");
    }

    public static void clearPersistentCookies(final Context context) {
        // Passing false skips decrypting and loading cookies; removeAll then clears the
        // "cookieStore" file even though the map was never built.
        final PersistentCookieStore persistentCookieStore = new PersistentCookieStore(context, false);
        persistentCookieStore.removeAll();
        AppLogger.log(TAG, "clearAllPersistentCookiePreferences call end.");
    }

    public static void putGeneralSecureString(final Context context, final String key, final String value, final String pin) {
        // An empty pin drops the write. The read side is getGeneralSecureString, which builds
        // SecurePreferences with the same file name and pin argument.
        if (TextUtils.isEmpty(pin)) {
            return;
        }

        final SecurePreferences securePrefs = new SecurePreferences(context,
                "ecw_sharedprefs_general",
                pin,
                true);

        securePrefs.putString(key, value);
    }

    public static String getGeneralSecureString(final Context context, final String key, final String defaultValue, final String pin) {
        // An empty pin returns defaultValue without reading.
        if (TextUtils.isEmpty(pin)) {
            return defaultValue;
        }

        final SecurePreferences securePrefs = new SecurePreferences(context,
                "ecw_sharedprefs_general",
                pin,
                true);

        final String value = securePrefs.getString(key);
        // As with the private file, null and empty stored values both fall back to defaultValue.
        return ((value == null) || value.isEmpty()) ? defaultValue : value;
    }


    /**
     * Use to store the applicaton preferences in the "general" file mode.
     * @param context to store the preferences to.
     * @param key of the preferences.
     * @param value of the preferences.
     */
    public static void putGeneralString(final Context context, final String key, final String value, final boolean isEncrypted) {
        // A null value is stored as an empty string, so encodeBase64 and putString always get a
        // non-null input.
        final String encoutedValue = value != null ? value : "";
        final SharedPreferences generalPrefs = context.getSharedPreferences("ecw_sharedprefs_general", Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = generalPrefs.edit();
        // The flag only chooses Base64 encoding through AppUtils.encodeBase64; getGeneralString
        // must be called with the same flag to get the original text back.
        edit.putString(key, isEncrypted ? AppUtils.encodeBase64(encoutedValue) : encoutedValue);
        edit.commit();
    }

    public static String getGeneralString(final Context context, final String key, final String defaultValue, final boolean isEncrypted) {
        final SharedPreferences privatePrefs = context.getSharedPreferences("ecw_sharedprefs_general", Context.MODE_PRIVATE);
        // When the key is missing, defaultValue is returned through the same path, so with
        // isEncrypted true the default itself goes through decodeBase64.
        final String lockedValue = privatePrefs.getString(key, defaultValue);
        // Example: key absent and defaultValue null gives "", and with isEncrypted true the result
        // is decodeBase64("").
        final String lockedValueFormated = lockedValue != null ? lockedValue : "";
        return isEncrypted ? AppUtils.decodeBase64(lockedValueFormated) : lockedValueFormated;
    }

    /**
     * Removes every value of the "general" file.
     */
    public static void clearGeneralPreferences(final Context context) {
        final SharedPreferences generalPrefs = context.getSharedPreferences("ecw_sharedprefs_general", Context.MODE_PRIVATE);
        // Synchronous commit removes every plain and secure entry in the general file, whatever
        // pin they were written with.
        generalPrefs.edit().clear().commit();
    }

    public static void removeGeneralString(final Context context, final String key) {
        final SharedPreferences privatePrefs = context.getSharedPreferences("ecw_sharedprefs_general", Context.MODE_PRIVATE);
        privatePrefs.edit().remove(key).commit();
    }

    /**
     * Always returns true; the writes' outcome is not checked. The key strings, including their
     * spellings, must match the ones getLoggedInUser reads, or fields come back as defaults.
     */
    public static boolean saveAppUser(final Context context,
                                      final AppUser user) {
        AppLogger.log(TAG, "saveAppUser method called.");

        final SecurePreferences sharedPreferences = new SecurePreferences(context,
                                                                          "ecw_sharedprefs_private",
                                                                          GlobalConstants.getAppVersion(),
                                                                          true);

        //Store user as logged in
        sharedPreferences.putString("user.pref.islogdin", String.valueOf(true));

        sharedPreferences.putString("user.pref.token", user.getAccess_token());
        sharedPreferences.putString("user.pref.addr", user.getAddress());
        sharedPreferences.putString("user.pref.addr2", user.getAddress2());
        sharedPreferences.putString("user.pref.appendpoint", user.getAppendpoint());
        // Numeric fields are stored through String.valueOf and read back with
        // AppUtils.parseIntOrZero.
        sharedPreferences.putString("user.pref.apuid", String.valueOf(user.getApu_id()));
        sharedPreferences.putString("user.pref.authendpoint", user.getAuthenticationendpoint());
        sharedPreferences.putString("user.pref.city", user.getCity());
        sharedPreferences.putString("user.pref.cosentsign", String.valueOf(user.getCosentsign()));
        sharedPreferences.putString("user.pref.dbo", user.getDob());
        sharedPreferences.putString("user.pref.email", user.getEmail());
        sharedPreferences.putString("user.pref.facilityid", String.valueOf(user.getFacility_id()));
        sharedPreferences.putString("user.pref.firstname", user.getFirst_name());
        sharedPreferences.putString("user.pref.gender", user.getGender());
        sharedPreferences.putString("user.pref.guarantor", user.getGuarantor_id());
        sharedPreferences.putString("user.pref.initials", user.getInitials());
        sharedPreferences.putString("user.pref.lastname", user.getLast_name());
        sharedPreferences.putString("user.pref.middlename", user.getMiddle_name());
        sharedPreferences.putString("user.pref.oncall", String.valueOf(user.getOncall()));
        sharedPreferences.putString("user.pref.phone", user.getPhone());
        sharedPreferences.putString("user.pref.prefix", user.getPrefix());
        sharedPreferences.putString("user.pref.seqquest", user.getSecurity_question());
        sharedPreferences.putString("user.pref.state", user.getState());
        sharedPreferences.putString("user.pref.suffix", user.getSuffix());
        sharedPreferences.putString("user.pref.uid", String.valueOf(user.getUid()));
        sharedPreferences.putString("user.pref.usetrype", String.valueOf(user.getUser_type()));
        sharedPreferences.putString("user.pref.username", user.getUsername());
        sharedPreferences.putString("user.pref.webapp", user.getWebpage());
        sharedPreferences.putString("user.pref.zip", user.getZip());
        // String.valueOf(boolean) yields "true" or "false", which getLoggedInUser turns back into
        // a boolean with Boolean.parseBoolean.
        sharedPreferences.putString("user.pref.is_pin_present", String.valueOf(user.getIs_pin_present()));
        sharedPreferences.putString("user.pref.s_fac_name", user.getS_fac_name());
        // Stored as the string the getter returns, unlike the numeric speech flag on the next
        // line.
        sharedPreferences.putString("user.pref.scribe_enabled", user.getScribe_enabled());
        sharedPreferences.putString("user.pref.speech_anywhere_enabled", String.valueOf(user.getSpeech_anywhere_enabled()));
        sharedPreferences.putString("user.pref.request_token", user.getRequest_Token());
        sharedPreferences.putString("user.pref.is_six_digit_pin_present",  String.valueOf(user.getIsSixDigitPinPresent()));

        // Read back as an int with -1 when missing.
        sharedPreferences.putString("user.pref.h2h_process_status_flag",  String.valueOf( user.getH2HProcessStatusFlag()));
        return true;
    }

    /**
     * Clears the secure private file, then deletes selected secure general keys using the device
     * id as the pin, then two plain general keys. Cookies and other general keys are left in
     * place.
     */
    public static void removeSharedPreferences(final Context context){
        AppLogger.log(TAG, "removeSharedPreferences method called.");
        try {
            clearSecurePreferences(context);
            // If the device id is empty, each removeGeneralSecureValue call returns without doing
            // anything.
            removeGeneralSecureValue(context, "uid", GlobalConstants.getDeviceId());
            removeGeneralSecureValue(context, "token", GlobalConstants.getDeviceId());
            removeGeneralSecureValue(context, "req_token", GlobalConstants.getDeviceId());
            removeGeneralSecureValue(context, "authendpoint", GlobalConstants.getDeviceId());
            removeGeneralSecureValue(context, "appendpoint", GlobalConstants.getDeviceId());
            removeGeneralSecureValue(context, "is_six_digit_pin_present", GlobalConstants.getDeviceId());
            removeGeneralSecureValue(context, "is_user_login", GlobalConstants.getDeviceId());

            removeGeneralSecureValue(context, "pincodeEnabled", GlobalConstants.getDeviceId());
            removeGeneralSecureValue(context, "is_pin_enable", GlobalConstants.getDeviceId());
            // These two keys live in the plain general file, so they are removed directly without
            // a pin.
            removeGeneralString(context, "api_key");

            removeGeneralString(context, "inactivity_timeout");
        } catch (RuntimeException e) {
            AppLogger.logException(e, TAG, "Error in removeSharedPreferences method.");
            Log.e(TAG, "Error in removeSharedPreferences method.", e);
        }
    }

    /**
     * Returns the stored user, or null when no user is marked as logged in.
     */
    public static AppUser getLoggedInUser(final Context context) {
        AppLogger.log(TAG, "getLoggedinAppUser method called.");

        boolean isUserLoggedIn;

        final SecurePreferences securePrefs = new SecurePreferences(context,
                "ecw_sharedprefs_private",
                GlobalConstants.getAppVersion(),
                true);

        final String isLoggedIn = securePrefs.getString("user.pref.islogdin");
        // Only a stored value that parses as true counts; a missing value or any other text
        // returns null below.
        isUserLoggedIn = !TextUtils.isEmpty(isLoggedIn) && Boolean.parseBoolean(isLoggedIn);

        if(!isUserLoggedIn){
            return null;
        }

        final AppUser user = new AppUser();

        // Each key is read twice, once for the emptiness test and once for the value. Missing
        // strings become "".
        user.setAccess_token(TextUtils.isEmpty(securePrefs.getString("user.pref.token")) ? "" : securePrefs.getString("user.pref.token"));
        user.setAddress(TextUtils.isEmpty(securePrefs.getString("user.pref.addr")) ? "" : securePrefs.getString("user.pref.addr"));
        user.setAddress2(TextUtils.isEmpty(securePrefs.getString("user.pref.addr2")) ? "" : securePrefs.getString("user.pref.addr2"));
        user.setAppendpoint(TextUtils.isEmpty(securePrefs.getString("user.pref.appendpoint")) ? "" : securePrefs.getString("user.pref.appendpoint"));
        // Missing numeric fields become -1, and present ones go to AppUtils.parseIntOrZero.
        // Example: apuid stored as "42" gives 42; never stored gives -1.
        user.setApu_id(TextUtils.isEmpty(securePrefs.getString("user.pref.apuid")) ? -1 : AppUtils.parseIntOrZero(securePrefs.getString("user.pref.apuid"),TAG) );
        user.setAuthenticationendpoint(TextUtils.isEmpty(securePrefs.getString("user.pref.authendpoint")) ? "" : securePrefs.getString("user.pref.authendpoint"));
        user.setCity(TextUtils.isEmpty(securePrefs.getString("user.pref.city")) ? "" : securePrefs.getString("user.pref.city"));
        user.setCosentsign(TextUtils.isEmpty(securePrefs.getString("user.pref.cosentsign")) ? -1 : AppUtils.parseIntOrZero(securePrefs.getString("user.pref.cosentsign"),TAG));
        user.setDob(TextUtils.isEmpty(securePrefs.getString("user.pref.dbo")) ? "" : securePrefs.getString("user.pref.dbo"));
        user.setEmail(TextUtils.isEmpty(securePrefs.getString("user.pref.email")) ? "" : securePrefs.getString("user.pref.email"));
        user.setFacility_id(TextUtils.isEmpty(securePrefs.getString("user.pref.facilityid")) ? -1 : AppUtils.parseIntOrZero(securePrefs.getString("user.pref.facilityid"),TAG));
        user.setFirst_name(TextUtils.isEmpty(securePrefs.getString("user.pref.firstname")) ? "" : securePrefs.getString("user.pref.firstname"));
        user.setGender(TextUtils.isEmpty(securePrefs.getString("user.pref.gender")) ? "" : securePrefs.getString("user.pref.gender"));
        user.setGuarantor_id(TextUtils.isEmpty(securePrefs.getString("user.pref.guarantor")) ? "" : securePrefs.getString("user.pref.guarantor"));
        user.setInitials(TextUtils.isEmpty(securePrefs.getString("user.pref.initials")) ? "" : securePrefs.getString("user.pref.initials"));
        user.setLast_name(TextUtils.isEmpty(securePrefs.getString("user.pref.lastname")) ? "" : securePrefs.getString("user.pref.lastname"));
        user.setMiddle_name(TextUtils.isEmpty(securePrefs.getString("user.pref.middlename")) ? "" : securePrefs.getString("user.pref.middlename"));
        user.setOncall(TextUtils.isEmpty(securePrefs.getString("user.pref.oncall")) ? -1 : AppUtils.parseIntOrZero(securePrefs.getString("user.pref.oncall"), TAG));
        user.setPhone(TextUtils.isEmpty(securePrefs.getString("user.pref.phone")) ? "" : securePrefs.getString("user.pref.phone"));
        user.setPrefix(TextUtils.isEmpty(securePrefs.getString("user.pref.prefix")) ? "" : securePrefs.getString("user.pref.prefix"));
        user.setSecurity_question(TextUtils.isEmpty(securePrefs.getString("user.pref.seqquest")) ? "" : securePrefs.getString("user.pref.seqquest"));
        user.setState(TextUtils.isEmpty(securePrefs.getString("user.pref.state")) ? "" : securePrefs.getString("user.pref.state"));
        user.setSuffix(TextUtils.isEmpty(securePrefs.getString("user.pref.suffix")) ? "" : securePrefs.getString("user.pref.suffix"));
        user.setUid(TextUtils.isEmpty(securePrefs.getString("user.pref.uid")) ? -1 : AppUtils.parseIntOrZero(securePrefs.getString("user.pref.uid"),TAG));
        user.setUser_type(TextUtils.isEmpty(securePrefs.getString("user.pref.usetrype")) ? -1 : AppUtils.parseIntOrZero(securePrefs.getString("user.pref.usetrype"),TAG));
        user.setUsername(TextUtils.isEmpty(securePrefs.getString("user.pref.username")) ? "" : securePrefs.getString("user.pref.username"));
        user.setWebpage(TextUtils.isEmpty(securePrefs.getString("user.pref.webapp")) ? "" : securePrefs.getString("user.pref.webapp"));
        user.setZip(TextUtils.isEmpty(securePrefs.getString("user.pref.zip")) ? "" : securePrefs.getString("user.pref.zip"));
        // Missing boolean fields become false.
        user.setIs_pin_present(!TextUtils.isEmpty(securePrefs.getString("user.pref.is_pin_present")) && Boolean.parseBoolean(securePrefs.getString("user.pref.is_pin_present")));
        user.setS_fac_name(TextUtils.isEmpty(securePrefs.getString("user.pref.s_fac_name")) ? "" : securePrefs.getString("user.pref.s_fac_name"));
        user.setScribe_enabled(TextUtils.isEmpty(securePrefs.getString("user.pref.scribe_enabled")) ? "" : securePrefs.getString("user.pref.scribe_enabled"));
        user.setSpeech_anywhere_enabled(TextUtils.isEmpty(securePrefs.getString("user.pref.speech_anywhere_enabled")) ? -1 :  AppUtils.parseIntOrZero(securePrefs.getString("user.pref.speech_anywhere_enabled"),TAG));
        // Inverted ternary with the same effect as the others: empty gives "".
        user.setRequest_Token( !TextUtils.isEmpty(securePrefs.getString("user.pref.request_token")) ? securePrefs.getString("user.pref.request_token"):"" );
        user.setIsSixDigitPinPresent(!TextUtils.isEmpty(securePrefs.getString("user.pref.is_six_digit_pin_present")) && Boolean.parseBoolean(securePrefs.getString("user.pref.is_six_digit_pin_present")));
        // Same rule as the other ints, written with the condition reversed: present is parsed,
        // missing gives -1.
        user.setH2HProcessStatusFlag(!TextUtils.isEmpty(securePrefs.getString("user.pref.h2h_process_status_flag")) ? AppUtils.parseIntOrZero(securePrefs.getString("user.pref.h2h_process_status_flag"),TAG):-1 );
        return user;
    }

    /**
     * Writes into the same secure private file and secret as the user, under "settings.practice.*"
     * keys. Unlike the AppUser path, it writes no gating flag and has no return value.
     */
    public static void savePracticeSettings(final Context context, final PracticeSettings settings) {
        AppLogger.log(TAG, "savePracticeSettings method called.");

        final SecurePreferences sharedPreferences = new SecurePreferences(context,
                "ecw_sharedprefs_private",
                GlobalConstants.getAppVersion(),
                true);

        sharedPreferences.putString("settings.practice.emrmobilebuild", settings.getEmrMobileBuild());
        sharedPreferences.putString("settings.practice.enterpricedir", settings.getEnterpriseDirectory());
        sharedPreferences.putString("settings.practice.refprbyappt", settings.getRefPrByAppt());
        sharedPreferences.putString("settings.practice.sessiontimeout", settings.getSessionTimeOut());
        // The login timestamp is converted with String.valueOf, since SecurePreferences stores
        // strings here.
        sharedPreferences.putString("settings.practice.timestamp", String.valueOf(settings.getLoginTimestamp()));
        sharedPreferences.putString("settings.practice.smartsearchicd", settings.getSmartSearchICD());
        sharedPreferences.putString("settings.practice.pincodeenabled", settings.getPincodeEnabled());
        sharedPreferences.putString("settings.practice.speechAnywhereOrganizationid", settings.getSpeechAnywhereOrganizationid());
        sharedPreferences.putString("settings.practice.speechAnywherePartnerId", settings.getSpeechAnywherePartnerId());

    }


}

package com.cynelix.emobile.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import app.util.AppUtils;
import app.util.PreferenceUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecurePreferencesTest {

    /** The PIN goes to the server as this hash (CreatePinDialog, PinChangeDialog, PinDialog). */
    @Test
    public void aPinIsSentAsItsMd5Hash() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", AppUtils.md5Hex("123456"));
        // A hash with leading zeros keeps its 32 digits.
        assertEquals(32, AppUtils.md5Hex("363").length());
        assertEquals("", AppUtils.md5Hex(""));
    }

    @Test
    public void aValueComesBackOnlyUnderTheKeyItWasStoredWith() {
        Context context = RuntimeEnvironment.getApplication();
        String deviceKey = AppUtils.md5Hex("device");
        PreferenceUtilities.putGeneralSecureString(context, "is_pin_enable", "yes", deviceKey);
        assertEquals("yes", PreferenceUtilities.getGeneralSecureString(context, "is_pin_enable", "no", deviceKey));
        assertEquals("no", PreferenceUtilities.getGeneralSecureString(context, "is_pin_enable", "no", AppUtils.md5Hex("other")));
        // Without a key nothing is stored or read.
        assertEquals("no", PreferenceUtilities.getGeneralSecureString(context, "is_pin_enable", "no", ""));

        SecurePreferences prefs = new SecurePreferences(context, "ecw_sharedprefs_general", deviceKey, true);
        // Neither the key nor the value stands in the file as plain text.
        String stored = context.getSharedPreferences("ecw_sharedprefs_general", Context.MODE_PRIVATE).getAll().toString();
        assertEquals(-1, stored.indexOf("is_pin_enable"));
        assertEquals("yes", prefs.getString("is_pin_enable"));

        // The general file's "encrypted" values round-trip too.
        PreferenceUtilities.putGeneralString(context, "api_key", deviceKey, true);
        assertNotEquals(deviceKey, context.getSharedPreferences("ecw_sharedprefs_general", Context.MODE_PRIVATE).getString("api_key", ""));
        assertEquals(deviceKey, PreferenceUtilities.getGeneralString(context, "api_key", "", true));
    }
}

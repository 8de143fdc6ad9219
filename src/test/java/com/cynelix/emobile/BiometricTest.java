/*
 * Tests the PIN pad's fingerprint path against a practice server that is started before each test
 * and stopped after it, with Robolectric's fingerprint manager shadow reporting hardware and an
 * enrolled finger. One test enrols from the home screen's prompt, relaunches the app, and checks
 * two things: a failed match leaves the PIN pad showing with a not-recognized status, and a match
 * finishes the login screen and opens home. The other test enrols through the settings toggle and
 * checks the stored biometric token. Both drive the app through AppRun and find the prompt
 * fragment with fingerprintDialog.
 */
package com.cynelix.emobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import app.biometric.BiometricUtils;
import app.core.PinDialog;
import app.settings.SettingsFragment;
import app.ui.fingerprint.FingerprintDialog;
import app.util.ServerConfig;
import practiceserver.PracticeServer;

/** Job 7, the PIN pad's biometric path: enrolled from home, a fingerprint then stands in for the PIN. */
@RunWith(RobolectricTestRunner.class)
public class BiometricTest {

    /**
     * The server each test's app talks to; stopServer stops it after every test.
     */
    PracticeServer server;
    /**
     * Shadow of the app's FingerprintManager; authenticationSucceeds or authenticationFails on it
     * answers whatever authentication the app has pending.
     */
    ShadowFingerprintManager sensor;

    @Before
    public void startServerWithAFingerprintDevice() {
        DeviceKeyStore.install();
        server = AppRun.startServer();
        // Shadow.extract gives the Robolectric shadow behind the real system service, so the flags
        // set below are what the app's FingerprintManager reports.
        sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setHasEnrolledFingerprints(true);
        // USE_FINGERPRINT is a normal permission: granted at install.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void anEnrolledFingerprintOpensThePinPadOfTheNextStart() {
        // reachHome leaves an AlertDialog in front of home; its positive button accepts enrolment,
        // which opens the fingerprint prompt.
        EmobileHomeActivity home = AppRun.reachHome();
        ((AlertDialog) AppRun.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FingerprintDialog enroll = fingerprintDialog(home);
        // Enrolment completes after the match, so the wait below polls until the prompt is removed
        // and the success alert shows.
        sensor.authenticationSucceeds();
        // The message is formatted with the user name capitalised: Jsmith for the seed user
        // jsmith.
        String enrolled = home.getString(R.string.fingerprint_auth_enroll_success_message, "Jsmith");
        AppRun.waitFor(() -> !enroll.isAdded() && enrolled.equals(AppRun.message(AppRun.dialog())));
        AppRun.dialog().findViewById(android.R.id.button1).performClick();

        // launch clears the app's singletons as a new process would, so the PIN pad can only offer
        // the fingerprint prompt from what enrolment stored.
        LoginActivity again = AppRun.launch();
        // pinDialog looks past the fingerprint prompt in front and returns the PIN pad under it.
        Dialog pinPad = AppRun.pinDialog();
        assertTrue(pinPad instanceof PinDialog);
        FingerprintDialog prompt = fingerprintDialog(again);
        // A failed match only changes the prompt's status text; the PIN pad stays up so the PIN
        // can still be typed.
        sensor.authenticationFails();
        assertEquals(again.getString(R.string.fingerprint_not_recognized),
                ((TextView) prompt.getDialog().findViewById(R.id.tvFingerprintStatus)).getText().toString());
        assertTrue(pinPad.isShowing());

        // A match unlocks as a PIN would: the login screen finishes, and next fails unless the
        // started activity is EmobileHomeActivity.
        sensor.authenticationSucceeds();
        AppRun.waitFor(again::isFinishing);
        AppRun.next(again, EmobileHomeActivity.class);
    }

    @Test
    public void aFingerprintMatchInSettingsEnrolsIt() {
        EmobileHomeActivity home = AppRun.reachHome();
        ((AlertDialog) AppRun.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        SettingsFragment settings = DrawerTest.openSettings(home);
        SlideMenuLauncherActivity drawer = (SlideMenuLauncherActivity) settings.getActivity();
        AppRun.touch(settings.fingerprintToggle);
        ((AlertDialog) AppRun.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        fingerprintDialog(drawer);
        sensor.authenticationSucceeds();
        // Polled because the toggle is checked only after the match is handled; the token is then
        // looked up under the logged-in user name.
        AppRun.waitFor(() -> settings.fingerprintToggle.isChecked());
        assertTrue(BiometricUtils.hasBiometricToken(drawer, ServerConfig.getUserName()));
    }

    /** The fingerprint prompt that the screen shows, once it listens to the sensor. */
    static FingerprintDialog fingerprintDialog(Activity screen) {
        // A one-element array lets the lambda store what it finds, since locals it captures must
        // be effectively final.
        FingerprintDialog[] shown = new FingerprintDialog[1];
        AppRun.waitFor(() -> {
            for (Fragment fragment : screen.getFragmentManager().getFragments()) {
                // Only a resumed prompt counts; if several match, the last in the fragment
                // manager's list wins.
                if (fragment instanceof FingerprintDialog && fragment.isResumed()) {
                    shown[0] = (FingerprintDialog) fragment;
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }
}

/*
 * Covers the PIN in four cases. A user without a PIN creates one after the first login, and the
 * next launch shows the pad with a wrong and then the right entry. The pad also comes back after
 * five idle minutes, and settings offer a change dialog. Each test gets a fresh server from
 * JobTest and drives the pads through AppRun.tapDigits. The server's auth record stores the PIN as
 * MD5 hex, which the tests compare with AppUtils.md5Hex.
 */
package com.cynelix.emobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.core.CreatePinDialog;
import app.core.PinChangeDialog;
import app.core.PinDialog;
import app.util.AppUtils;
import practiceserver.PracticeData;

/** Job 7: the PIN is created after the first login, asked for on the next start and after inactivity. */
@RunWith(RobolectricTestRunner.class)
public class PinTest extends JobTest {

    @Test
    public void aUserWithoutPinCreatesOneAndTheNextStartAsksForIt() {
        // mlee is on call (no security question) and has no PIN yet.
        LoginActivity login = AppRun.launch();
        AppRun.logIn(login, "mlee", "Autumn#2024");
        // This user has no PIN, so the create dialog appears, and continueToHome is given no
        // security answer.
        assertTrue(AppRun.pinDialog() instanceof CreatePinDialog);
        AppRun.continueToHome(login, null, "258025");
        // The server holds the MD5 hex of the new PIN.
        assertEquals(AppUtils.md5Hex("258025"), PracticeData.auth(server.data.userByName("mlee")).get("pin").getAsString());

        // A second launch, with the PIN now set, asks for it.
        LoginActivity again = AppRun.launch();
        Dialog pinPad = AppRun.pinDialog();
        assertTrue(pinPad instanceof PinDialog);
        AppRun.tapDigits(pinPad, "111111");
        // A wrong PIN shows the status text.
        AppRun.waitFor(() -> pinPad.findViewById(R.id.pinStatusText).getVisibility() == View.VISIBLE);
        // The pad clears itself a moment after a wrong PIN.
        ImageView lastCircle = pinPad.findViewById(R.id.ivPinCircle6);
        // Waits until the sixth circle is blank again, so the right PIN goes into an empty pad.
        AppRun.waitFor(() -> shadowOf(lastCircle.getDrawable()).getCreatedFromResId() == R.drawable.pin_blank_circle);
        AppRun.tapDigits(pinPad, "258025");
        AppRun.waitFor(again::isFinishing);
        AppRun.next(again, EmobileHomeActivity.class);
    }

    @Test
    public void inactivityAsksForThePinAgain() {
        EmobileHomeActivity home = AppRun.reachHome();
        // Advances the main looper's clock by five minutes with no input, which brings up the PIN
        // pad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));

        Dialog pinPad = AppRun.pinDialog();
        assertTrue(pinPad instanceof PinDialog);
        // The application records that the pad is showing.
        assertTrue(((EmobileApplication) home.getApplication()).isPinDialogShowing());
        AppRun.tapDigits(pinPad, AppRun.PIN);
        AppRun.waitFor(() -> !pinPad.isShowing());
        // Home stays open after the right PIN.
        assertFalse(home.isFinishing());
    }

    @Test
    public void thePinIsChangedFromSettingsWithTheOldOne() {
        EmobileHomeActivity home = AppRun.reachHome();
        home.findViewById(R.id.settingOptionBtn).performClick();
        home.findViewById(R.id.settingBtn).performClick();
        SlideMenuLauncherActivity settings = AppRun.next(home, SlideMenuLauncherActivity.class);
        // The settings page loads asynchronously, so the test waits until the change-PIN entry is
        // shown.
        AppRun.waitFor(() -> settings.findViewById(R.id.settingChangePin) != null
                && settings.findViewById(R.id.settingChangePin).isShown());
        settings.findViewById(R.id.settingChangePin).performClick();
        PinChangeDialog pinPad = (PinChangeDialog) AppRun.dialog();

        // A wrong old PIN keeps the dialog up and shows the invalid-old-passcode status.
        change(pinPad, "999999", "258025");
        assertEquals(settings.getString(R.string.invalid_old_passcode_please_enter_again), pinPad.statusText.getText().toString());
        // The right old PIN saves the new one and closes the dialog with a toast, and the server
        // then holds the new PIN's hash.
        change(pinPad, AppRun.PIN, "258025");
        AppRun.waitFor(() -> !pinPad.isShowing());
        assertEquals(settings.getString(R.string.passcode_changed_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(AppUtils.md5Hex("258025"), PracticeData.auth(server.data.userByName(AppRun.USER)).get("pin").getAsString());
    }

    /** Old PIN, new PIN, the new one again, each page once the pad has slid to it. */
    static void change(PinChangeDialog pinPad, String oldPin, String newPin) {
        for (String pin : new String[]{oldPin, newPin, newPin}) {
            // Before each entry the test waits until inputLocked clears, which is once the pad has
            // slid to the next page.
            AppRun.waitFor(() -> !pinPad.inputLocked);
            AppRun.tapDigits(pinPad, pin);
        }
        // Finished when the pad is unlocked and back on its first page, as after a refused old
        // PIN, or when the dialog has closed after success. Because && binds tighter than ||, the
        // test reads as (unlocked and first page) or closed.
        AppRun.waitFor(() -> !pinPad.inputLocked && pinPad.pinFlipper.getDisplayedChild() == 0 || !pinPad.isShowing());
    }
}

package com.cynelix.emobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.CreatePinDialog;
import app.core.PinDialog;
import app.util.AppUtils;
import practiceserver.PracticeData;
import practiceserver.PracticeServer;

/** Job 7: the PIN is created after the first login, asked for on the next start and after inactivity. */
@RunWith(RobolectricTestRunner.class)
public class PinTest {

    PracticeServer server;

    @Before
    public void startServer() {
        server = AppRun.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aUserWithoutPinCreatesOneAndTheNextStartAsksForIt() {
        // mlee is on call (no security question) and has no PIN yet.
        LoginActivity login = AppRun.launch();
        AppRun.logIn(login, "mlee", "Autumn#2024");
        assertTrue(AppRun.pinDialog() instanceof CreatePinDialog);
        AppRun.continueToHome(login, null, "258025");
        assertEquals(AppUtils.md5Hex("258025"), PracticeData.auth(server.data.userByName("mlee")).get("pin").getAsString());

        LoginActivity again = AppRun.launch();
        Dialog pinPad = AppRun.pinDialog();
        assertTrue(pinPad instanceof PinDialog);
        AppRun.tapDigits(pinPad, "111111");
        AppRun.waitFor(() -> pinPad.findViewById(R.id.pinStatusText).getVisibility() == View.VISIBLE);
        AppRun.pause(1500);
        AppRun.tapDigits(pinPad, "258025");
        AppRun.waitFor(again::isFinishing);
        AppRun.next(again, EmobileHomeActivity.class);
    }

    @Test
    public void inactivityAsksForThePinAgain() {
        EmobileHomeActivity home = AppRun.reachHome();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));

        Dialog pinPad = AppRun.pinDialog();
        assertTrue(pinPad instanceof PinDialog);
        assertTrue(((EmobileApplication) home.getApplication()).isPinDialogShowing());
        AppRun.tapDigits(pinPad, AppRun.PIN);
        AppRun.waitFor(() -> !pinPad.isShowing());
        assertFalse(home.isFinishing());
    }
}

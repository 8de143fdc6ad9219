/*
 * Exercises the login screen against a fresh server from JobTest. The cases are a full sign-in
 * through the security question and PIN, wrong passwords counting down to a lock, an inactive
 * user, the upgrade and EMR-sync flags, and a rotation while the request runs. Each case launches
 * the login, enters credentials through AppRun and reads the dialog that the server's answer
 * produces. The close helper presses a dialog's positive button and drains the main looper, so the
 * next attempt starts from a settled screen.
 */
package com.cynelix.emobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.core.AppState;
import app.util.ServerConfig;
import practiceserver.PracticeData;

/**
 * Job 3: log in. Success; the wrong-password message and the lock after five failures; the inactive
 * user; the force-upgrade and EMR-sync flags with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends JobTest {

    @Test
    public void passwordAndSecurityAnswerSignIn() {
        LoginActivity login = AppRun.launch();
        AppRun.logIn(login, AppRun.USER, AppRun.PASSWORD);
        Dialog question = AppRun.dialog();
        // The question text comes from the server's seed data for this user.
        assertEquals("What is the name of your first pet?",
                ((TextView) question.findViewById(R.id.secuirityQuestion)).getText().toString());

        // Answers the question and enters the PIN to reach home.
        EmobileHomeActivity home = AppRun.continueToHome(login, AppRun.SECURITY_ANSWER, AppRun.PIN);

        assertNotNull(home);
        // The signed-in user is uid 101.
        assertEquals(101, AppState.getInstance().getAppUser().getUid());
        // The session the server opened is the one the app now sends.
        assertEquals(Integer.valueOf(101), server.data.sessionUid(ServerConfig.getDeviceToken()));
        // The session key the app stores is the server's app endpoint.
        assertEquals(server.appEndpoint(), ServerConfig.getSessionKey());
    }

    @Test
    public void wrongPasswordsCountDownThenTheAccountIsLocked() {
        LoginActivity login = AppRun.launch();
        // Four wrong attempts, numbered 1 to 4. Each message gives the attempts left as 5 -
        // attempt, so 4, 3, 2 and then 1.
        for (int attempt = 1; attempt < 5; attempt++) {
            AppRun.logIn(login, "mlee", "guess" + attempt);
            assertEquals(login.getString(R.string.invalid_user_credentials, 5 - attempt), AppRun.message(AppRun.dialog()));
            close(AppRun.dialog());
        }
        // The fifth wrong password locks the account, and the server records the lock in the
        // user's auth data.
        AppRun.logIn(login, "mlee", "guess5");
        assertEquals(login.getString(R.string.user_account_locked_message), AppRun.message(AppRun.dialog()));
        assertTrue(PracticeData.auth(server.data.userByName("mlee")).get("locked").getAsBoolean());
        close(AppRun.dialog());

        // Once the account is locked, even the right password gets the same locked message.
        AppRun.logIn(login, "mlee", "Autumn#2024");
        assertEquals(login.getString(R.string.user_account_locked_message), AppRun.message(AppRun.dialog()));
    }

    @Test
    public void inactiveUserIsTurnedAway() {
        LoginActivity login = AppRun.launch();
        // This seeded user is inactive.
        AppRun.logIn(login, "kbrown", "Summer#2024");
        assertEquals(login.getString(R.string.inactive_user_message), AppRun.message(AppRun.dialog()));
    }

    @Test
    public void forceUpgradeAndEmrSyncFlagsShowTheServersMessage() {
        LoginActivity login = AppRun.launch();
        AppRun.logIn(login, "awhite", "River#2024");
        // This user's seed sets the force-upgrade flag. The dialog shows the server's text, and
        // its positive button reads Update.
        Dialog upgrade = AppRun.dialog();
        assertEquals("A newer version of the app is required. Please update to continue.", AppRun.message(upgrade));
        assertEquals(login.getString(R.string.update), ((TextView) upgrade.findViewById(android.R.id.button1)).getText().toString());
        upgrade.dismiss();

        // Changing the flag to EMRSyncIssue with a message makes the next login show that message.
        PracticeData.auth(server.data.userByName("awhite")).addProperty("flag", "EMRSyncIssue");
        PracticeData.auth(server.data.userByName("awhite")).addProperty("flag_message", "The EMR could not be reached.");
        AppRun.logIn(login, "awhite", "River#2024");
        assertEquals("The EMR could not be reached.", AppRun.message(AppRun.dialog()));
    }

    @Test
    public void turningTheScreenWhileTheLoginRunsKeepsTheAppUp() {
        LoginActivity login = AppRun.launch();
        AppRun.dismissPrompt(login);
        ((EditText) login.findViewById(R.id.loginAccountCode)).setText(AppRun.ACCOUNT_CODE);
        ((EditText) login.findViewById(R.id.loginUsername)).setText(AppRun.USER);
        ((EditText) login.findViewById(R.id.loginPassword)).setText(AppRun.PASSWORD);
        // Toasts are counted before the click, so the wait below sees a new toast and not an
        // earlier one.
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.loginButton).performClick();
        // Turning the device destroys this screen and creates it again while the request runs.
        login.recreate();
        // The test passes once a new toast appears after the recreation. The request therefore
        // finishes after the first instance is gone without stopping the app.
        AppRun.waitFor(() -> ShadowToast.shownToastCount() > toasts);
    }

    static void close(Dialog dialog) {
        // button1 is the dialog's positive button.
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Drives LoginActivity against JobTest's server to check two ways of reaching a practice. The
 * first is an account code, looked up to get the app and authentication endpoints, which are then
 * saved in general preferences. The second is a portal URL typed into a dialog that opens on a
 * double tap of the title. An unknown code shows a toast. After the change-code link empties the
 * field, the same login reaches the practice. Both paths end at the security-question dialog,
 * which shows the practice's server accepted the password.
 */
package com.cynelix.emobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util.PreferenceUtilities;

/** Job 2: the account code looks up the practice's endpoints; the hidden portal-URL dialog. */
@RunWith(RobolectricTestRunner.class)
public class AccountCodeTest extends JobTest {

    @Test
    public void accountCodeLooksUpThePracticeEndpoints() {
        LoginActivity login = AppRun.launch();
        ((EditText) login.findViewById(R.id.loginAccountCode)).setText("NOSUCHPRACTICE");
        AppRun.logIn(login, AppRun.USER, AppRun.PASSWORD);
        // An unknown code stops at the lookup with the no-practice toast.
        assertEquals(login.getString(R.string.no_practice_found), ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.loginChangeAccountCode).performClick();
        AppRun.waitFor(() -> ((EditText) login.findViewById(R.id.loginAccountCode)).getText().length() == 0);
        AppRun.logIn(login, AppRun.USER, AppRun.PASSWORD);

        // Both endpoints from the lookup are read back with an empty default, so a save that never
        // happened fails the comparison.
        assertEquals(server.appEndpoint(), PreferenceUtilities.getGeneralString(login, "ecw_app_end_point", "", true));
        assertEquals(server.authenticationEndpoint(),
                PreferenceUtilities.getGeneralString(login, "ecw_authentication_end_point", "", true));
        // The practice's own server answered the password: it asks the security question.
        assertEquals("What is the name of your first pet?",
                ((TextView) AppRun.dialog().findViewById(R.id.secuirityQuestion)).getText().toString());
    }

    @Test
    public void doubleTapOnTheTitleOpensThePortalUrlDialog() {
        LoginActivity login = AppRun.launch();
        AppRun.dismissPrompt(login);
        View title = login.findViewById(R.id.loginEclinicalmobile);
        int[] at = new int[2];
        title.getLocationOnScreen(at);
        // The taps land at the centre of the title in screen coordinates, as given by
        // getLocationOnScreen.
        float x = at[0] + title.getWidth() / 2f;
        float y = at[1] + title.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Each tap is 50 ms long, and the second starts 150 ms after the first, well inside
        // Android's default double-tap timeout of 300 ms.
        for (long[] tap : new long[][]{{t, t + 50}, {t + 150, t + 200}}) {
            login.dispatchTouchEvent(MotionEvent.obtain(tap[0], tap[0], MotionEvent.ACTION_DOWN, x, y, 0));
            login.dispatchTouchEvent(MotionEvent.obtain(tap[0], tap[1], MotionEvent.ACTION_UP, x, y, 0));
        }
        // Idling the main looper runs the gesture handling, which shows the dialog.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog portal = AppRun.dialog();
        assertNotNull(portal);
        assertEquals(login.getString(R.string.enter_portal_url), AppRun.message(portal));
        // The portal base is the app endpoint with its servlet name removed.
        String base = server.appEndpoint().replace("/AppServlet", "");
        EditText url = editText(portal.getWindow().getDecorView());
        // As the app saves it after a login: ending in "/", so the path holds "//AppServlet".
        url.setText(base + "/");
        // button1 is the dialog's positive button. Saving the URL hides the account-code field.
        portal.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, login.findViewById(R.id.accountCodeLayout).getVisibility());

        // The typed address is used as it is: no account code lookup is made.
        System.setProperty("emobile.server.url", "http://127.0.0.1:9/mobile/AppCentralServlet");
        AppRun.logIn(login, AppRun.USER, AppRun.PASSWORD);
        // The saved endpoint keeps the doubled slash: the typed base, then "/", then
        // "/AppServlet".
        assertEquals(base + "//AppServlet", PreferenceUtilities.getGeneralString(login, "ecw_app_end_point", "", true));
        assertNotNull(AppRun.dialog().findViewById(R.id.secuirityQuestion));
    }

    /**
     * Searches the view tree depth-first and returns the first EditText it finds, or null when
     * there is none.
     */
    static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

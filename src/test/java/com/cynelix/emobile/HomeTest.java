/*
 * Checks home's tiles against the counts in the server's seed data, and checks that sign-out ends
 * the server session and returns to the login. JobTest supplies a fresh server for each test, and
 * text reads a view's text from home.
 */
package com.cynelix.emobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.ServerConfig;

/** Job 9: home shows each module's tile with the count the server holds; sign out. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends JobTest {

    @Test
    public void tilesShowTheServersCounts() {
        EmobileHomeActivity home = AppRun.reachHome();

        // jsmith's unread messages (seed: 4001, 4002) and open charges (6001, 6002).
        assertEquals("2", text(home, R.id.messageCount));
        // Two open charges.
        assertEquals("2", text(home, R.id.chargeCount));
        // The review and schedule tiles are shown.
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutReviewPN).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.schedule).getVisibility());
    }

    @Test
    public void signOutEndsTheSessionAndReturnsToLogin() {
        EmobileHomeActivity home = AppRun.reachHome();
        // The token is read before sign-out, because the server session is looked up by it
        // afterwards.
        String token = ServerConfig.getDeviceToken();

        // The settings button shows the panel that holds sign-out.
        home.findViewById(R.id.settingOptionBtn).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.settingLayout).getVisibility());
        home.findViewById(R.id.signOutBtn).performClick();
        AppRun.waitFor(home::isFinishing);

        // The server no longer maps the token to a user.
        assertNull(server.data.sessionUid(token));
        AppRun.next(home, LoginActivity.class);
        // Runs pending main-looper work so the new login screen settles before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(EmobileHomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
